package com.elnerix.nscexamprep;

import android.app.Application;
import android.content.Context;

import com.facebook.a.g;
import com.facebook.j;
import com.facebook.stetho.Stetho;
import com.google.firebase.database.d;

public class App extends Application {
	private static App instance;
	private d database;

	public static App getInstance() {
		return instance;
	}

	/**
	 * Fixed value, whatever subject the intent carries.
	 */
	public static String getSubjectName() {
		return "maths";
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this runs. It is set before the SDK setup calls that
		// follow.
		instance = this;
		Stetho.initializeWithDefaults(this);
		j.a(this.getApplicationContext());
		g.a(this);
		database = com.google.firebase.database.f.a().b();
		com.google.firebase.b.a_2.a().b();
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		androidx.j.a_2.a(this);
	}
}
