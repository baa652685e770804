/*
 * Starts payments through three SDKs. Each entry point asks the backend API for server-side data
 * on an io thread, receives it on the main thread and passes it to the matching SDK. Each
 * subscription is added to the caller's CompositeSubscription, so the caller can unsubscribe to
 * drop pending callbacks. The Alipay flow reports its result by posting a Message to the caller's
 * Handler, which the caller then passes to handlePayResult; the WeChat flow signs its request
 * locally with buildSign.
 */
package com.quadedex.umarket.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.quadedex.umarket.MainApp;
import com.quadedex.umarket.bean.UnionPayBean;
import com.quadedex.umarket.bean.WeixinPayBean;
import com.quadedex.umarket.network.DatingRetrofit;
import com.quadedex.umarket.util.pay.ParamSigner;
import com.quadedex.umarket.util.pay.PayResult;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class PayHelper {

    private static final String TAG = PayHelper.class.getSimpleName();

    /**
     * Marks Alipay result messages; handlePayResult ignores any other what value.
     */
    private static final int PAY_RESULT_WHAT = 1;
    public static final String PAY_TYPE_CODE = "01";

    public static final int MIN_AMOUNT = 50;
    public static final int MID_AMOUNT = 100;
    public static final int MAX_AMOUNT = 300;

    /**
     * MainApp.getAccount() must hold a numeric string, because Integer.parseInt runs before any
     * request and throws NumberFormatException otherwise. orderParams is the query string later
     * handed to the SDK, and content is the form the backend signs.
     */
    public static void payByAlipay(Activity activity, double fee, Handler handler, rx.subscriptions.CompositeSubscription subscriptions) {

        Map<String, String> params = ParamSigner.buildOrderParamMap("", Integer.parseInt(MainApp.getAccount()),
                MainApp.getAccount(), fee);
        String orderParams = ParamSigner.buildOrderParam(params);
        String content = ParamSigner.buildSignContent(params);

        // The raw Action1 receives the backend's signature and casts it to String; any other type
        // fails with ClassCastException inside the callback.
        subscriptions.add(DatingRetrofit.getDatingApi().aliSignature(content).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1() {
                    @Override
                    public void call(Object s) {
                        onSignature((String) s);
                    }

                    public void onSignature(String sign) {
                        try {
                            // The signature is URL-encoded because it is appended to orderParams
                            // as one more query parameter. Java always supports UTF-8, so the
                            // catch is not expected to run.
                            String orderInfo = orderParams + "&sign=" + URLEncoder.encode(sign, "UTF-8");
                            // payV2 blocks while the SDK runs, and this callback is on the main
                            // thread, so the call is moved to a new thread.
                            Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    // 构造PayTask 对象
                                    PayTask alipay = new PayTask(activity);
                                    // 调用支付接口，获取支付结果
                                    Map<String, String> result = alipay.payV2(orderInfo, true);

                                    Log.i("", result.toString());

                                    // The result map reaches the Handler's own thread as msg.obj
                                    // under PAY_RESULT_WHAT, which is the shape handlePayResult
                                    // expects.
                                    Message msg = new Message();
                                    msg.what = PAY_RESULT_WHAT;
                                    msg.obj = result;
                                    handler.sendMessage(msg);
                                }
                            };
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }, new rx.functions.Action1() {
                    @Override
                    public void call(Object throwable) {
                        onError((Throwable) throwable);
                    }

                    public void onError(Throwable error) {
                        Toast.makeText(MainApp.getInstance().getApplicationContext(), "", Toast.LENGTH_SHORT).show();
                    }
                }));
    }

    /**
     * fee is multiplied by 100 before sending, so 50 goes out as 5000. The first argument is the
     * account twice, joined by a comma.
     */
    public static void payByUnionPay(final Context context, rx.subscriptions.CompositeSubscription subscriptions, int fee) {
        subscriptions.add(DatingRetrofit.getDatingApi().getUnionPayTn(MainApp.getAccount() + "," + MainApp.getAccount(), fee * 100)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1() {
                    @Override
                    public void call(Object unionPayBean) {
                        onResult((UnionPayBean) unionPayBean);
                    }

                    public void onResult(UnionPayBean model) {
                        // Only a true status opens the UnionPay SDK with the returned transaction
                        // number; otherwise the user gets a toast and no payment starts.
                        if (model.isStatus()) {
                            UPPayAssistEx.startPay(context, null, null, model.getTn(), "");
                        } else {
                            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new rx.functions.Action1() {
                    @Override
                    public void call(Object throwable) {
                        onError((Throwable) throwable);
                    }

                    public void onError(Throwable error) {
                        Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                    }
                }));
    }

    /**
     * Sends fee times 100, as payByUnionPay does, then builds and signs the WeChat request from
     * the returned unified order.
     */
    public static void payByWeixin(final Context context, int fee, rx.subscriptions.CompositeSubscription subscriptions) {
        subscriptions.add(DatingRetrofit.getDatingApi().weiXinUnifiedOrder(MainApp.getAccount() + "," + MainApp.getAccount(), fee * 100).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1() {
                    @Override
                    public void call(Object model) {
                        onResult((WeixinPayBean) model);
                    }

                    public void onResult(WeixinPayBean model) {
                        IWXAPI mWxApi = WXAPIFactory.createWXAPI(context, "");
                        mWxApi.registerApp("");
                        PayReq req = new PayReq();
                        req.appId = "";
                        req.partnerId = model.getMch_id();
                        req.prepayId = model.getPrepay_id();
                        req.packageValue = "Sign=WXPay";
                        req.nonceStr = model.getNonce_str();
                        // The timestamp is in whole seconds: 12,345,678 ms becomes "12345".
                        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);

                        // TreeMap keeps keys sorted, so buildSign sees appid, noncestr, package,
                        // partnerid, prepayid and timestamp in that order. The values are copied
                        // from req, so the signed values are exactly those sent.
                        SortedMap<Object, Object> parameters = new TreeMap<>();
                        parameters.put("appid", req.appId);
                        parameters.put("partnerid", req.partnerId);
                        parameters.put("prepayid", req.prepayId);
                        parameters.put("noncestr", req.nonceStr);
                        parameters.put("timestamp", req.timeStamp);
                        parameters.put("package", req.packageValue);
                        req.sign = buildSign(parameters);
                        mWxApi.sendReq(req);
                    }
                }, new rx.functions.Action1() {
                    @Override
                    public void call(Object throwable) {
                        onError((Throwable) throwable);
                    }

                    public void onError(Throwable error) {
                        Toast.makeText(MainApp.getInstance().getApplicationContext(), "", Toast.LENGTH_SHORT).show();
                    }
                }));
    }

    /**
     * Joins the sorted entries as k=v& pairs, skipping null or empty values and the keys sign and
     * key, then uppercases ParamSigner.sign of that string. For {appid=a, noncestr=n} the input is
     * "appid=a&noncestr=n&", with the trailing ampersand kept. Keys are cast to String, so a
     * non-String key throws ClassCastException.
     */
    private static String buildSign(SortedMap<Object, Object> parameters) {
        StringBuffer sb = new StringBuffer();
        Set es = parameters.entrySet();
        for (Object e : es) {
            Map.Entry entry = (Map.Entry) e;
            String k = (String) entry.getKey();
            Object v = entry.getValue();
            if (null != v && !"".equals(v) && !"sign".equals(k) && !"key".equals(k)) {
                sb.append(k + "=" + v + "&");
            }
        }
        String stringA = sb.append("").toString();
        return ParamSigner.sign(stringA).toUpperCase();
    }

    /**
     * 处理支付结果
     */
    public static void handlePayResult(Message msg, PayResultListener callback) {
        // Only the Alipay result message is decoded, and msg.obj must be the Map<String, String>
        // posted by payByAlipay. A resultStatus of "9000" counts as success and is tracked after
        // the callback runs. Any other status, including a missing one, goes to onPayFailure.
        // callback must not be null for this message.
        switch (msg.what) {
            case PAY_RESULT_WHAT:
                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                payResult.getResultText();
                String resultStatus = payResult.getResultStatus();
                if (TextUtils.equals(resultStatus, "9000")) {
                    callback.onPaySuccess();
                    Analytics.trackPaySuccess(MainApp.getInstance());
                } else {
                    callback.onPayFailure();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Receives the outcome decoded by handlePayResult; exactly one of its methods is called per
     * Alipay result message.
     */
    public interface PayResultListener {
        void onPaySuccess();

        void onPayFailure();
    }
}
