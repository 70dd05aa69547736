/*
 * Wraps Android's SpeechRecognizer for continuous voice input and reports progress and results to
 * the Handler given to setEventHandler as MessageLib messages with numeric codes.
 * speechRecordingStart sets the enable and auto flags and calls startRecognition, which mutes the
 * music stream and starts listening. The RecognitionListener then drives the session: a 5 s
 * no-speech countdown restarts the recognizer, each partial result rearms a limit timer that ends
 * recognition mLimitTime ms after the last one, and errors either restart (while auto mode is on)
 * or open a warning dialog. mStreamVolume keeps the music volume to restore after muting and is
 * kept current by a volume observer. setEventHandler must be called before recognition starts,
 * since the callbacks send to mHandler.
 */
package com.bralador.pqbos.topverbalatom.component;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognitionListener;
import android.speech.RecognitionService;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.widget.Toast;

import com.CaldeDex.AppComponent.SmartActivityManager;
import com.CaldeDex.AppComponent.StringLib;
import com.CaldeDex.AppComponent.TypeX;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqbos.model.dialog.AlertDialogEx;
import com.bralador.pqbos.topsmartatom.translator.AudioStreamVolumeObserver;
import com.bralador.pqcore.library.MessageLib;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SpeechRecognize {
    /**
     * Both values are 5000 ms. If speech has not begun 5 s after ReadyForSpeech, onFinish destroys
     * the recognizer and, unless it was stopped, starts it again; onTick runs at most once.
     */
    private static final int MILLISINFUTURE = 5000;
    private static final int COUNT_DOWN_INTERVAL = 5000;

    /** 핸들러 */
    private Handler mHandler;
    /**
     * Notified by stopRecognition after the recognizer is destroyed; may be null.
     */
    private OnAtomExecuteListener mAtomExecuteListener;

    /** 음성 인식기 객체 */
    private SpeechRecognizer mRecognizer;
    private AudioManager mAudioManager;
    /**
     * Top hypothesis from the latest partial or final result; timerLimitProc ends recognition only
     * when it is non-empty.
     */
    private String mLastRecognizeText = "";
    /**
     * Sent as EXTRA_LANGUAGE, so a change applies at the next startRecognition.
     */
    private String mLanguageCode = "ko";
    /**
     * Only stored and returned; nothing else here reads it.
     */
    private boolean mEnableSpeech;
    /**
     * Milliseconds after the last partial result before timerLimitProc may end recognition.
     */
    private int mLimitTime = 2000;
    /**
     * Set by stopRecognition and cleared by startRecognition; while true the no-speech countdown
     * does not restart.
     */
    private boolean mBoolisStop = false;
    /**
     * Set by speechRecordingStart and cleared by speechRecordingStop; while true, BUSY and
     * NO_MATCH errors, resumeStartStreaming and leaving the TTS stage restart recognition.
     */
    private boolean mBoolVoiceRecoAuto = false;
    /**
     * Gates the final result (code 12) in onResults; false during the TTS stage, after pause or
     * stop, and after an automatic limit stop.
     */
    private boolean mBoolVoiceRecoEnable = false;

    /**
     * Volume restored after startRecognition mutes the stream; 0 is never stored, so a restore is
     * always audible.
     */
    private int mStreamVolume = 8;
    /**
     * Non-null only while a limit timer is pending.
     */
    private Timer m_objTimer = null;
    private AudioStreamVolumeObserver m_volumeObserver;
    /**
     * Set for 300 ms after a final result so a second onResults in that window is ignored.
     */
    private boolean m_bIsOverlap = false;
    /**
     * Toast text shown when speech begins, read from resources when the instance is created.
     */
    private String m_strSpeechMessage = ContextApplication.getInstance().getApplicationContext().getText(R.string.speech_recognize_start_talk).toString();

    protected CountDownTimer noSpeechCountDown = new CountDownTimer(MILLISINFUTURE, COUNT_DOWN_INTERVAL) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            mIsCountDownOn = false;
            Log.d("Testing: Call Start", "onFinish()");
            destroyRecognition();
            if (!mBoolisStop) startRecognition();
        }
    };
    /**
     * True from onReadyForSpeech until speech begins, a speech timeout arrives or the countdown
     * finishes.
     */
    private volatile boolean mIsCountDownOn;

    /** 안드로이드 음성 인식 리스너 */
    private RecognitionListener mClsRecoListener = new RecognitionListener() {
        @Override
        public void onBeginningOfSpeech() {
            Log.d("RecognitionListener", "BeginningOfSpeech");
            // Speech has started, so the no-speech restart must not fire.
            if (mIsCountDownOn) {
                mIsCountDownOn = false;
                noSpeechCountDown.cancel();
            }

            // The toast appears 200 ms later; code 17 reports that speech began.
            showToastBeginningOfSpeech();
            mHandler.sendMessage(MessageLib.getMessage(17));
        }

        private void showToastBeginningOfSpeech() {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(SmartActivityManager.MainActivity, m_strSpeechMessage, Toast.LENGTH_SHORT).show();
                }
            }, 200);
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
            Log.d("RecognitionListener", "BufferReceived");
        }

        @Override
        public void onEndOfSpeech() {
            Log.d("RecognitionListener", "EndOfSpeech");
            // Code 18 marks end of speech, and the music stream goes back to the saved volume that
            // startRecognition muted.
            mHandler.sendMessage(MessageLib.getMessage(18));
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mStreamVolume, AudioManager.FLAG_PLAY_SOUND);

        }

        @Override
        public void onError(int error) {
            Log.d("RecognitionListener", "Error : " + error);
            // BUSY and NO_MATCH destroy and restart only in auto mode, NETWORK destroys and opens
            // the settings warning, SPEECH_TIMEOUT only stops the countdown, and other codes are
            // just logged.
            if (error == SpeechRecognizer.ERROR_RECOGNIZER_BUSY) {
                destroyRecognition();
                if (mBoolVoiceRecoAuto) startRecognition();
            } else if (error == SpeechRecognizer.ERROR_NETWORK) {
                destroyRecognition();
                showSpeechRecognizeWarnning();
            } else if (error == SpeechRecognizer.ERROR_NO_MATCH) {
                destroyRecognition();
                if (mBoolVoiceRecoAuto) startRecognition();
            } else if (error == SpeechRecognizer.ERROR_SPEECH_TIMEOUT) {
                if (mIsCountDownOn) {
                    mIsCountDownOn = false;
                    noSpeechCountDown.cancel();
                }
            }
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
            // The first entry is the top hypothesis, sent as code 0.
            ArrayList<String> arrBestResults = partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            if (arrBestResults.size() > 0) {
                mLastRecognizeText = arrBestResults.get(0);
                Log.d("RecognitionListener", "PartialResults = " + mLastRecognizeText);
                mHandler.sendMessage(MessageLib.getMessage(0, mLastRecognizeText));
            }

            // Each partial result restarts the limit timer; with mLimitTime 2000, partials at 0 ms
            // and 1500 ms make the timer fire at 3500 ms.
            cancelLimitTimer(0);
            startLimitTimer(0, mLimitTime);
        }

        @Override
        public void onReadyForSpeech(Bundle params) {
            Log.d("RecognitionListener", "ReadyForSpeech");
            // Starts the 5 s no-speech countdown; code 19 reports readiness.
            mIsCountDownOn = true;
            noSpeechCountDown.start();
            mHandler.sendMessage(MessageLib.getMessage(19));
        }

        @Override
        public void onResults(Bundle results) {
            if (m_bIsOverlap) return;
            m_bIsOverlap = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    m_bIsOverlap = false;
                }
            }, 300);
            ArrayList<String> arrBestResults = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            if (arrBestResults.size() > 0) {
                mLastRecognizeText = arrBestResults.get(0);    // 음성인식 결과값(텍스트).
                Log.d("RecognitionListener", "Results = " + mLastRecognizeText);
                // Cancelling here keeps timerLimitProc from also stopping and sending code 13 for
                // the same text.
                cancelLimitTimer(0);
                if (mBoolVoiceRecoEnable) mHandler.sendMessage(MessageLib.getMessage(12, mLastRecognizeText));
            }
        }

        @Override
        public void onRmsChanged(float rmsdB) {
            // Each level change is forwarded as code 16 carrying the dB value.
            eventDecibelColor(rmsdB);
        }

    };

    public SpeechRecognize() {
        // SmartActivityManager.MainActivity must already be set; the audio manager, observer and
        // recognizer all come from it.
        mAudioManager =   TypeX.convert(AudioManager.class,    SmartActivityManager.MainActivity.getSystemService(Context.AUDIO_SERVICE));

        // Saved before any muting; a silent stream reads 0 and is replaced by 8.
        mStreamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if(mStreamVolume == 0 )
            mStreamVolume = 8;

        // 음악 스트림 볼륨이 바뀌면 mStreamVolume 을 갱신한다 (0 은 무시).
        AudioStreamVolumeObserver.OnAudioStreamVolumeChangedListener volumeChangedListener = new AudioStreamVolumeObserver.OnAudioStreamVolumeChangedListener() {
            @Override
            public void onAudioStreamVolumeChanged(int streamType, int volume) {
                if(streamType != AudioManager.STREAM_MUSIC) return;
                if(volume != 0)
                    mStreamVolume = volume;
            }
        };
        // Stopped again in onDestroyProc.
        m_volumeObserver = new AudioStreamVolumeObserver(SmartActivityManager.MainActivity);
        m_volumeObserver.start(AudioManager.STREAM_MUSIC, volumeChangedListener);

        initSpeechRecognizer();
    }

    public boolean isEnableSpeech() {
        return mEnableSpeech;
    }

    public void setEnableSpeech(boolean mEnableSpeech) {
        this.mEnableSpeech = mEnableSpeech;
    }

    public void setEventHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    public void setLanguageCode(String mLanguageCode) {
        this.mLanguageCode = mLanguageCode;
    }

    /*
     * 외부에서 음성 녹음 기능 시작
     */
    public void speechRecordingStart() {
        // With both flags on, results are delivered and errors or TTS transitions may restart
        // recognition.
        mBoolVoiceRecoEnable = true;
        mBoolVoiceRecoAuto = true;
        startRecognition();
    }

    /*
     * 외부에서 음성 녹음 기능 종료
     */
    public void speechRecordingStop() {
        // Flags are cleared before stopping so no error or TTS path restarts; stopRecognition also
        // notifies mAtomExecuteListener.
        mBoolVoiceRecoAuto = false;
        mBoolVoiceRecoEnable = false;
        stopRecognition();
    }

    /* 이전에 작동하고 있으면 다시 가동 시킨다. */
    public void resumeStartStreaming() {
        // Restarts only if recording was started and not stopped; the current non-zero volume is
        // saved first so the coming mute restores to it.
        if (mBoolVoiceRecoAuto) {
            int iVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if(iVolume != 0 )
                mStreamVolume = iVolume;
            mBoolVoiceRecoEnable = true;
            startRecognition();
        }
    }

    /*
     * TTS 작동 시 가동을 멈춘다.
     */
    public void pauseStopStreaming() {
        // Restores the volume and blocks result delivery without stopping the recognizer;
        // mBoolVoiceRecoAuto stays set for resumeStartStreaming.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mStreamVolume, 0);
        mBoolVoiceRecoEnable = false;
    }

    /**
     * True blocks results and restores the music volume, saving the current non-zero level first;
     * false re-enables results and restarts if auto mode is on.
     */
    public void setTtsStage(boolean isTTStage) {
        mBoolVoiceRecoEnable = !isTTStage;

        if (isTTStage) {
            int iVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (iVolume != 0)
                mStreamVolume = iVolume;

            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mStreamVolume, 0);
        } else {
            if (mBoolVoiceRecoAuto)
                startRecognition();
        }
    }

    /*
     * 음성 개체 초기화
     */
    public void initSpeechRecognizer() {
        // Called from the constructor.
        mRecognizer = SpeechRecognizer.createSpeechRecognizer(SmartActivityManager.MainActivity);
    }


    /*
     * 음성인식 시작
     */
    public void startRecognition() {
        /* 음석 녹음 소리가 나오지 않게 조절한다 */
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);

        // Cleared so the no-speech countdown may restart this session.
        mBoolisStop = false;
        try {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, SmartActivityManager.MainActivity.getPackageName());
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, mLanguageCode);
            // Partial results feed the limit timer in onPartialResults.
            intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);

            // The listener is attached on every start.
            mRecognizer.setRecognitionListener(mClsRecoListener);

            mRecognizer.startListening(intent);

        } catch (Exception e) {
            // Failures are logged only; no message reaches mHandler.
            Log.e("startRecognition", e.getMessage());
        }
    }

    /*
     * 음성인식 종료
     */
    public void stopRecognition() {
        // Stops, cancels and destroys in that order, then marks the session stopped so the
        // countdown will not restart it.
        mRecognizer.stopListening();
        mRecognizer.cancel();
        mRecognizer.destroy();
        mBoolisStop = true;
        if (mAtomExecuteListener != null) {
            mAtomExecuteListener.onAtomExecute();
        }
    }

    /**
     * Unlike stopRecognition, leaves mBoolisStop and the listener alone, so callers can restart
     * afterward.
     */
    public void destroyRecognition() {
        mRecognizer.destroy();
    }

    public boolean isStop() {
        return mBoolisStop;
    }

    public boolean isVoiceRecoEnable() {
        return mBoolVoiceRecoEnable;
    }

    /** 음성 인식중에 dicibel color 이벤트 발생 함수. */
    private void eventDecibelColor(float in_decibel) {
        mHandler.sendMessage(MessageLib.getMessage(16, Float.valueOf(in_decibel)));
    }

    // 마지막 부분 인식 후 일정 시간이 지나면 자동 종료 처리를 한다.
    private void startLimitTimer(final int in_iTimerEvent, long lTimer) {

        // Created on the calling thread's Looper, so timerLimitProc runs there rather than on the
        // Timer thread.
        final Handler objHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case 0:
                        timerLimitProc(in_iTimerEvent);
                        break;
                    default:
                        break;
                }
            }
        };

        // Replaces any earlier timer; the caller cancels the previous one first.
        m_objTimer = new Timer();
        TimerTask timerTask = new TimerTask() {

            @Override
            public void run() {
                objHandler.sendEmptyMessage(0);
            }
        };

        // Repeats every lTimer ms, but timerLimitProc cancels the timer on its first run, so in
        // effect it fires once.
        m_objTimer.schedule(timerTask, lTimer, lTimer);


    }

    /**
     * Does nothing when no timer is pending; cancel and purge drop queued tasks, and null marks
     * none pending.
     */
    private void cancelLimitTimer(int in_iTimerEvent) {
        if (m_objTimer != null) {
            m_objTimer.cancel();
            m_objTimer.purge();
            m_objTimer = null;
        }
    }

    private void timerLimitProc(int in_iTimerEvent) {

        // Cancelling first makes the repeating schedule fire once; with no text yet, recognition
        // simply continues.
        cancelLimitTimer(0);
        if (!StringLib.isEmpty(mLastRecognizeText)) {
            // Ends recognition, blocks further results and sends the text as code 13, distinct
            // from the code 12 of onResults.
            stopRecognition();
            mBoolVoiceRecoEnable = false;
            mHandler.sendMessage(MessageLib.getMessage(13, mLastRecognizeText));
            Log.d("RecognitionListener", "AutoLimit");
        }
    }

    private void showSpeechRecognizeWarnning() {
        // Lists the installed recognition services to decide whether the detailed settings hint
        // replaces the default message.
        PackageManager packageManager = SmartActivityManager.MainActivity.getPackageManager();
        Intent recognitionIntent = new Intent(RecognitionService.SERVICE_INTERFACE);

        // Vlingo 엔진을 찾는다.
        int iExecuteType = -1;
        List<ResolveInfo> listVlingoEngine = packageManager.queryIntentServices(recognitionIntent, 0);
        if (listVlingoEngine != null) {
            for (ResolveInfo info : listVlingoEngine) {
                if (info.toString().indexOf("vlingo") > 0) {
                    iExecuteType = 1;
                    break;
                }
            }
        }

        String strMessageTitle = ContextApplication.getInstance().getResources().getString(R.string.environment_title);
        String strMessage = ContextApplication.getInstance().getResources().getString(R.string.msg_storesignactivity_6);

        // && binds tighter, so this reads iExecuteType == 1 || (list non-null && more than one
        // service).
        if (iExecuteType == 1 || null != listVlingoEngine && 1 < listVlingoEngine.size()) {
            // vlingo 엔진이 발견 되거나 legacy 엔진이 2개 이상인 경우
            String strLocaleLanguage = ContextApplication.getInstance().getResources().getConfiguration().locale.getDisplayLanguage();
            if (strLocaleLanguage.equals("Korean") || strLocaleLanguage.equals("한국어")) {
                strMessage = "환경설정 (내 디바이스 / 언어 및 입력 / 음성인식기) 에서 만일 삼성(Vlingo 제공) 이면,\n기본 Google 인식으로 변경하시고 사용해 보시기 바랍니다.";
            } else {
                strMessage = "Apply the Samsung (Vlingo) native Google recognition change in preferences (My device / language and input / speech recognizer)";
            }
        }

        showAlertDialog(SmartActivityManager.MainActivity, strMessageTitle, strMessage);
    }

    private void showAlertDialog(Context context, String title, String message) {
        AlertDialogEx.Builder builder = new AlertDialogEx.Builder(context);
        builder.setIcon(R.drawable.mbiz_pop_title_icon_config);
        builder.setTitle(title);
        builder.setMessage(message);
        // The OK button only closes the dialog.
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.show();
    }

    public void onPauseProc() {
        // Code 4 reports the pause, then the music volume is restored with a sound.
        mHandler.sendMessage(MessageLib.getMessage(4));
        // 배경음향을 원래 볼륨으로 돌린다.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mStreamVolume, AudioManager.FLAG_PLAY_SOUND);
    }

    public void onDestroyProc() {
        // 배경음향을 원래 상태로 돌린다.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mStreamVolume, AudioManager.FLAG_PLAY_SOUND);
        // Stops the observer started in the constructor; the volume was restored just before.
        m_volumeObserver.stop();
    }

    public void setOnAtomExecuteListener(OnAtomExecuteListener lis) {
        mAtomExecuteListener = lis;
    }

    /**
     * Called by stopRecognition after the recognizer is destroyed.
     */
    public interface OnAtomExecuteListener {
        public void onAtomExecute();
    }
}
