// Stand-in for the data SDK's request runner (no registry serves the SDK). It sends the request
// over HTTP off the main thread and calls back on the main thread. The system property
// "juhe.server" (e.g. http://127.0.0.1:8080) replaces the URL's scheme, host and port; unset, the
// URL is used as given.
package com.thinkland.sdk.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class JuheData {

	public static void executeWithAPI(Context context, int apiId, final String url,
			final String method, final Parameters params, final DataCallBack callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		if (JuheSDKInitializer.context == null) {
			answer(main, callBack, 0, "JuheSDKInitializer.initialize was not called",
					new IllegalStateException("SDK not initialized"));
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				int status = 0;
				try {
					String query = params.encode();
					boolean get = "GET".equalsIgnoreCase(method);
					HttpURLConnection connection = (HttpURLConnection) new URL(
							target(url) + (get ? "?" + query : "")).openConnection();
					connection.setRequestMethod(method.toUpperCase());
					connection.setConnectTimeout(5000);
					connection.setReadTimeout(10000);
					if (!get) {
						connection.setDoOutput(true);
						connection.setRequestProperty("Content-Type",
								"application/x-www-form-urlencoded");
						OutputStream out = connection.getOutputStream();
						out.write(query.getBytes("UTF-8"));
						out.close();
					}
					status = connection.getResponseCode();
					boolean ok = status >= 200 && status < 300;
					InputStream in = ok ? connection.getInputStream() : connection.getErrorStream();
					String body = read(in);
					connection.disconnect();
					answer(main, callBack, status, body, ok ? null
							: new Exception("HTTP " + status));
				} catch (Exception e) {
					answer(main, callBack, status, null, e);
				}
			}
		}).start();
	}

	private static String target(String url) throws Exception {
		String server = System.getProperty("juhe.server");
		if (server == null || server.isEmpty()) {
			return url;
		}
		URL given = new URL(url);
		return server.replaceAll("/+$", "") + given.getFile();
	}

	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				bytes.write(buffer, 0, n);
			}
			in.close();
		}
		return bytes.toString("UTF-8");
	}

	/** onSuccess when throwable is null, else onFailure; then onFinish; on the main thread. */
	private static void answer(Handler main, final DataCallBack callBack, final int status,
			final String body, final Throwable throwable) {
		main.post(new Runnable() {
			@Override
			public void run() {
				if (throwable == null) {
					callBack.onSuccess(status, body);
				} else {
					callBack.onFailure(status, body, throwable);
				}
				callBack.onFinish();
			}
		});
	}
}
