/*
 * Holds the shared network-error message and a check for whether any network is connected.
 */
package com.cyrenix.constellation;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

public class Util {
	// 网络异常
	public static final String NoInternet = "请检查是否打开WIFI或移动数据!";
	ConnectivityManager con;
	private static Handler handler;


	/**
	 * 检查网络
	 */
	public boolean getInternet() {
		boolean flag = false;
		// 获取手机上的网络并判断是否可用
		NetworkInfo[] network = con.getAllNetworkInfo();
		// Returns true at the first interface in the CONNECTED state; an empty array gives false.
		for (NetworkInfo net : network) {
			if (net.getState() == NetworkInfo.State.CONNECTED) {
				flag = true;
				break;
			}
		}
		return flag;
	}
}
