package com.CaldeDex.Atom.AtomView.Component.MediaController;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.CaldeDex.AppComponent.StringLib;
import com.CaldeDex.Atom.AtomCore.WebMediaAtom;
import com.bralador.pqbos.topwebatom.control.MediaPlayControl;

/**
 * A view around a MediaPlayer with an optional control bar at its bottom. Times are in ms.
 * Until a media file is prepared, the commands do nothing and the times are 0.
 */
public class MediaController extends FrameLayout
{
	private final MediaPlayer m_Player = new MediaPlayer();
	private final boolean m_bAutoPlay;
	private final boolean m_bLoop;
	private boolean m_bPrepared = false;
	private MediaPlayControl m_PlayControl = null;

	public MediaController(Context context, boolean isAutoPlay, boolean isLoop, boolean isShowControls, WebMediaAtom atomCore)
	{
		super(context);
		m_bAutoPlay = isAutoPlay;
		m_bLoop = isLoop;
		setBackgroundColor(Color.DKGRAY);
		if (isShowControls)
		{
			m_PlayControl = new MediaPlayControl(context, this);
			addView(m_PlayControl, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		}
	}

	/** The control bar, or null when the controls are not shown. */
	public MediaPlayControl getPlayControl()	{ return m_PlayControl; }

	/** Prepares the file (started at once with auto play); a file that cannot be read is printed. */
	public void setMedia(String path)
	{
		m_bPrepared = false;
		m_Player.reset();
		if (StringLib.isEmpty(path)) return;
		try
		{
			m_Player.setDataSource(path);
			m_Player.prepare();
			m_Player.setLooping(m_bLoop);
			m_bPrepared = true;
			if (m_bAutoPlay) m_Player.start();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void play()
	{
		if (m_bPrepared) m_Player.start();
	}

	public void pause()
	{
		if (m_bPrepared && m_Player.isPlaying()) m_Player.pause();
	}

	/** Pauses and goes back to the start. */
	public void stop()
	{
		pause();
		if (m_bPrepared) m_Player.seekTo(0);
	}

	public void restart()
	{
		if (!m_bPrepared) return;
		m_Player.seekTo(0);
		m_Player.start();
	}

	public void seekTo(long position)
	{
		if (m_bPrepared) m_Player.seekTo((int) position);
	}

	public long getCurrentTime()	{ return m_bPrepared ? m_Player.getCurrentPosition() : 0; }
	public long getTotalTime()		{ return m_bPrepared ? m_Player.getDuration() : 0; }
}
