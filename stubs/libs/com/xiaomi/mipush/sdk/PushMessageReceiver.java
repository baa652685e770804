/*
 * Stand-in for the Xiaomi push SDK's PushMessageReceiver (com.xiaomi.mipush.sdk): turns the push
 * service's broadcasts into calls of the callbacks an app overrides.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
    static final String ACTION_ERROR = "com.xiaomi.mipush.ERROR";
    static final String EXTRA_COMMAND = "command";
    static final String EXTRA_RESULT_CODE = "result_code";
    static final String EXTRA_REASON = "reason";
    static final String EXTRA_ARGUMENT = "argument";
    static final String COMMAND_REGISTER = "register";
    static final long ERROR_INVALID_APP = 70000001L;

    @Override
    public void onReceive(Context context, Intent intent) {
        String command = intent.getStringExtra(EXTRA_COMMAND);
        if (command != null) {
            MiPushCommandMessage message = new MiPushCommandMessage(command,
                    intent.getLongExtra(EXTRA_RESULT_CODE, 0L), intent.getStringExtra(EXTRA_REASON),
                    intent.getStringExtra(EXTRA_ARGUMENT));
            if (COMMAND_REGISTER.equals(command)) {
                onReceiveRegisterResult(context, message);
            }
            onCommandResult(context, message);
        } else if (ACTION_MESSAGE_ARRIVED.equals(intent.getAction())) {
            onNotificationMessageArrived(context, new MiPushMessage(intent.getExtras()));
        } else if (ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            onReceivePassThroughMessage(context, new MiPushMessage(intent.getExtras()));
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    /**
     * Nothing in this stub ever calls this, whereas the push SDK calls it when the user taps a
     * pushed notification.
     */
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }
}
