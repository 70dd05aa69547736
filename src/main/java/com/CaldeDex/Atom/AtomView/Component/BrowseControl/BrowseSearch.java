/*
 * A single-line text field that passes its whole current text to the web board's setSearchText
 * after each edit. Filtering therefore follows each keystroke, and clearing the field sends an
 * empty string.
 */
package com.CaldeDex.Atom.AtomView.Component.BrowseControl;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.CaldeDex.Atom.AtomCore.WebBoard;
import com.bralador.pqandroid.R;

/**
 * The search bar of a web board: the board shows only the rows holding the typed text.
 */
public class BrowseSearch extends LinearLayout
{
	public BrowseSearch(Context context, final WebBoard webboard)
	{
		super(context);
		EditText edit = new EditText(context);
		edit.setSingleLine(true);
		edit.setHint(R.string.browse_search_hint);
		addView(edit, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)	{ }

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)	{ }

			@Override
			public void afterTextChanged(Editable s)
			{
				// Only afterTextChanged acts, because by then the field holds the finished text of
				// the edit.
				webboard.setSearchText(s.toString());
			}
		});
	}
}
