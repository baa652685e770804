// Stand-in for RongCloud IMLib's io.rong.imlib.model.CSCustomServiceInfo (the SDK is not served): the visitor's details for a customer-service session.
package io.rong.imlib.model;

public class CSCustomServiceInfo {
}
