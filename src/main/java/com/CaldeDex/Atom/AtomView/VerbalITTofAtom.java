/*
 * Shows a verbal ITT atom as a bordered white tile holding a centred icon, and sends the atom's
 * input to VerbalITTApiManager when the icon is tapped or the atom's execute property is set.
 * executeITT takes its input either from the atom's own value or from a named variable in the
 * shared Information. Byte arrays are Base64-encoded, the text is wrapped into a JSON request, and
 * the request is handed to the manager. When the atom's own value is empty, no request is sent,
 * and an image-view activity is opened so the user can supply an image instead.
 */
package com.CaldeDex.Atom.AtomView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.lifecycle.LifecycleOwner;

import com.CaldeDex.AppComponent.StringLib;
import com.CaldeDex.AppComponent.TypeX;
import com.CaldeDex.Atom.AtomAttrib.VerbalITTAttrib;
import com.CaldeDex.Atom.AtomCore.VerbalITTAtom;
import com.CaldeDex.Atom.AtomView.Component.VerbalITT.VerbalITTApiManager;
import com.bralador.pqandroid.MainActivity;
import com.bralador.pqandroid.R;
import com.bralador.pqbos.topatom.control.signal.ImageViewActivity;
import com.bralador.pqbos.topatom.extra.Information;

public class VerbalITTofAtom extends AtomBase {

    /**
     * Built from the atom in the constructor, and used for every request sent by executeITT.
     */
    private VerbalITTApiManager m_ApiManager = null;
    private ImageView m_wndImageView;

    public VerbalITTofAtom(Context context, LifecycleOwner owner, VerbalITTAtom atom)
    {
        super(context, owner, atom);
        m_ApiManager = new VerbalITTApiManager(atom);
        createImageView(context);
        m_IsCreated = true;
    }

    public void createImageView(Context context)
    {
        // MATCH_PARENT in both directions makes the icon view cover the whole atom, so a tap
        // anywhere on the atom reaches the click listener.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        m_wndImageView = new ImageView(context);
        m_wndImageView.setImageResource(R.drawable.verbal_itt_icon);
        addView(m_wndImageView, lp);
    }

    @Override
    protected void initStyle()
    {
        super.initStyle();
        m_wndImageView.setScaleType(ImageView.ScaleType.CENTER);
    }

    @Override
    protected void initEvent()
    {
        super.initEvent();
        VerbalITTAttrib attrib = TypeX.convert(VerbalITTAttrib.class, m_AtomCore.getAttrib());
        m_wndImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                executeITT();
            }
        });
    }

    @Override
    public void refresh()
    {
        super.refresh();
        refreshAtomStyle();
        refreshAtomProperty();
    }

    public void refreshAtomStyle()
    {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.WHITE);
        gd.setStroke(1, Color.BLACK);
        setBackground(gd);
    }

    @Override
    public void refreshAtomProperty()
    {
        VerbalITTAtom itt = TypeX.convert(VerbalITTAtom.class, getAtomCore());
        if (itt == null) {
            return;
        }
        if (itt.isExecuteProperty()) {
            executeITT();
            itt.setExecuteProperty(false);
        }
    }

    private void executeITT()
    {
        VerbalITTAttrib attrib = TypeX.convert(VerbalITTAttrib.class, m_AtomCore.getAttrib());
        Information info = m_AtomCore.getInformation();
        int inputMethod = attrib.getInputMethod();
        String inputVar = attrib.getInputValue();
        Object value;
        String[] json = new String[1];

        // An input method of 0 reads the atom's own value; any other number reads the variable
        // named by the input value from Information.
        if (inputMethod == 0) {
            // atom value
            value = m_AtomCore.getValue();
            if (value == null) {
            	// With no value to send, opens the image viewer with open type 2 and reading off,
            	// and returns without making a request.
            	openImageView(2, false);
                return;
            }
        }
        else {
            value = info.getValue(inputVar, true);
        }

        // Binary input becomes a single-line Base64 string (NO_WRAP adds no line breaks), so it
        // fits as text in the JSON request.
        if (value instanceof byte[]) {
            byte[] bytes = TypeX.convert(byte[].class, value);
            value = Base64.encodeToString(bytes, Base64.NO_WRAP);
        }
        json[0] = m_ApiManager.parseJsonRequest(StringLib.toString(value));
        // The request goes in a one-element array because execute takes the JSON strings as an
        // array.
        m_ApiManager.execute(json);
    }

    /**
     * Starts ImageViewActivity for a result under MainActivity.REQUEST_IMAGE_VIEW, passing the
     * atom's name as the scan variable and this view's current width and height. Any exception
     * while building or starting the intent is printed and swallowed.
     */
    private void openImageView(int openType, boolean readType)
    {
        try {
            Activity parent = TypeX.convert(Activity.class, getContext());
            VerbalITTAttrib attrib = TypeX.convert(VerbalITTAttrib.class, m_AtomCore.getAttrib());
            String var = attrib.getAtomName();
            Intent intent = new Intent(parent, ImageViewActivity.class);
            intent.putExtra("FILE_SAVE_MODE", false);
            intent.putExtra("SELECT_MODE", true);
            intent.putExtra("DELETE_MODE", true);
            intent.putExtra("SCAN_VAR", var);
            intent.putExtra("SCAN_WIDTH", this.getWidth());
            intent.putExtra("SCAN_HEIGHT", this.getHeight());
            intent.putExtra("OPEN_TYPE", openType);
            intent.putExtra("READ_TYPE", readType);
            // A scroll position of -1 is what this method always passes to the viewer.
            intent.putExtra("SCROLL_POS", -1);
            parent.startActivityForResult(intent, MainActivity.REQUEST_IMAGE_VIEW);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
