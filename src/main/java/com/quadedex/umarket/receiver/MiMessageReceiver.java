/*
 * Receives callbacks from the Xiaomi push SDK. Every callback logs its message. Only the
 * notification-arrived callback does more: it posts an event on RxBus so other parts of the app
 * can react.
 */
package com.quadedex.umarket.receiver;

import android.content.Context;
import android.util.Log;

import com.quadedex.umarket.holder2.PushNotificationArrivedEvent;
import com.quadedex.umarket.util.RxBus;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

/**
 * Description:小米消息接收器
 */
public class MiMessageReceiver extends PushMessageReceiver {
    private static final String TAG = MiMessageReceiver.class.getSimpleName();

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        // Pass-through messages are only logged here, and their payload is not acted on.
        Log.d(TAG, "onReceivePassThroughMessage is called. " + message.toString());
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Log.d(TAG, "onNotificationMessageClicked is called. " + message.toString());
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Log.d(TAG, "onNotificationMessageArrived is called. " + message.toString());
        // The event carries no data, so subscribers learn only that a push notification arrived,
        // not what it contained.
        RxBus.post(new PushNotificationArrivedEvent());
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        Log.d(TAG, "onReceiveRegisterResult is called. " + message.toString());
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Log.d(TAG, "onCommandResult is called. " + message.toString());
    }
}
