/*
 * Runs a stopwatch screen with start, pause and stop buttons, and can speak elapsed time aloud
 * through the platform text-to-speech engine. onCreate reads the stored preferences once to pick
 * the layout, background, speech options and whether a first-run or changelog dialog is shown,
 * then attaches a tick listener to the chronometer. The button handlers share the started, paused
 * and time_when_stopped fields. Each tick recomputes the elapsed time from the chronometer base
 * and, when speech is enabled, check_times decides whether to announce it. Stop can save the
 * elapsed milliseconds, which the last-time menu item later shows as hours, minutes and seconds.
 */
package com.prirolor.chronometer.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Chronometer;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.prirolor.chronometer.R;
import com.prirolor.chronometer.app.ShowSettings;

import java.util.HashMap;
import java.util.Locale;

public class MainActivity extends Activity {

	Chronometer chronometer;
	/**
	 * Read only in onCreate; later preference changes take effect the next time the activity is
	 * created.
	 */
	Boolean layout_chooser, pref_read_time, pref_save_time_on_stop, pref_tts_only_english;
	/**
	 * Holds base minus now at the moment of pausing, so it is zero or negative: paused after 5000
	 * ms of running gives -5000, and the next start sets base to now - 5000 so the display resumes
	 * at 0:05.
	 */
	long time_when_stopped = 0;
	AudioManager audio_manager;
	AudioManager.OnAudioFocusChangeListener audio_focus_listener;
	TextToSpeech text_to_speech;

	boolean double_back_to_exit_pressed_once;
	/**
	 * Together these give three states: idle (neither set), running (started, not paused) and
	 * paused (both set).
	 */
	Boolean paused = false, started = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Load SharedPreferences
		SharedPreferences shared_preferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor shared_preferences_editor = shared_preferences.edit();

		pref_read_time = shared_preferences.getBoolean("pref_read_time", false);
		pref_tts_only_english = shared_preferences.getBoolean("pref_tts_only_english", false);
		layout_chooser = shared_preferences.getBoolean("pref_bigger_buttons", false);
		pref_save_time_on_stop = shared_preferences.getBoolean("pref_save_time_onstop", true);
		String app_version = shared_preferences.getString("AppVersion", "0.0");
		// Only the names tested below change the background; any other value, including this
		// default, leaves the layout's own background.
		String background = shared_preferences.getString("Background", "background_values");

		// Choose layout
		if ( layout_chooser ) {
			setContentView(R.layout.activity_main_bigger_buttons); 
		} else {
			setContentView(R.layout.activity_main);
		}

		// Must follow setContentView, since either layout supplies the chronometer view.
		chronometer = findViewById(R.id.chronometer);

		// Initialize Text To Speech Engine
		if ( pref_read_time ) { 
			initialize_text_to_speech(); 
		}

		// Change background
		if ( background.equalsIgnoreCase("black") ) {
			RelativeLayout rl = findViewById(R.id.rl);
			rl.setBackgroundColor(Color.parseColor("#000000"));

		} else if ( background.equalsIgnoreCase("metal") ) {
			RelativeLayout rl = findViewById(R.id.rl);
			rl.setBackgroundResource(R.drawable.background_metal_tile);
		} else if ( background.equalsIgnoreCase("white") ) {
			RelativeLayout rl = findViewById(R.id.rl);
			rl.setBackgroundColor(Color.parseColor("#ffffff"));
			// The text colour is switched to black only for this background.
			chronometer.setTextColor(Color.parseColor("#000000"));
		} else if ( background.equalsIgnoreCase("electronic") ) {
			RelativeLayout rl = findViewById(R.id.rl);
			rl.setBackgroundResource(R.drawable.background_electronic_tile);
		} else if ( background.equalsIgnoreCase("puzzle") ) {
			RelativeLayout rl = findViewById(R.id.rl);
			rl.setBackgroundResource(R.drawable.background_puzzle_tile);
		} else if ( background.equalsIgnoreCase("matrix") ) {
			RelativeLayout rl = findViewById(R.id.rl);
			rl.setBackgroundResource(R.drawable.background_thematrix_tile);
		} else if ( background.equalsIgnoreCase("tiger") ) {
			RelativeLayout rl = findViewById(R.id.rl);
			rl.setBackgroundResource(R.drawable.background_tiger_tile);
		}

		// Initialize Audio Manager
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		audio_manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		audio_focus_listener = new AudioManager.OnAudioFocusChangeListener() {
			@Override
			public void onAudioFocusChange(int focusChange) {
				// Do nothing..
			}
		};

		// A missing AppVersion key yields 0.0, which marks a first run; both dialogs store 1.0
		// when dismissed, so each appears only once.
		if ( app_version.equals("0.0") ) { 

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getBaseContext().getResources().getString(R.string.new_user_text))
			.setCancelable(false)
			.setPositiveButton(getBaseContext().getResources().getString(R.string.dialog_ok), 
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// Uses the editor created at the start of onCreate, which the listener
					// captures.
					shared_preferences_editor.putString("AppVersion", "1.0");
					shared_preferences_editor.commit();
					dialog.cancel();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();

		} else if ( !app_version.equals("1.0") ) {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getBaseContext().getResources().getString(R.string.changelog_text))
			.setCancelable(false)
			.setPositiveButton(getBaseContext().getResources().getString(R.string.dialog_ok), 
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					shared_preferences_editor.putString("AppVersion", "1.0");
					shared_preferences_editor.commit();
					dialog.cancel();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();

		}

		chronometer_listener(); // chronometer check for specific times
	}

	public void onDestroy() {
		if ( pref_read_time ) {
			// The engine exists only if speech was enabled at creation, so the null check covers a
			// failed or skipped initialization.
			if ( text_to_speech != null ) { text_to_speech.shutdown(); }
		}
		super.onDestroy();
	}

	/**
	 * Start Chronometer {@code R.id.btn_start}
	 */
	public void start_chronometer(View v) {
		// A start while running is ignored: it would set the base back to the last pause or zero.
		if ( started == true && paused == false ) { return; }
		// On a first start time_when_stopped is zero, so counting begins from now.
		chronometer.setBase(SystemClock.elapsedRealtime() + time_when_stopped);
		chronometer.start();	
		paused = false;
		started = true;
	}

	/**
	 * Pause Chronometer {@code R.id.btn_pause}
	 */
	public void pause_chronometer(View v) {
		// A second pause, or one before any start, must be ignored: the stopped chronometer keeps
		// its old base, so recomputing here would add the idle interval to the elapsed time.
		if ( paused == false && started == true ) {
			time_when_stopped = chronometer.getBase() - SystemClock.elapsedRealtime();
			chronometer.stop();
			paused = true;
		}
	}

	/**
	 * Stop Chronometer {@code R.id.btn_stop}
	 */
	public void stop_chronometer(View v) {
		// Chronometer save time
		if ( pref_save_time_on_stop && started == true ) {
			long ms;

			// correctly save time even if we have a pause before
			if ( paused == true ) {
				// While paused, the old base is still in place, so elapsed time would include the
				// idle interval; rebuilding base from time_when_stopped makes ms equal the time at
				// the pause, e.g. -5000 gives 5000.
				chronometer.setBase(SystemClock.elapsedRealtime() + time_when_stopped);
			}

			ms = SystemClock.elapsedRealtime() - chronometer.getBase();

			SharedPreferences shared_preferences = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor shared_preferences_editor = shared_preferences.edit();
			shared_preferences_editor.putLong("LastSavedTimer", ms);
			shared_preferences_editor.commit();
		}

		// Resetting the base to now makes the stopped display show zero, and the field reset makes
		// the next start count from zero.
		chronometer.setBase(SystemClock.elapsedRealtime());
		time_when_stopped = 0;
		chronometer.stop();
		paused = false;
		started = false;
	}

	/**
	 * Creates Double back key to leave app functionality; a Handler switches 
	 * the flag "double_back_to_exit_pressed_once" back to false after 2 seconds
	 */
	@Override
	public void onBackPressed() {
		if ( this.double_back_to_exit_pressed_once ) { super.onBackPressed(); }
		else {
			// The first press only arms the flag and shows a hint; a second press within 2000 ms
			// reaches the default handling, which finishes the activity.
			this.double_back_to_exit_pressed_once = true;

			Toast.makeText(getBaseContext(), 
					getBaseContext().getResources().getString(R.string.double_back_key), 
					Toast.LENGTH_SHORT).show();

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					double_back_to_exit_pressed_once = false;
				}
			}, 2000);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Stays true for every menu item handled here; other items are passed to the superclass.
		boolean result = true;

		// Handle item selection
		switch (item.getItemId()) {
		case R.id.action_settings: {
			startActivity( new Intent(MainActivity.this, ShowSettings.class));
			break;}
		case R.id.action_last_time: {
			SharedPreferences shared_preferences = PreferenceManager.getDefaultSharedPreferences(this);
			// Zero is shown when no time has been saved yet.
			long ms = shared_preferences.getLong("LastSavedTimer", 0);
			// Worked example: 3725000 ms gives s = 3725 % 60 = 5, m = 62 % 60 = 2, h = 1. Hours
			// wrap at 24, so whole days are not shown except in the raw millisecond count.
			int s = (int) (ms / 1000) % 60;
			int m = (int) ((ms / 60000) % 60);
			int h = (int) ((ms / 3600000) % 24);

			String time = h + " " + getBaseContext().getResources().getString(R.string.hours) + ", " 
					+ m + " " + getBaseContext().getResources().getString(R.string.minutes) 
					+ " " + s + " " + getBaseContext().getResources().getString(R.string.seconds) 
					+ " (" + getBaseContext().getResources().getString(R.string.tomilliseconds) + " " + ms + ")";

			new AlertDialog.Builder(this).setCancelable(true)
			.setTitle(getResources().getString(R.string.title_last_time))
			.setMessage(time).setPositiveButton(getResources().getString(R.string.dialog_ok), null).show();
			break;}
		case R.id.action_help: {
			dialog_help();
			break;}
		case R.id.action_about: {
			dialog_about();
			break;}
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;
	}

	private void chronometer_listener() {

		chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
			@Override
			public void onChronometerTick(Chronometer chronometer) {
				// Elapsed time is derived from the base rather than counted per tick, so it stays
				// correct across pauses that shift the base.
				long elapsed_millis = SystemClock.elapsedRealtime() - chronometer.getBase();

				int s = (int) (elapsed_millis / 1000) % 60;
				int m = (int) ((elapsed_millis / 60000) % 60);
				int h = (int) ((elapsed_millis / 3600000) % 24);

				if ( pref_read_time ) { check_times(s, m, h); } // User prefer text to speech output

			}
		});
	}
	/**
	 * Called once per tick, about once per second. Examples: 0:00:20 announces 20 seconds; 0:05:00
	 * announces 5 minutes; 1:00:00 announces 1 hours; 0:00:00 announces nothing. The ten-second
	 * announcements also repeat in minute zero of every later hour, e.g. at 1:00:10.
	 */
	private void check_times(int s, int m, int h) {
		if ( m == 0 && (s == 10 || s == 20 || s == 30 || s == 40 || s == 50) ) { 
			if ( pref_tts_only_english ) {
				convert_text_to_speech(s + " seconds"); // English
			} else {
				convert_text_to_speech(s + " " + getResources().getString(R.string.tts_seconds)); // Translated text to speech string
			}
		}
		// Requiring h == 0 limits minute announcements to the first hour.
		if ( s == 0 && m != 0 && h == 0 ) {
			if ( pref_tts_only_english ) {
				convert_text_to_speech(m + " minutes"); // English
			} else {
				convert_text_to_speech(m + " " + getResources().getString(R.string.tts_minutes)); // Translated text to speech string
			}
		}
		if ( s == 0 && m == 0 && h != 0 ) { 
			if ( pref_tts_only_english ) {
				convert_text_to_speech(h + " hours"); // English
			} else {
				convert_text_to_speech(h + " " + getResources().getString(R.string.tts_hours)); // Translated text to speech string
			}
		}
	}

	private void dialog_help() {
		new AlertDialog.Builder(this).setIcon(R.drawable.ic_menu_help)
		.setTitle(getResources().getString(R.string.help_title))
		.setCancelable(false)
		.setMessage(getResources().getString(R.string.help_text))
		.setPositiveButton(getResources().getString(R.string.dialog_ok), null)
		.setNegativeButton(getResources().getString(R.string.button_email), 
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
						"mailto","support@app-mail.example", null));
				startActivity(Intent.createChooser(intent, 
						getBaseContext().getResources().getString(R.string.email_chooser_title)));
			}
		}).show();
	}

	private void dialog_about() {
		new AlertDialog.Builder(this)
		.setTitle(getResources().getString(R.string.about_title))
		.setCancelable(false)
		.setMessage(getResources().getString(R.string.about_text))
		.setIcon(R.drawable.ic_menu_info_details)
		.setPositiveButton(getResources().getString(R.string.dialog_ok), null).show();
	}

	/**
	 * Text to speech callBack
	 */
	private void initialize_text_to_speech() {
		// The engine starts asynchronously; onInit reports the outcome later on the main thread.
		text_to_speech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
				if ( status == TextToSpeech.SUCCESS ) {
					// Setting the engine's current language again is used only to learn whether
					// its voice data is installed and supported.
					Locale default_tts_locale = text_to_speech.getLanguage();
					int result = text_to_speech.setLanguage(default_tts_locale);

					if ( result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
						// Language data is missing or the language is not supported 
						Toast.makeText(getBaseContext(), getBaseContext().getResources()
								.getString(R.string.language_not_support), Toast.LENGTH_LONG).show();
					}
				} else {
					// init for TTS not successful
					Toast.makeText(getBaseContext(), getBaseContext().getResources()
							.getString(R.string.initialization_failed), Toast.LENGTH_LONG).show();
				}

				// Registered whatever the init status, so the audio focus taken before speaking is
				// released when an utterance finishes.
				text_to_speech.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener() {
					@Override
					public void onUtteranceCompleted(String utteranceId) {
						audio_manager.abandonAudioFocus(audio_focus_listener);
					}
				});
			}
		});	
	}

	/**
	 * Text to speech functionality
	 * @param text message to read out loud
	 */
	private void convert_text_to_speech(String text) {
		if ( text != null && !text.equals("") ) { // make sure string its not empty or null
			// A transient focus gain asks other players to pause or duck only while the
			// announcement plays.
			audio_manager.requestAudioFocus(audio_focus_listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
			HashMap<String, String> params = new HashMap<String, String>();
			// The completion listener is called only for utterances that carry an utterance id, so
			// this parameter is what lets audio focus be abandoned afterwards.
			params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "TTS");
			// QUEUE_FLUSH drops any announcement still playing, so a late one never delays the
			// next.
			text_to_speech.speak(text, TextToSpeech.QUEUE_FLUSH, params);
		}
	}
}
