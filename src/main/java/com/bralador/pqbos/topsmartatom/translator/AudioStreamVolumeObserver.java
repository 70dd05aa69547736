package com.bralador.pqbos.topsmartatom.translator;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

/**
 * Reports the volume changes of one audio stream. The system writes stream volumes into
 * Settings.System, so a change there is read back from the AudioManager and reported when the
 * stream's volume differs from the last one seen.
 */
public class AudioStreamVolumeObserver
{
	public interface OnAudioStreamVolumeChangedListener
	{
		void onAudioStreamVolumeChanged(int streamType, int volume);
	}

	private final Context m_Context;
	private final AudioManager m_AudioManager;
	private ContentObserver m_Observer = null;

	public AudioStreamVolumeObserver(Context context)
	{
		m_Context = context;
		m_AudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	public void start(final int streamType, final OnAudioStreamVolumeChangedListener listener)
	{
		stop();
		m_Observer = new ContentObserver(new Handler(Looper.getMainLooper()))
		{
			private int m_nLastVolume = m_AudioManager.getStreamVolume(streamType);

			@Override
			public void onChange(boolean selfChange)
			{
				int volume = m_AudioManager.getStreamVolume(streamType);
				if (volume == m_nLastVolume) return;
				m_nLastVolume = volume;
				if (null != listener) listener.onAudioStreamVolumeChanged(streamType, volume);
			}
		};
		m_Context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, m_Observer);
	}

	public void stop()
	{
		if (null == m_Observer) return;
		m_Context.getContentResolver().unregisterContentObserver(m_Observer);
		m_Observer = null;
	}
}
