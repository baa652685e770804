// Stand-in for RongCloud IMLib's io.rong.imlib.model.CustomServiceMode (the SDK is not served): who answers in a customer-service session.
package io.rong.imlib.model;

public enum CustomServiceMode {
}
