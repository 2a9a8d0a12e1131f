/*
 * Application class that starts Crashlytics through Fabric, initializes the shared user,
 * preference, parsing and display helpers, and installs MultiDex. It wraps the default
 * uncaught-exception handler so crashes are reported first. It also registers itself for activity
 * lifecycle callbacks to keep a live-activity count and a reference to the current activity.
 */
package com.fenvarix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.cybetor.ui.managers.ParseManager;
import com.cybetor.ui.managers.UserManager;
import com.cybetor.ui.managers.UserPreferences;
import com.cybetor.utils.DisplayMetricsUtils;
import com.cybetor.utils.Utils;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class WacApplication extends Application implements Application.ActivityLifecycleCallbacks {
	Activity activity;
	int activityCount = 0;

	@Override
	public void onCreate() {
		super.onCreate();

		Fabric.with(this, new Crashlytics());

		Context context = getApplicationContext();
		UserManager.initialize(context);
		UserPreferences.initialize(context);
		ParseManager.initialize();
		DisplayMetricsUtils.initialize(context);
		registerActivityLifecycleCallbacks(this);

		// The previous handler is captured before it is replaced, so the platform's own crash
		// handling still runs after Crashlytics logs the throwable; without one, the process exits
		// with status 1.
		final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
			throwable.printStackTrace();
			Crashlytics.logException(throwable);
			if (previousHandler != null) {
				previousHandler.uncaughtException(thread, throwable);
			} else {
				System.exit(1);
			}

		});

		Utils.log(this, "getPackageName() : " + getPackageName());
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex is installed in attachBaseContext, which runs before onCreate, so classes in
		// secondary dex files are loadable by the time onCreate runs.
		MultiDex.install(this);
	}

	private void log(int count) {
		Log.d("App", "count is " + count);
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		this.activity = activity;
		// activityCount is the number of created activities minus the number destroyed.
		activityCount++;
		log(activityCount);

	}

	@Override
	public void onActivityStarted(Activity activity) {
		this.activity = activity;
		log(activityCount);
	}

	@Override
	public void onActivityResumed(Activity activity) {
		this.activity = (activity);
		log(activityCount);
	}

	@Override
	public void onActivityPaused(Activity activity) {

		log(activityCount);
	}

	@Override
	public void onActivityStopped(Activity activity) {
		log(activityCount);
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		log(activityCount);
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		activityCount--;
		// Clamps the count at zero if more destroys than creates are seen.
		if (activityCount < 0) activityCount = 0;
		// The reference is cleared only when the destroyed activity is the one being tracked.
		if (this.activity == activity) this.activity = null;
		log(activityCount);
	}

}
