package com.quadedex.umarket.bean;

/**
 * Google geocoding result (maps/api/geocode/json). No caller reads a member yet.
 */
public class LocationListBean {
}
