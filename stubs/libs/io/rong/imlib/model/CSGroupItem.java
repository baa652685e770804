// Stand-in for RongCloud IMLib's io.rong.imlib.model.CSGroupItem (the SDK is not served): a customer-service group offered for choice.
package io.rong.imlib.model;

public class CSGroupItem {
}
