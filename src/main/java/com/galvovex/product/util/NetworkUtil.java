/*
 * Reports whether a network is usable by asking ConnectivityManager for the active network. No
 * active network gives false; otherwise that network's isAvailable flag is returned.
 */
package com.galvovex.product.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

	/**
	 * 传context实现是否联网
	 * @param context Activity-->getApplicationContext()
	 */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetworkInfo2(context);
		if (info != null) {
	            return info.isAvailable();
	    }
	    return false;
	}

	/**
	 * 传context获取 NetworkInfo
	 */
	private static NetworkInfo getActiveNetworkInfo2(Context context) {
		// CONNECTIVITY_SERVICE is a static constant, read here through the instance.
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
		return manager.getActiveNetworkInfo();
	}
}
