/*
 * A broadcast receiver whose onReceive does nothing with any intent, carrying a static clientId
 * and per-instance push client id and registration, initialization and connection flags.
 */
package com.galvovex.product.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GexinMsgReceiver extends BroadcastReceiver {
	private String TAG = GexinMsgReceiver.class.getSimpleName();
	public static String clientId = "";


	public String pushClientId = null;

	private boolean registered = false;
	private boolean initialized = false;
	private boolean connected = false;

	@Override
	public void onReceive(Context context, Intent intent) {

	}

}
