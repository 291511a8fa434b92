// Stand-in for the data SDK's request parameters: the name/value pairs of one request, in order.
package com.thinkland.sdk.android;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class Parameters {
	private final List<String[]> pairs = new ArrayList<String[]>();

	public void add(String key, String value) {
		pairs.add(new String[] { key, value });
	}

	/** The pairs as a URL-encoded query, e.g. consName=%E7%99%BD...&type=today. */
	String encode() throws UnsupportedEncodingException {
		StringBuilder query = new StringBuilder();
		for (String[] pair : pairs) {
			if (query.length() > 0) {
				query.append('&');
			}
			query.append(URLEncoder.encode(pair[0], "UTF-8")).append('=')
					.append(URLEncoder.encode(pair[1], "UTF-8"));
		}
		return query.toString();
	}
}
