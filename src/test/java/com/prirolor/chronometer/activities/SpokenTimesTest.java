/*
 * Turns on spoken times before MainActivity is created, then drives the fake clock and checks the
 * last text sent to the shadow text-to-speech engine. It covers seconds and minutes in English, a
 * translated hour, and the audio-focus request and release around speech. It also checks the
 * toasts that follow the engine's init results. The activity's text_to_speech and
 * audio_focus_listener fields are read directly from this package.
 */
package com.prirolor.chronometer.activities;

import static com.prirolor.chronometer.activities.MainActivityTest.idle;
import static com.prirolor.chronometer.activities.MainActivityTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.widget.Chronometer;

import com.prirolor.chronometer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/** Spoken times, with "read time" on before MainActivity is created. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpokenTimesTest {

	@Test
	public void englishSecondsAndMinutesAreSpokenAndFocusIsGivenBack() {
		MainActivity activity = launch(e -> e.putBoolean("pref_read_time", true).putBoolean("pref_tts_only_english", true));
		ShadowTextToSpeech tts = shadowOf(activity.text_to_speech);
		// The test delivers the engine's init result itself, with success, before the timer
		// starts.
		tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		activity.findViewById(R.id.btn_start).performClick();
		// Eleven fake seconds let the chronometer pass the 10-second mark.
		idle(11);
		assertEquals("10 seconds", tts.getLastSpokenText());
		ShadowAudioManager audio = shadowOf(activity.getSystemService(AudioManager.class));
		// Focus is requested only for a short time around each phrase.
		assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, audio.getLastAudioFocusRequest().durationHint);
		// Focus is released with the same listener that requested it.
		assertSame(activity.audio_focus_listener, audio.getLastAbandonedAudioFocusListener());
		// The total is now about 62 s, past the first whole minute.
		idle(51);
		assertEquals("1 minutes", tts.getLastSpokenText());
	}

	@Test
	public void translatedHoursAreSpokenOnTheHour() {
		MainActivity activity = launch(e -> e.putBoolean("pref_read_time", true));
		activity.findViewById(R.id.btn_start).performClick();
		((Chronometer) activity.findViewById(R.id.chronometer)).setBase(SystemClock.elapsedRealtime() - 3597000);
		idle(4);
		assertEquals("1 " + activity.getString(R.string.tts_hours), shadowOf(activity.text_to_speech).getLastSpokenText());
	}

	@Test
	public void engineAnswersLeadToToasts() {
		MainActivity activity = launch(e -> e.putBoolean("pref_read_time", true));
		TextToSpeech.OnInitListener init = shadowOf(activity.text_to_speech).getOnInitListener();
		// A failed init leads to the initialization-failed toast.
		init.onInit(TextToSpeech.ERROR);
		assertEquals(activity.getString(R.string.initialization_failed), ShadowToast.getTextOfLatestToast());
		init.onInit(TextToSpeech.SUCCESS);
		// With English-only off, a successful init here leads to the language-not-supported toast.
		assertEquals(activity.getString(R.string.language_not_support), ShadowToast.getTextOfLatestToast());
	}
}
