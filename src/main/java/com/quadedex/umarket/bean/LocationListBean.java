/*
 * Read-only geocoding reply with a status and a list of addresses.
 */
package com.quadedex.umarket.bean;

import java.util.List;

/**
 * Google geocoding result (maps/api/geocode/json):
 * status:OK 或错误码
 * results:地址，每条有完整地址 formatted_address
 */
public class LocationListBean {

    private String status;
    private List<ResultsBean> results;

    public String getStatus() {
        return status;
    }

    /**
     * Null, not an empty list, when the reply has no results key.
     */
    public List<ResultsBean> getResults() {
        return results;
    }

    public static class ResultsBean {
        private String formatted_address;

        public String getFormatted_address() {
            return formatted_address;
        }
    }
}
