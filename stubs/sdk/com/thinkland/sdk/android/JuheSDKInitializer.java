// Stand-in for the data SDK's initializer (no registry serves the SDK): keeps the application
// context that later requests need.
package com.thinkland.sdk.android;

import android.content.Context;

public class JuheSDKInitializer {
	static Context context;

	public static void initialize(Context mContext) {
		context = mContext.getApplicationContext();
	}
}
