/*
 * Stand-in for the Xiaomi push SDK's MiPushMessage (com.xiaomi.mipush.sdk): one pushed message,
 * carrying the fields the push service sent, read by the app only through toString().
 */
package com.xiaomi.mipush.sdk;

import android.os.Bundle;

import java.util.Map;
import java.util.TreeMap;

public class MiPushMessage {
    private final Map<String, String> fields = new TreeMap<>();

    MiPushMessage(Bundle extras) {
        if (extras != null) {
            for (String key : extras.keySet()) {
                fields.put(key, String.valueOf(extras.get(key)));
            }
        }
    }

    @Override
    public String toString() {
        return "MiPushMessage" + fields;
    }
}
