// Stand-in for the data SDK's callback: JuheData calls it on the main thread.
package com.thinkland.sdk.android;

public interface DataCallBack {
	void onSuccess(int statusCode, String responseString);

	void onFinish();

	void onFailure(int statusCode, String responseString, Throwable throwable);
}
