/*
 * Shows a toggle-switch atom as a ToggleSwitchAtomView coloured from the atom's attributes, and
 * keeps the switch and the atom's value in step both ways. When the user flips the switch, the
 * listener writes the attribute's on or off value into the atom core, and runs the click process
 * only when the atom reports a real click. In the other direction, refresh reads the atom's toggle
 * state and sets the switch's checked state to match. The listener is attached only in initEvent,
 * which createWindow calls after initStyle.
 */
package com.CaldeDex.Atom.AtomView;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.CaldeDex.AppComponent.TypeX;
import com.CaldeDex.Atom.AtomAttrib.ToggleSwitchAttrib;
import com.CaldeDex.Atom.AtomCore.ToggleSwitchAtom;
import com.bralador.pqbos.topview.ToggleSwitchAtomView;

public class ToggleSwitchofAtom extends AtomBase {

    private ToggleSwitchAtomView m_ToggleSwitchControl = null;
    public ToggleSwitchofAtom(Context context, LifecycleOwner owner, ToggleSwitchAtom atom)
    {
        super(context, owner, atom);
        ToggleSwitchAttrib attrib = TypeX.convert(ToggleSwitchAttrib.class, m_AtomCore.getAttrib());
        // Foreground and background colours are fixed here at construction; refresh changes only
        // the checked state, never the colours.
        m_ToggleSwitchControl = new ToggleSwitchAtomView(context, atom,attrib.getForegroundColor(), attrib.getBackgroundColor());
        this.addView(m_ToggleSwitchControl);
        // Set last, so the base class sees the atom as created only once the switch is in the view
        // tree.
        m_IsCreated = true;
    }

    //ToggleSwitchofAtom Part Override Function
    @Override
    public void createWindow() {
        initStyle();
        initEvent();
    }

    @Override
    protected void initStyle() {
        super.initStyle();
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        m_ToggleSwitchControl.setValueChangedListener(new ToggleSwitchAtomView.ValueChangedListener() {
            @Override
            public void valueChanged(boolean IsChecked) {
                ToggleSwitchAtom atom = TypeX.convert(ToggleSwitchAtom.class, m_AtomCore);
                ToggleSwitchAttrib attrib = TypeX.convert(ToggleSwitchAttrib.class, m_AtomCore.getAttrib());
                // A checked switch stores the attribute's on value and an unchecked one its off
                // value, so the atom holds those values and not a boolean.
                if (true == IsChecked) {
                    m_AtomCore.setValue(attrib.getOnValue());
                }
                else {
                    m_AtomCore.setValue(attrib.getOffValue());
                }

                // The value is updated on every change, but the click process runs only when
                // getIsRealClick is true.
                if (atom.getIsRealClick() == true) {
                    m_AtomCore.clickProcess();
                }
            }
        });
    }

    @Override
    public void refresh() {
        super.refresh();
        refreshValue();
    }

    /**
     * Mirrors getIsToggleOn onto the control, so a state changed in the atom core appears on
     * screen at the next refresh.
     */
    public void refreshValue()
    {
        ToggleSwitchAtom atom = TypeX.convert(ToggleSwitchAtom.class, m_AtomCore);
        if (true == atom.getIsToggleOn()) {
            m_ToggleSwitchControl.setChecked(true);
        }
        else {
            m_ToggleSwitchControl.setChecked(false);
        }
    }
}
