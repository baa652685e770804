package com.quadedex.umarket.util.pay;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * 支付订单参数与签名：the order parameters PayHelper sends and their MD5 signature.
 */
public class ParamSigner {

    /**
     * The order's parameters, sorted by key. The payer is sent as "uid,account", as the other pay ways send it.
     */
    public static Map<String, String> buildOrderParamMap(String appId, int uid, String account, double fee) {
        Map<String, String> params = new TreeMap<>();
        params.put("app_id", appId);
        params.put("out_trade_no", uid + "_" + System.currentTimeMillis());
        params.put("total_amount", String.format(Locale.US, "%.2f", fee));
        params.put("passback_params", uid + "," + account);
        params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        return params;
    }

    /**
     * The order as key=value pairs joined by '&', values URL-encoded.
     */
    public static String buildOrderParam(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            try {
                sb.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return sb.toString();
    }

    /**
     * The text that is signed: key=value pairs joined by '&', values as they are.
     */
    public static String buildSignContent(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }

    /**
     * The MD5 digest of the content, as 32 lower-case hex digits.
     */
    public static String sign(String content) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(content.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
