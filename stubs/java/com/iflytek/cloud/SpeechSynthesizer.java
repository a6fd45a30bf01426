// Stand-in for the cloud speech SDK's synthesizer (not served by any registry): it hands the
// speaking on to Android's own TextToSpeech engine. The text is spoken sentence by sentence, so
// that progress can be told and a pause can resume from the sentence where it stopped. The voice
// name has no counterpart in the system engine: it is kept but not used. A destroyed synthesizer
// can't speak again: speaking, pausing, resuming or asking it throws; the app creates a new one.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Stopping and pausing (through halt) bump a generation counter, and so do startSpeaking and
 * resumeSpeaking. Starts are posted to the main looper, and each utterance id carries the
 * generation, so deliver drops engine callbacks and queued starts left over from an older run. A
 * start made before the engine's init callback is held as pending, then run from the saved
 * position once init succeeds. Each finished sentence moves the position to the end offset in its
 * id, which is where a resume restarts. Speed and pitch are read each time speaking begins, and 50
 * gives the engine's normal rate and pitch.
 */
public class SpeechSynthesizer {
	private final Context context;
	private final InitListener initListener;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final Map<String, String> params = new HashMap<String, String>();

	private TextToSpeech tts;
	private volatile boolean ready;
	private volatile boolean failed;
	private volatile boolean speaking;
	private volatile boolean paused;
	private boolean pending;
	private volatile int generation;
	private boolean begun;
	private boolean destroyed;
	private String text = "";
	private int position;
	private SynthesizerListener listener;

	private SpeechSynthesizer(Context context, InitListener initListener) {
		this.context = context.getApplicationContext();
		this.initListener = initListener;
	}

	public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
		SpeechSynthesizer synthesizer = new SpeechSynthesizer(context, listener);
		synthesizer.open();
		return synthesizer;
	}

	private void open() {
		ready = false;
		failed = false;
		tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
				ready = status == TextToSpeech.SUCCESS;
				failed = !ready;
				if (initListener != null) {
					initListener.onInit(ready ? ErrorCode.SUCCESS : ErrorCode.ERROR_COMPONENT_NOT_INSTALLED);
				}
				if (pending && ready) {
					speakFrom(position);
				} else if (failed) {
					speaking = false;
				}
				pending = false;
			}
		});
		tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
			@Override
			public void onStart(String utteranceId) {
				deliver(utteranceId, false, false);
			}

			@Override
			public void onDone(String utteranceId) {
				deliver(utteranceId, true, false);
			}

			@Override
			public void onError(String utteranceId) {
				deliver(utteranceId, false, true);
			}
		});
	}

	public void setParameter(String key, String value) {
		params.put(key, value);
	}

	public int startSpeaking(final String text, SynthesizerListener listener) {
		usable();
		if (failed) {
			return ErrorCode.ERROR_COMPONENT_NOT_INSTALLED;
		}
		final int started = ++generation;
		this.text = text;
		this.listener = listener;
		position = 0;
		begun = false;
		paused = false;
		speaking = true;
		main.post(new Runnable() {
			@Override
			public void run() {
				if (started == generation) {
					speakWhenReady();
				}
			}
		});
		return ErrorCode.SUCCESS;
	}

	public void pauseSpeaking() {
		usable();
		if (!speaking) {
			return;
		}
		halt();
		paused = true;
		post(new Runnable() {
			public void run() {
				listener.onSpeakPaused();
			}
		});
	}

	public void resumeSpeaking() {
		usable();
		if (!paused) {
			return;
		}
		paused = false;
		speaking = true;
		final int resumed = ++generation;
		main.post(new Runnable() {
			@Override
			public void run() {
				if (resumed == generation) {
					speakWhenReady();
				}
				listener.onSpeakResumed();
			}
		});
	}

	public void stopSpeaking() {
		halt();
		paused = false;
	}

	public boolean isSpeaking() {
		usable();
		return speaking;
	}

	public void destroy() {
		stopSpeaking();
		if (tts != null) {
			tts.shutdown();
			tts = null;
		}
		ready = false;
		destroyed = true;
	}

	private void usable() {
		if (destroyed) {
			throw new IllegalStateException("the synthesizer was destroyed");
		}
	}

	// Speaks now, or once the engine reports that it is ready.
	private void speakWhenReady() {
		if (ready) {
			speakFrom(position);
		} else {
			pending = true;
		}
	}

	private void halt() {
		generation++;
		speaking = false;
		pending = false;
		if (tts != null) {
			tts.stop();
		}
	}

	// Queues the text from the given offset, one utterance per sentence; each utterance id holds
	// the generation and the offset where the sentence ends.
	private void speakFrom(int from) {
		if (from >= text.length()) {
			finish(null);
			return;
		}
		tts.setSpeechRate(number(SpeechConstant.SPEED, 50) / 50f);
		tts.setPitch(number(SpeechConstant.PITCH, 50) / 50f);
		Bundle bundle = new Bundle();
		bundle.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, number(SpeechConstant.VOLUME, 50) / 100f);
		bundle.putInt(TextToSpeech.Engine.KEY_PARAM_STREAM, number(SpeechConstant.STREAM_TYPE, 3));
		int mode = TextToSpeech.QUEUE_FLUSH;
		for (int start = from; start < text.length();) {
			int end = start;
			while (end < text.length() && "。！？.!?\n".indexOf(text.charAt(end)) < 0) {
				end++;
			}
			end = Math.min(end + 1, text.length());
			tts.speak(text.substring(start, end), mode, bundle, generation + ":" + end);
			mode = TextToSpeech.QUEUE_ADD;
			start = end;
		}
	}

	private int number(String key, int fallback) {
		try {
			return Integer.parseInt(params.get(key));
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private void deliver(final String utteranceId, final boolean done, final boolean error) {
		main.post(new Runnable() {
			@Override
			public void run() {
				String[] parts = utteranceId.split(":");
				if (Integer.parseInt(parts[0]) != generation || !speaking) {
					return;
				}
				if (error) {
					finish(new SpeechError(ErrorCode.ERROR_COMPONENT_NOT_INSTALLED));
				} else if (!done) {
					if (!begun) {
						begun = true;
						listener.onSpeakBegin();
					}
				} else {
					position = Integer.parseInt(parts[1]);
					int percent = position * 100 / text.length();
					listener.onSpeakProgress(percent, 0, position);
					listener.onBufferProgress(percent, 0, position, null);
					if (position >= text.length()) {
						finish(null);
					}
				}
			}
		});
	}

	private void finish(final SpeechError error) {
		speaking = false;
		post(new Runnable() {
			public void run() {
				listener.onCompleted(error);
			}
		});
	}

	private void post(Runnable callback) {
		if (listener != null) {
			main.post(callback);
		}
	}
}
