// Stand-in for RongCloud IMLib's io.rong.imlib.CustomServiceConfig (the SDK is not served): the settings of a started customer-service session.
package io.rong.imlib;

public class CustomServiceConfig {
}
