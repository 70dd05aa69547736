/*
 * Tests SpeechRecognize by firing callbacks on Robolectric's shadow speech recognizer. They check
 * three things: the messages it posts to a main-looper handler, the music stream volume, and
 * whether the recognizer is restarted or destroyed. Each test starts a fresh activity with music
 * at level 6. The handler copies every message into a list, and the atom listener counts its
 * calls. Because messages arrive only when the main looper runs, every check on them idles the
 * looper first.
 */
package com.bralador.pqbos.topverbalatom.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import com.bralador.pqandroid.MainActivity;
import com.bralador.pqandroid.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpeechRecognizeTest
{
	private MainActivity m_Activity;
	private AudioManager m_Audio;
	private SpeechRecognize m_Speech;
	private ShadowSpeechRecognizer m_Recognizer;
	/**
	 * Filled by the event handler in arrival order; sent() scans it for the last message with a
	 * given code.
	 */
	private final List<Message> m_Messages = new ArrayList<>();
	private int m_AtomCalls = 0;

	@Before
	public void open()
	{
		m_Activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		m_Audio = (AudioManager) m_Activity.getSystemService(Context.AUDIO_SERVICE);
		// Level 6 is the baseline, so muting to 0 and restoring to 6 can both be seen.
		m_Audio.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
		m_Speech = new SpeechRecognize();
		m_Speech.setEventHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) { m_Messages.add(Message.obtain(msg)); }
		});
		m_Speech.setOnAtomExecuteListener(() -> m_AtomCalls++);
		m_Recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
	}

	private int music()	{ return m_Audio.getStreamVolume(AudioManager.STREAM_MUSIC); }
	private void idle()	{ shadowOf(Looper.getMainLooper()).idle(); }

	private static Bundle heard(String text)
	{
		Bundle bundle = new Bundle();
		bundle.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(text)));
		return bundle;
	}

	/** The text of the last message with this code, null when none came. */
	private Object sent(int what)
	{
		// Runs queued main-looper messages first so the handler has recorded them. When no message
		// has the code, it answers the string "none" rather than null, which keeps a message whose
		// obj is null apart from no message at all.
		idle();
		Object text = null;
		boolean found = false;
		for (Message msg : m_Messages) if (msg.what == what) { text = msg.obj; found = true; }
		return found ? text : "none";
	}

	@Test
	public void startingMutesMusicAndListensInItsLanguage()
	{
		m_Speech.setLanguageCode("en-US");
		// Starting recording mutes music, so the recognizer does not hear it.
		m_Speech.speechRecordingStart();
		assertEquals(0, music());
		Intent intent = m_Recognizer.getLastRecognizerIntent();
		assertEquals("en-US", intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
		assertTrue(intent.getBooleanExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, false));
	}

	@Test
	public void partialResultsSendMessage0AndStopAfterTheLimitWithMessage13() throws Exception
	{
		m_Speech.speechRecordingStart();
		m_Recognizer.triggerOnPartialResults(heard("hello"));
		assertEquals("hello", sent(0));
		// Partial results alone do not send code 13 until the limit timer fires.
		assertEquals("none", sent(13));
		// The limit timer runs on its own thread for 2 s of real time.
		for (int i = 0; i < 100 && "none".equals(sent(13)); i++) Thread.sleep(50);
		assertEquals("hello", sent(13));
		assertTrue(m_Speech.isStop());
		assertFalse(m_Speech.isVoiceRecoEnable());
		// Once the limit is reached, the speech object is stopped and disabled and the recognizer
		// is destroyed.
		assertTrue(m_Recognizer.isDestroyed());
	}

	@Test
	public void resultsSendMessage12OnlyWhileEnabled()
	{
		m_Speech.speechRecordingStart();
		m_Recognizer.triggerOnResults(heard("one"));
		assertEquals("one", sent(12));
		m_Speech.pauseStopStreaming();
		// Pausing gives music back its level of 6.
		assertEquals(6, music());
		// Idling 300 ms lets any delayed work from the pause run before the second result arrives.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		m_Recognizer.triggerOnResults(heard("two"));
		// The result "two" arrives after the pause and sends nothing, so the last code 12 message
		// is still "one".
		assertEquals("one", sent(12));
	}

	@Test
	public void busyAndNoMatchRestartOnlyInAutomaticMode()
	{
		m_Speech.speechRecordingStart();
		for (int error : new int[] { SpeechRecognizer.ERROR_RECOGNIZER_BUSY, SpeechRecognizer.ERROR_NO_MATCH })
		{
			// Music is set to 5 before each error, so reading 0 afterwards shows that the restart
			// muted it again.
			m_Audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
			Intent before = m_Recognizer.getLastRecognizerIntent();
			m_Recognizer.triggerOnError(error);
			// A new recognizer intent shows that listening was started again.
			assertNotSame(before, m_Recognizer.getLastRecognizerIntent());
			assertEquals(0, music());
		}
		m_Speech.speechRecordingStop();
		// startRecognition after a stop is not the automatic mode, so the busy error that follows
		// must leave the intent and the volume of 5 as they were.
		m_Speech.startRecognition();
		m_Audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		Intent before = m_Recognizer.getLastRecognizerIntent();
		m_Recognizer.triggerOnError(SpeechRecognizer.ERROR_RECOGNIZER_BUSY);
		assertSame(before, m_Recognizer.getLastRecognizerIntent());
		assertEquals(5, music());
	}

	@Test
	public void noSpeechForFiveSecondsListensAgainUnlessStopped()
	{
		m_Speech.speechRecordingStart();
		m_Recognizer.triggerOnReadyForSpeech(new Bundle());
		Intent first = m_Recognizer.getLastRecognizerIntent();
		m_Audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		// Six seconds of looper time passes the five-second no-speech wait measured from the ready
		// callback.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertNotSame(first, m_Recognizer.getLastRecognizerIntent());
		assertEquals(0, music());
		// stopped within the five seconds: it stays stopped and the music stays on
		m_Recognizer.triggerOnReadyForSpeech(new Bundle());
		// Stopping right after the ready callback cancels the pending restart, so the same intent
		// and a volume of 5 remain after six seconds.
		m_Speech.speechRecordingStop();
		m_Audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		Intent last = m_Recognizer.getLastRecognizerIntent();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertSame(last, m_Recognizer.getLastRecognizerIntent());
		assertEquals(5, music());
	}

	@Test
	public void aNetworkErrorShowsTheWarningDialog()
	{
		m_Speech.speechRecordingStart();
		m_Recognizer.triggerOnError(SpeechRecognizer.ERROR_NETWORK);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The dialog's title and message are compared to the app's string resources, not to
		// literal text.
		assertEquals(m_Activity.getString(R.string.environment_title), shadowOf(dialog).getTitle().toString());
		assertEquals(m_Activity.getString(R.string.msg_storesignactivity_6), shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void stoppingRestoresTheUsersVolumeAndTellsTheAtom()
	{
		m_Speech.speechRecordingStart();
		assertEquals(0, music());
		// The user turns the music up while listening: the volume observer keeps that level.
		m_Audio.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);
		// Writing the volume setting and idling delivers the change to observers, so the speech
		// object can record 9 as the user's level. Music is then set to 0 again, so only that
		// recorded 9 can explain the final level.
		Settings.System.putInt(m_Activity.getContentResolver(), "volume_music", 9);
		idle();
		m_Audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		m_Speech.speechRecordingStop();
		// Stopping calls the atom listener exactly once.
		assertEquals(1, m_AtomCalls);
		assertTrue(m_Speech.isStop());
		m_Speech.onDestroyProc();
		// The user's level of 9 is back only after onDestroyProc, which runs after the stop.
		assertEquals(9, music());
	}
}
