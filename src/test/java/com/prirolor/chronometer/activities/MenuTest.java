/*
 * Drives MainActivity's options menu through Robolectric and checks each of its four items. It
 * checks the item order, the dialog that shows the last saved time, and the settings screen opened
 * by intent, including how a value chosen there reaches the next launch. It also checks the help
 * dialog's mail chooser and the about dialog. It reuses MainActivityTest's launch, prefs and
 * backgroundRes, so settings are stored before each activity is created.
 */
package com.prirolor.chronometer.activities;

import static com.prirolor.chronometer.activities.MainActivityTest.backgroundRes;
import static com.prirolor.chronometer.activities.MainActivityTest.launch;
import static com.prirolor.chronometer.activities.MainActivityTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;

import com.prirolor.chronometer.R;
import com.prirolor.chronometer.app.ShowSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

/** The options menu, its dialogs and the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/**
	 * Selects the item as if it were tapped and returns the dialog that this opens.
	 */
	static AlertDialog choose(MainActivity activity, int item) {
		shadowOf(activity).clickMenuItem(item);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void menuHoldsTheFourItems() {
		MainActivity activity = launch(e -> {});
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertEquals(4, menu.size());
		int[] ids = { R.id.action_settings, R.id.action_last_time, R.id.action_help, R.id.action_about };
		// Items must appear in this exact order, not just be present.
		for (int i = 0; i < ids.length; i++) assertEquals(ids[i], menu.getItem(i).getItemId());
	}

	@Test
	public void lastTimeShowsTheStoredTimeBrokenDown() {
		// 3725042 ms is 3600000 + 120000 + 5000 + 42, so the dialog shows 1 hour, 2 minutes and 5
		// seconds and leaves the 42 ms only in the raw figure.
		prefs().edit().putLong("LastSavedTimer", 3725042).commit();
		AlertDialog dialog = choose(launch(e -> {}), R.id.action_last_time);
		assertEquals("1 hours, 2 minutes 5 seconds (in ms: 3725042)", shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void settingsListTheChoicesAndStoreThemUnderMainActivitysKeys() {
		MainActivity activity = launch(e -> {});
		shadowOf(activity).clickMenuItem(R.id.action_settings);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Built from the intent the menu item sent, so this is the screen the menu actually opens.
		ShowSettings settings = Robolectric.buildActivity(ShowSettings.class, intent).setup().get();
		for (String key : new String[] { "pref_read_time", "pref_tts_only_english", "pref_bigger_buttons" })
			assertTrue(settings.findPreference(key) instanceof CheckBoxPreference);
		// Checked by default, matching MainActivity saving the time on stop when nothing has been
		// set.
		assertTrue(((CheckBoxPreference) settings.findPreference("pref_save_time_onstop")).isChecked());
		ListPreference background = (ListPreference) settings.findPreference("Background");
		assertEquals(8, background.getEntries().length);
		// setValue persists the choice to the default preferences, so a fresh launch shows the
		// tiger tile without any other step.
		background.setValue("tiger");
		assertEquals(R.drawable.background_tiger_tile, backgroundRes(launch(e -> {})));
	}

	@Test
	public void helpMailsTheSupportAddressThroughAChooser() {
		MainActivity activity = launch(e -> {});
		AlertDialog dialog = choose(activity, R.id.action_help);
		assertEquals(activity.getString(R.string.help_title), shadowOf(dialog).getTitle().toString());
		// The negative button, not the positive one, is the one that starts the mail.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Flushes the tasks posted by the click so the started intent is recorded.
		MainActivityTest.idle(0);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the real mailto intent as its EXTRA_INTENT extra.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("mailto", mail.getScheme());
		assertEquals("support@app-mail.example", mail.getData().getSchemeSpecificPart());
	}

	@Test
	public void aboutShowsItsDialog() {
		MainActivity activity = launch(e -> {});
		AlertDialog dialog = choose(activity, R.id.action_about);
		assertEquals(activity.getString(R.string.about_title), shadowOf(dialog).getTitle().toString());
		assertEquals(activity.getString(R.string.about_text), shadowOf(dialog).getMessage().toString());
	}
}
