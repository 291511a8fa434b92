/*
 * Initializes the SDK that the app uses for remote data once, when the process starts.
 */
package com.cyrenix.constellation;

import android.app.Application;

import com.thinkland.sdk.android.JuheSDKInitializer;

public class MyApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		JuheSDKInitializer.initialize(getApplicationContext());
	}
}
