package com.CaldeDex.Atom.AtomCore;

import android.content.Context;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import com.CaldeDex.AppComponent.StringLib;
import com.CaldeDex.AppComponent.TypeX;
import com.CaldeDex.AppComponent.interfaceComponent.IObjectAtomCore;
import com.CaldeDex.Atom.AtomAttrib.ObjectAttrib;
import com.CaldeDex.Atom.AtomView.AtomBase;
import com.CaldeDex.Define.PQSerializeException;
import com.CaldeDex.ModelDoc.JobInformation;
import com.CaldeDex.ModelDoc.LightJDoc;
import com.CaldeDex.TopAnimation.animation.base.AnimationBaseCore;
import com.bralador.pqbos.topatom.extra.Information;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.library.lightGdi.Color;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;
import com.bralador.pqcore.topapp.gdi.GDIMgr;

import java.util.ArrayList;

/**
 * Abstract base of every atom core: its attribute object, its Information (where its value is
 * kept), its current and origin rectangle (screen pixels once the form is opened) and its view.
 * Script interface: action/getProperty/setProperty return 0 when handled and 3 when the dispID is
 * not theirs. Shared properties: 251 enabled, 286 hidden, 272 background colour, 300 x, 301 y,
 * 302 atom name (read only), 303 width, 304 height, 306 focus.
 */
public abstract class Atom implements IObjectAtomCore
{
	public static final int EVENT_CLICK = 1;
	public static final int EVENT_LONGCLICK = 2;
	public static final int EVENT_DOUBLECLICK = 3;
	public static final int EVENT_CHANGEDVALUE = 4;

	protected ObjectAttrib m_pAttrib = null;
	protected Information m_Information = null;
	protected Rectangle m_Rect = new Rectangle();
	protected Rectangle m_OriginRect = new Rectangle();
	protected AtomBase m_AtomBase = null;
	/** Row of a multi-data atom this core stands for, -1 for a single value. */
	protected int m_nRow = -1;

	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		if (ar.isStored())
		{
			ar.addValue(m_Rect.getX());
			ar.addValue(m_Rect.getY());
			ar.addValue(m_Rect.getWidth());
			ar.addValue(m_Rect.getHeight());
		}
		else
		{
			m_Rect = new Rectangle(ar.toInt(), ar.toInt(), ar.toInt(), ar.toInt());
			m_OriginRect = m_Rect.clone();
		}
		if (null != m_pAttrib)
		{
			m_pAttrib.serialize(ar);
		}
	}

	// Attribute, information, document
	public ObjectAttrib getAttrib()					{ return m_pAttrib; }
	public ObjectAttrib getObjectAttrib()			{ return m_pAttrib; }
	public void setAttrib(ObjectAttrib attrib)		{ m_pAttrib = attrib; }
	public Information getInformation()				{ return m_Information; }
	public void setInformation(Information info)	{ m_Information = info; }
	public int getRow()								{ return m_nRow; }
	public void setRow(int row)						{ m_nRow = row; }

	public LightJDoc getDocument()
	{
		JobInformation info = TypeX.convert(JobInformation.class, m_Information);
		return (null != info) ? info.getDocument() : null;
	}

	public GDIMgr getGDIManager()
	{
		LightJDoc doc = getDocument();
		return (null != doc) ? doc.getGDIManager() : m_pAttrib.getGDIManager();
	}

	/** The key of an equal GDI object (font, pen, brush colour), added when missing. */
	public int getKeyFromGDIObj(Object gdiObject, int kind)
	{
		return getGDIManager().getKey(gdiObject);
	}

	public String getAtomName()		{ return (null != m_pAttrib) ? m_pAttrib.getAtomName() : ""; }
	public String getProperVar()	{ return (null != m_pAttrib) ? m_pAttrib.getProperVar() : ""; }

	/** 1 gives the multi-data atom this atom is bound to ("" when none). */
	public String getBindName(int kind)
	{
		return (1 == kind && null != m_pAttrib) ? StringLib.toString(m_pAttrib.getBindName()) : "";
	}

	/** No atom reads or writes a database here. */
	public boolean isDBIO()	{ return false; }

	public boolean isKindOf(Class<?> cls)	{ return cls.isInstance(this); }

	// Value
	public Object getValue()
	{
		JobInformation info = TypeX.convert(JobInformation.class, m_Information);
		return (null != info) ? info.getValue(this, m_nRow) : null;
	}

	@Override
	public void setValue(String value)	{ setValue((Object) value); }

	public void setValue(Object value)	{ setValue(value, true); }

	/** Keeps the value; a saved value starts the formulas that name this atom. */
	public void setValue(Object value, boolean bSave)
	{
		JobInformation info = TypeX.convert(JobInformation.class, m_Information);
		if (null != info)
		{
			info.setAtomValue(this, setConvertAtomValue(value), m_nRow, bSave);
		}
	}

	public Object setConvertAtomValue(Object obj)	{ return obj; }

	public String getDisplayValue()	{ return StringLib.toString(getValue()); }

	/** Called once the form is opened, before the views are made. */
	public void initDefaultValue()	{ }

	// Bounds
	public Rectangle getRect()					{ return m_Rect; }
	public void setRect(Rectangle rect)			{ m_Rect = rect; }
	public Rectangle getOriginRect()			{ return m_OriginRect; }
	public void setOriginRect(Rectangle rect)	{ m_OriginRect = rect; }
	public int getX()							{ return m_Rect.getX(); }
	public int getY()							{ return m_Rect.getY(); }
	public int getWidth()						{ return m_Rect.getWidth(); }
	public int getHeight()						{ return m_Rect.getHeight(); }
	public void setX(int value)					{ m_Rect.setX(value); }
	public void setY(int value)					{ m_Rect.setY(value); }
	public void setWidth(int value)				{ m_Rect.setWidth(value); }
	public void setHeight(int value)			{ m_Rect.setHeight(value); }

	/** Moves and sizes the view to the atom's rectangle. */
	public void changeBoundStatus()
	{
		final AtomBase view = m_AtomBase;
		if (null != view && null != m_Information)
		{
			m_Information.runMainThread(new Runnable() {
				@Override
				public void run() { view.applyBounds(); }
			});
		}
	}

	// Views
	public AtomBase getAtomBase()	{ return m_AtomBase; }
	public void setAtomBase(AtomBase view)	{ m_AtomBase = view; }

	public void refresh()
	{
		final AtomBase view = m_AtomBase;
		if (null != view && null != m_Information)
		{
			m_Information.runMainThread(new Runnable() {
				@Override
				public void run() { view.refresh(); }
			});
		}
	}

	public void onPropertyChanged()	{ refresh(); }

	public AtomBase createAtomBase(Context context, LifecycleOwner owner, ViewGroup parent)
	{
		AtomBase view = new AtomBase(context, owner, this);
		view.setTag(getProperVar());
		createShadowLayout(context, view, parent);
		view.createWindow();
		return view;
	}

	/** Puts the view into the parent at the atom's rectangle. */
	public void createShadowLayout(Context context, AtomBase view, ViewGroup parent)
	{
		m_AtomBase = view;
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getWidth(), getHeight());
		params.leftMargin = getX();
		params.topMargin = getY();
		view.setLayoutParams(params);
		if (null != parent)
		{
			parent.addView(view);
		}
	}

	public Atom cloneAtom()
	{
		try
		{
			Atom atom = getClass().newInstance();
			ObjectAttrib attrib = m_pAttrib.getClass().newInstance();
			attrib.assignCopy(m_pAttrib);
			atom.setAttrib(attrib);
			atom.assignCopy(this);
			return atom;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public void assignCopy(Atom src)
	{
		m_Information = src.m_Information;
		m_Rect = src.m_Rect.clone();
		m_OriginRect = src.m_OriginRect.clone();
		m_nRow = src.m_nRow;
	}

	// Events: each runs the form's script bindings for this atom and event.
	public void clickProcess()					{ executeScriptEvent(EVENT_CLICK); }
	public void longClickProcess()				{ executeScriptEvent(EVENT_LONGCLICK); }
	public void doubleClickProcess()			{ executeScriptEvent(EVENT_DOUBLECLICK); }
	public void executeChangedValueProcess()	{ executeScriptEvent(EVENT_CHANGEDVALUE); }
	public void executeScriptEvent(int event)	{ executeScriptEvent(event, null); }

	public void executeScriptEvent(int event, CVariantX[] params)
	{
		LightJDoc doc = getDocument();
		if (null != doc)
		{
			doc.runBindings(this, event, params);
		}
	}

	// Script interface
	public int action(int dispID, CVariantX[] params, CVariantX ret) throws PQScriptException		{ return 3; }
	public int getProperty(int dispID, CVariantX[] params, CVariantX ret) throws PQScriptException	{ return 3; }
	public int setProperty(int dispID, CVariantX[] params, CVariantX ret) throws PQScriptException	{ return 3; }

	public int get_AtomProperty(int dispID, CVariantX[] params, CVariantX ret)
	{
		switch (dispID)
		{
			case 251: ret.setValue(!m_pAttrib.isDisable()); return 0;
			case 300: ret.setValue(getX()); return 0;
			case 301: ret.setValue(getY()); return 0;
			default: return 3;
		}
	}

	public int set_AtomProperty(int dispID, CVariantX[] params, CVariantX ret)
	{
		switch (dispID)
		{
			case 251: m_pAttrib.setDisable(!ret.toBoolean()); break;
			case 300: setX(ret.toInt()); changeBoundStatus(); break;
			case 301: setY(ret.toInt()); changeBoundStatus(); break;
			case 306:
				if (null != m_Information) m_Information.setSelectedAtom(this);
				break;
			default: return 3;
		}
		onPropertyChanged();
		return 0;
	}

	public int get_GdiProperty(int dispID, CVariantX[] params, CVariantX ret)
	{
		switch (dispID)
		{
			case 286: ret.setValue(m_pAttrib.isHidden()); return 0;
			case 272: return get_WindowProperty(272, params, ret);
			default: return 3;
		}
	}

	public int set_GdiProperty(int dispID, CVariantX[] params, CVariantX ret)
	{
		switch (dispID)
		{
			case 286: m_pAttrib.setHidden(ret.toBoolean()); break;
			case 272: m_pAttrib.setBrushKey(getKeyFromGDIObj(new Color(ret.toInt()), 0)); break;
			default: return 3;
		}
		onPropertyChanged();
		return 0;
	}

	public int get_WindowProperty(int dispID, CVariantX[] params, CVariantX ret)
	{
		if (272 == dispID)
		{
			Color brush = m_pAttrib.getBrush(m_pAttrib.getBrushKey());
			ret.setValue(null != brush ? brush.getARGB() : 0);
			return 0;
		}
		return 3;
	}

	public int get_RefProperty(int dispID, CVariantX[] params, CVariantX ret)
	{
		switch (dispID)
		{
			case 302: ret.setValue(getAtomName()); return 0;
			case 303: ret.setValue(getWidth()); return 0;
			case 304: ret.setValue(getHeight()); return 0;
			default: return 3;
		}
	}

	public int set_RefProperty(int dispID, CVariantX[] params, CVariantX ret)
	{
		switch (dispID)
		{
			case 303: setWidth(ret.toInt()); break;
			case 304: setHeight(ret.toInt()); break;
			default: return 3;
		}
		changeBoundStatus();
		onPropertyChanged();
		return 0;
	}

	/** A read-only property: the write is accepted and changes nothing. */
	public int set_NULL_EX(int dispID, CVariantX[] params, CVariantX ret)	{ return 0; }

	// Animations: the form's animations of this atom and the state they share with it.
	private ArrayList<AnimationBaseCore> m_AnimationList = new ArrayList<AnimationBaseCore>();
	private int m_nAnimationIndex = -1;
	private boolean m_bAfterMoveAni = false;
	private boolean m_bPerception = false;
	private float m_fPerception = 1;
	private int m_nRotateAngle = 0;

	public ArrayList<AnimationBaseCore> getAnimationList()	{ return m_AnimationList; }
	/** The index of the animation that last played on this atom, -1 before any. */
	public int getAnimationIndex()					{ return m_nAnimationIndex; }
	public void setAnimationIndex(int value)		{ m_nAnimationIndex = value; }
	/** True while a path animation has moved the atom away from its place. */
	public void setAfterMoveAni(boolean value)		{ m_bAfterMoveAni = value; }
	/** Perception: the view is scaled (by the factor) as if seen from afar while it moves. */
	public boolean isPerception()					{ return m_bPerception; }
	public void setPerception(boolean value)		{ m_bPerception = value; }
	public void setPerception(float value)			{ m_fPerception = value; }
	/** The angle in degrees the last rotate animation turned the atom by. */
	public int getRotateAngle()						{ return m_nRotateAngle; }
	public void setRotateAngle(int value)			{ m_nRotateAngle = value; }
	/** The view animation running on the atom's view, if any. */
	public Animation getAnimation()					{ return (null != m_AtomBase) ? m_AtomBase.getAnimation() : null; }
}
