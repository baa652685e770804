/*
 * Reacts to any broadcast it is registered for by logging the action, starting StartPushService
 * and asking KeepAliveUtils to register push; StartPushService registers it at runtime for
 * screen-off events.
 */
package com.quadedex.umarket.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quadedex.umarket.service.StartPushService;
import com.quadedex.umarket.util.KeepAliveUtils;
import com.quadedex.umarket.util.Logger;

public class BootBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.info("BootBroadcastReceiver", intent.getAction());
        context.startService(new Intent(context, StartPushService.class));
        KeepAliveUtils.registerPushIfNotPushProcess(context);
    }
}
