/*
 * Checks that the Application named in the manifest sets up ACRA to mail reports in toast mode. A
 * handled exception must then show the crash toast and start a send intent addressed to the report
 * recipient. The test polls for that intent, because the report is not sent at once.
 */
package com.prirolor.chronometer.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.prirolor.chronometer.R;

import java.time.Duration;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Crash reports: the manifest's Application initialises ACRA, which toasts and mails a report. */
@RunWith(RobolectricTestRunner.class)
public class ACRAreportTest {

	@Test
	public void crashShowsTheToastAndMailsAReport() throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof ACRAreport);
		assertEquals("crash.reports@app.example", ACRA.getConfig().mailTo());
		assertEquals(ReportingInteractionMode.TOAST, ACRA.getConfig().mode());
		// ACRA's handler would end an uncaught exception with System.exit, killing the test JVM.
		Thread.setDefaultUncaughtExceptionHandler(null);

		// Reports an exception by hand instead of throwing one, so the test thread keeps running.
		ACRA.getErrorReporter().handleException(new RuntimeException("test crash"));
		Intent mail = null;
		// Polls up to 100 times; each round moves the fake main looper 100 ms and sleeps 50 ms of
		// real time, which gives the report work time to finish, because idleFor does not run it.
		for (int i = 0; i < 100 && mail == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
			mail = shadowOf(app).getNextStartedActivity();
		}
		assertEquals(app.getString(R.string.crash_toast_text), ShadowToast.getTextOfLatestToast());
		assertNotNull(mail);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		// EXTRA_EMAIL holds exactly one recipient, the configured mailTo address.
		assertArrayEquals(new String[] { "crash.reports@app.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}
}
