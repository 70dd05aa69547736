/*
 * Builds a horizontal row of three buttons whose clicks go to the media controller's play, pause
 * and stop. The click lambdas hold the controller, so the row keeps no state of its own.
 */
package com.bralador.pqbos.topwebatom.control;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

import com.CaldeDex.Atom.AtomView.Component.MediaController.MediaController;
import com.bralador.pqandroid.R;

/**
 * The control bar of a media controller: play, pause and stop buttons.
 */
public class MediaPlayControl extends LinearLayout
{
	public MediaPlayControl(Context context, MediaController controller)
	{
		super(context);
		setOrientation(HORIZONTAL);
		addButton(R.string.media_play, v -> controller.play());
		addButton(R.string.media_pause, v -> controller.pause());
		addButton(R.string.media_stop, v -> controller.stop());
	}

	private void addButton(int textId, OnClickListener listener)
	{
		Button button = new Button(getContext());
		button.setText(textId);
		button.setOnClickListener(listener);
		// Width 0 with weight 1 gives each button an equal third of the row.
		addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	public void setHidden(boolean hidden)
	{
		// GONE frees the bar's space in the layout, where INVISIBLE would keep it.
		setVisibility(hidden ? GONE : VISIBLE);
	}
}
