/*
 * Routes GCM broadcasts to GCMIntentService instead of the library's default service class name.
 */
package com.fenvarix;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

public class WacGcmBroadcastReceiver extends GCMBroadcastReceiver {

	@Override
	protected String getGCMIntentServiceClassName(Context context) {
		return GCMIntentService.class.getName();
	}

}
