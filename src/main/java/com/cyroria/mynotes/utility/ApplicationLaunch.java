/*
 * Builds, on start, the one DatabaseManager that the rest of the app reaches through a static
 * field, and records itself as the instance that getInstance returns. Both statics stay null until
 * onCreate has run. Screen views and events go to an analytics tracker that is made the first time
 * it is needed.
 */
package com.cyroria.mynotes.utility;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * The application: it opens the notes database that every screen reaches through
 * databaseManagerStatic, and sends screen views and events to analytics.
 */
public class ApplicationLaunch extends Application {

	public static DatabaseManager databaseManagerStatic;

	private static ApplicationLaunch mInstance;
	private Tracker mTracker;

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		databaseManagerStatic = new DatabaseManager(this);
	}

	public static synchronized ApplicationLaunch getInstance() {
		return mInstance;
	}

	private synchronized Tracker getTracker() {
		if (mTracker == null) {
			// The tracker is made lazily while holding the instance lock, so concurrent first
			// calls share one tracker.
			mTracker = GoogleAnalytics.getInstance(this).newTracker("UA-00000000-0");
		}
		return mTracker;
	}

	public void trackScreenView(String screenName) {
		Tracker tracker = getTracker();
		tracker.setScreenName(screenName);
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	public void trackEvent(String category, String action, String label) {
		getTracker().send(new HitBuilders.EventBuilder(category, action).setLabel(label).build());
	}
}
