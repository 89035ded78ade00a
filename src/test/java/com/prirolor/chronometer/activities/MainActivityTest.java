/*
 * Checks through Robolectric what MainActivity shows and stores: its start-up screen, the
 * first-run and changelog dialogs, the running timer, what is saved when the timer stops, the
 * layout and colour settings, and the double-back exit. The static helpers are shared with
 * MenuTest and SpokenTimesTest. launch stores settings before the activity is built, because
 * MainActivity reads them while it is being created. idle then moves the fake main-looper clock so
 * the chronometer ticks, and shown and backgroundRes read back the state the activity has reached.
 */
package com.prirolor.chronometer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.TextView;

import com.prirolor.chronometer.R;
import com.prirolor.chronometer.app.ACRAreport;

import java.time.Duration;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen's jobs, with MainActivity started as the manifest starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

	/**
	 * The same default store that ShowSettings writes and MainActivity reads, so tests can set or
	 * check settings directly.
	 */
	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/**
	 * Starts MainActivity past the first-run dialog, with the given settings stored first. Clears
	 * ACRA's handler, which would end an uncaught exception with System.exit, killing the test JVM.
	 */
	static MainActivity launch(Consumer<SharedPreferences.Editor> settings) {
		Thread.setDefaultUncaughtExceptionHandler(null);
		// Stores the same version string that the first-run OK button writes, so neither the
		// first-run dialog nor the changelog dialog opens.
		SharedPreferences.Editor editor = prefs().edit().putString("AppVersion", "1.0");
		settings.accept(editor);
		// commit writes synchronously, so the values are in place before onCreate reads them.
		editor.commit();
		// setup takes the activity through create, start and resume, the way a normal launch does.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Advances the fake clock and runs every main-looper task due in that time, which is what
	 * makes the chronometer tick; idle(0) only flushes tasks already posted.
	 */
	static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	static String shown(MainActivity activity) {
		return ((Chronometer) activity.findViewById(R.id.chronometer)).getText().toString();
	}

	static int backgroundRes(MainActivity activity) {
		// Works only for a background inflated from a drawable resource; a plain colour background
		// has no such id, so the white case checks its ColorDrawable instead.
		return shadowOf(activity.findViewById(R.id.rl).getBackground()).getCreatedFromResId();
	}

	@Test
	public void startsAtZeroOnTheLayoutsOwnBackgroundWithThreeButtons() {
		MainActivity activity = launch(e -> {});
		// The manifest's Application class is in use, so crash reporting is set up before the
		// activity starts.
		assertTrue(RuntimeEnvironment.getApplication() instanceof ACRAreport);
		assertEquals("00:00", shown(activity));
		assertEquals(R.drawable.background_wood_tile, backgroundRes(activity));
		assertEquals("Start", ((Button) activity.findViewById(R.id.btn_start)).getText().toString());
		assertEquals("Pause", ((Button) activity.findViewById(R.id.btn_pause)).getText().toString());
		assertEquals("Stop", ((Button) activity.findViewById(R.id.btn_stop)).getText().toString());
	}

	@Test
	public void firstRunAndChangelogDialogsCloseOnlyWithOkWhichStoresTheVersion() {
		// No version is stored yet in this test, so the first-run dialog appears.
		Robolectric.buildActivity(MainActivity.class).setup();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.new_user_text),
				shadowOf(dialog).getMessage().toString());
		// Back and touches outside cannot close it; only the OK button does.
		assertFalse(shadowOf(dialog).isCancelable());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertEquals("1.0", prefs().getString("AppVersion", null));

		Robolectric.buildActivity(MainActivity.class).setup();
		// The latest dialog is still the old one, so no dialog opens once the stored version
		// matches.
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());

		// An older stored version makes the next launch show the changelog instead.
		prefs().edit().putString("AppVersion", "0.9").commit();
		Robolectric.buildActivity(MainActivity.class).setup();
		AlertDialog changelog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.changelog_text),
				shadowOf(changelog).getMessage().toString());
		changelog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertEquals("1.0", prefs().getString("AppVersion", null));
	}

	@Test
	public void startPauseResumeAndStopSaveTheRunningTimeOnly() {
		MainActivity activity = launch(e -> {});
		idle(3);
		// Pause has no effect before the first start; the 3 idle seconds above are never counted.
		activity.findViewById(R.id.btn_pause).performClick(); // ignored before any start
		activity.findViewById(R.id.btn_start).performClick();
		idle(5);
		assertEquals("00:04", shown(activity));
		// Start has no effect while the timer is running, so the running time is not reset here.
		activity.findViewById(R.id.btn_start).performClick(); // ignored while running
		activity.findViewById(R.id.btn_pause).performClick();
		idle(3);
		activity.findViewById(R.id.btn_pause).performClick();
		activity.findViewById(R.id.btn_start).performClick();
		idle(2);
		// About 5 s before the pause plus 2 s after it, with the clock's drift, shows 00:06.
		assertEquals("00:06", shown(activity));
		activity.findViewById(R.id.btn_stop).performClick();
		assertEquals("00:00", shown(activity));
		// The 3 s paused are left out; each fake-clock tick is about 1015 ms.
		assertEquals(7000, prefs().getLong("LastSavedTimer", -1), 100);
	}

	@Test
	public void stopSavesNothingWithSaveTimeOnStopOff() {
		// Saving on stop is on unless it is turned off, as here.
		MainActivity activity = launch(e -> e.putBoolean("pref_save_time_onstop", false));
		activity.findViewById(R.id.btn_start).performClick();
		idle(3);
		activity.findViewById(R.id.btn_stop).performClick();
		assertEquals("00:00", shown(activity));
		// The key is never written, not even as zero.
		assertFalse(prefs().contains("LastSavedTimer"));
	}

	@Test
	public void biggerButtonsChooseTheirLayout() {
		// The default layout sizes the buttons to their content; the bigger-buttons layout gives
		// them a fixed positive height.
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT,
				launch(e -> {}).findViewById(R.id.btn_start).getLayoutParams().height);
		MainActivity bigger = launch(e -> e.putBoolean("pref_bigger_buttons", true));
		assertTrue(bigger.findViewById(R.id.btn_start).getLayoutParams().height > 0);
	}

	@Test
	public void whiteBackgroundTurnsTheDigitsBlack() {
		MainActivity white = launch(e -> e.putString("Background", "white"));
		assertEquals(Color.WHITE, ((ColorDrawable) white.findViewById(R.id.rl).getBackground()).getColor());
		assertEquals(Color.BLACK, ((TextView) white.findViewById(R.id.chronometer)).getCurrentTextColor());
	}

	@Test
	public void backOnceToastsTwiceWithinTwoSecondsFinishes() {
		MainActivity activity = launch(e -> {});
		activity.onBackPressed();
		assertEquals(activity.getString(R.string.double_back_key), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		idle(2);
		ShadowToast.reset();
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		assertEquals(activity.getString(R.string.double_back_key), ShadowToast.getTextOfLatestToast());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
