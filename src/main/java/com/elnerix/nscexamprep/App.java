/*
 * Sets up process-wide services once, when the app launches. It stores itself in a static field
 * that getInstance returns, then starts Stetho, the Facebook SDK and app-event logging, and takes
 * Firebase database and storage references.
 */
package com.elnerix.nscexamprep;

import android.app.Application;
import android.content.Context;

import com.facebook.appevents.AppEventsLogger;
import com.facebook.FacebookSdk;
import com.facebook.stetho.Stetho;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;

public class App extends Application {
	private static App instance;
	private DatabaseReference database;

	public static App getInstance() {
		return instance;
	}

	public static String getSubjectName() {
		return "maths";
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		Stetho.initializeWithDefaults(this);
		FacebookSdk.sdkInitialize(this.getApplicationContext());
		AppEventsLogger.activateApp(this);
		database = FirebaseDatabase.getInstance().getReference();
		FirebaseStorage.getInstance().getReference();
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex has to be installed here, before onCreate runs, so that classes in secondary
		// dex files can be loaded.
		androidx.multidex.MultiDex.install(this);
	}
}
