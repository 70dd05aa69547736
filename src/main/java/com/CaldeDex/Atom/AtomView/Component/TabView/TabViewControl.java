/*
 * Wraps one AtomViewControl in a FrameLayout and feeds it the atom list of a TabViewItem. The
 * constructor adds the child and applies the item's background colour, but nothing is rendered
 * until drawAtom is called. Lookups and refresh go through the AtomViewControl's map of AtomBase
 * objects, keyed by atom name. setAtomViewSizeChangeEvent reaches only the AtomBase entries
 * present when it is called, so it is meant to follow drawAtom. Clearing the child-click flag
 * makes this layout swallow every touch before its children see it.
 */
package com.CaldeDex.Atom.AtomView.Component.TabView;

import android.content.Context;
import android.util.Size;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import com.CaldeDex.Atom.AtomCore.Atom;
import com.CaldeDex.Atom.AtomCore.Component.TabView.TabViewItem;
import com.CaldeDex.Atom.AtomView.AtomBase;
import com.CaldeDex.Atom.AtomView.Component.AtomViewControl;

import java.util.LinkedHashMap;

public class TabViewControl extends FrameLayout
{
    private AtomViewControl m_AtomViewControl;
    private LifecycleOwner m_Owner;
    private TabViewItem m_TabViewItem;
    private boolean m_IsChildClickEnable;

    // 构造函数
    public TabViewControl(Context context,LifecycleOwner owner, TabViewItem tabViewItem)
    {
        super(context);

        m_AtomViewControl = null;
        m_Owner = null;
        m_IsChildClickEnable = true;

        m_TabViewItem = tabViewItem;
        m_AtomViewControl = new AtomViewControl(context);
        m_Owner = owner;

        addView(m_AtomViewControl);

        initStyle();
        initEvent();
    }
    // 初始化样式
    private void initStyle()
    {
        // The background comes from the item, so this constructor dereferences tabViewItem and
        // needs it to be non-null, even though getMaxSize tests for null.
        setBackgroundColor(m_TabViewItem.getBackgroundColor());
    }
    // 绘制Atom
    public void drawAtom()
    {
        Context context = getContext();
        m_AtomViewControl.drawAtom(context,m_Owner,m_TabViewItem.getAtomList());
    }
    // 设置Owner
    public void setOwnerAtomName(String atomName)
    {
        m_AtomViewControl.setOwnerName(atomName);
    }
    public void refresh(String atomName)
    {
        // An unknown atom name gives null here, and the call then does nothing.
        AtomBase atomBase = m_AtomViewControl.getAtomBase(atomName);
        if (null != atomBase)
        {
            atomBase.refresh();
        }
    }
    /**
     * Returns the extent from the origin to the farthest right and bottom edges of all atoms, from
     * their layout values rather than measured views. Example: atoms at (10,20) size 100x50 and
     * (0,80) size 40x30 give rights 110 and 40, bottoms 70 and 110, so Size(110,110). An empty
     * list gives 0x0.
     */
    public Size getMaxSize()
    {
        // 获得当前的maxWidth 和 maxHeight
        int maxWidth = 0;
        int maxHeight = 0;
        if (null != m_TabViewItem)
        {
            for (Atom atom : m_TabViewItem.getAtomList())
            {
                int right = atom.getX() + atom.getWidth();
                int bottom = atom.getY() + atom.getHeight();

                if (maxWidth < right)
                {
                    maxWidth = right;
                }
                if (maxHeight < bottom)
                {
                    maxHeight = bottom;
                }
            }
        }
        return new Size(maxWidth, maxHeight);
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // Returning true claims the whole gesture, so child views receive no touch events and this
        // view's own onTouchEvent handles them.
        if (false == m_IsChildClickEnable)
        {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public AtomBase getAtomBase(String atomName)
    {
        return m_AtomViewControl.getAtomBase(atomName);
    }
    private void initEvent()
    {
    }
    public void setAtomViewSizeChangeEvent(AtomBase.OnAtomSizeChangedListener listener)
    {
        // The same listener instance is attached to every AtomBase in the map, replacing whatever
        // each one had before.
        LinkedHashMap<String, AtomBase> map = m_AtomViewControl.getAtomBaseMap();
        for (String atomName : map.keySet())
        {
            AtomBase atomBase = map.get(atomName);
            atomBase.setOnAtomSizeChangedListener(listener);
        }
    }

    public void scrollDisable()
    {
        m_AtomViewControl.scrollDisable();
    }

    // 属性
    public AtomViewControl getAtomViewControl()
    {
        return m_AtomViewControl;
    }
    public TabViewItem getTabViewItem()
    {
        return m_TabViewItem;
    }
    public void setIsChildClickEnable(boolean value)
    {
        m_IsChildClickEnable = value;
    }
}
