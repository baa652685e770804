/*
 * Nested result of an IP location lookup, read as content, then address_detail, then province or
 * city.
 */
package com.quadedex.umarket.bean;

/**
 * 百度IP定位结果 (location/ip)
 * content.address_detail.province:省份
 * content.address_detail.city:城市
 */
public class BaiduLocationBean {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private AddressDetailBean address_detail;

        public AddressDetailBean getAddress_detail() {
            return address_detail;
        }
    }

    /**
     * Any level can be null when its key is missing, so callers must check each getter in turn.
     */
    public static class AddressDetailBean {

        private String province;
        private String city;

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }
    }
}
