/*
 * Sets up app-wide crash reporting: when the process starts, ACRA is initialised with the settings
 * in the class annotation.
 */
package com.prirolor.chronometer.app;

import android.app.Application;

import com.prirolor.chronometer.R;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

/**
 * In toast mode ACRA shows the crash_toast_text message after a crash and sends the report by
 * email.
 */
@ReportsCrashes(
     formKey = "",
     mailTo = "crash.reports@app.example", mode = ReportingInteractionMode.TOAST, resToastText = R.string.crash_toast_text
     )

public class ACRAreport extends Application {

	@Override
	public void onCreate() {
		super.onCreate();

		// The following line triggers the initialization of ACRA
		ACRA.init(this);
	}
}
