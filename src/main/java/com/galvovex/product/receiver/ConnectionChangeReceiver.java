/*
 * Listens for connectivity broadcasts and records in the application's appInitializer whether a
 * network is available, showing a toast on disconnect and when mobile data is in use. Each
 * broadcast first sets the flag true; only a connectivity action reporting no active network or an
 * unavailable one clears it.
 */
package com.galvovex.product.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.util.ToastUtil;

public class ConnectionChangeReceiver extends BroadcastReceiver {
	private String tag = "ConnectionChangeReceiver";
	private ConnectivityManager connectivityManager;
	private NetworkInfo networkInfo;
	private ReaderApplication application;

	@Override
	public void onReceive(Context context, Intent intent) {
		application = ReaderApplication.getInstance();
		application.appInitializer.networkAvailable = true;
		// Any other action leaves networkAvailable true from the line above.
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			// 获得ConnectivityManager对象
			connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// 获取ConnectivityManager对象对应的NetworkInfo对象
			// 获取活动网络连接信息
			networkInfo = connectivityManager.getActiveNetworkInfo();
			// A null active network means no connection at all; either case clears the flag and
			// tells the user.
			if (networkInfo == null || !networkInfo.isAvailable()) {
				// 当前网络不可用
				application.appInitializer.networkAvailable = false;
				ToastUtil.showToast(context, "已断开网络");
			} else {
				String name = networkInfo.getTypeName();
				// Wifi and mobile set the flag again, ethernet and other types keep the true set
				// at the start, and only mobile warns about data usage.
				if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					// 当前使用的是wifi连接
					application.appInitializer.networkAvailable = true;
				} else if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
					// 当前使用的是以太网连接
				} else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					// 当前使用的是手机连接
					application.appInitializer.networkAvailable = true;
					ToastUtil.showToast(context, "您使用的是数据连接请注意您的流量");
				}
			}
		}
	}
}
