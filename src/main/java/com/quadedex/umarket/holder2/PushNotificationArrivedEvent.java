/*
 * Empty type whose instances carry no data, only their class.
 */
package com.quadedex.umarket.holder2;

public class PushNotificationArrivedEvent {
}
