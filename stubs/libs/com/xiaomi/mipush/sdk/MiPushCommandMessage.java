/*
 * Stand-in for the Xiaomi push SDK's MiPushCommandMessage (com.xiaomi.mipush.sdk): the answer to a
 * command such as register, read by the app only through toString().
 */
package com.xiaomi.mipush.sdk;

public class MiPushCommandMessage {
    private final String command;
    private final long resultCode;
    private final String reason;
    private final String argument;

    MiPushCommandMessage(String command, long resultCode, String reason, String argument) {
        this.command = command;
        this.resultCode = resultCode;
        this.reason = reason;
        this.argument = argument;
    }

    @Override
    public String toString() {
        return "command={" + command + "}, resultCode={" + resultCode + "}, reason={" + reason
                + "}, arguments={" + argument + "}";
    }
}
