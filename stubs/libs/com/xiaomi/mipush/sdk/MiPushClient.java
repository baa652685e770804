/*
 * Stand-in for the Xiaomi push SDK's MiPushClient (com.xiaomi.mipush.sdk): registering hands the
 * result of the registration to the app's own PushMessageReceiver as a broadcast, as the SDK does.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.UUID;

public class MiPushClient {

    /** Registers the app with the push service; the answer reaches the app's PushMessageReceiver. */
    public static void registerPush(Context context, String appId, String appKey) {
        Intent intent;
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            intent = new Intent(PushMessageReceiver.ACTION_ERROR);
            intent.putExtra(PushMessageReceiver.EXTRA_RESULT_CODE, PushMessageReceiver.ERROR_INVALID_APP);
            intent.putExtra(PushMessageReceiver.EXTRA_REASON, "invalid app id or app key");
        } else {
            intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE);
            intent.putExtra(PushMessageReceiver.EXTRA_ARGUMENT,
                    UUID.nameUUIDFromBytes((appId + "/" + context.getPackageName()).getBytes()).toString());
        }
        intent.putExtra(PushMessageReceiver.EXTRA_COMMAND, PushMessageReceiver.COMMAND_REGISTER);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
