/*
 * Gives a web file-attach atom a view that simply constructs through AtomBase, without overriding
 * any of its behaviour.
 */
package com.CaldeDex.Atom.AtomView;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.CaldeDex.Atom.AtomCore.Atom;

public class WebFileattachofAtom extends AtomBase {

    public WebFileattachofAtom(Context context, LifecycleOwner lifecycleOwner, Atom atom)
    {
        super(context, lifecycleOwner, atom);
    }
}
