/*
 * Drives WeChat login in two parts: sendLoginRequest asks the WeChat app for authorisation, and
 * WeChat later opens this activity with its answer. onCreate hands the intent to the SDK, which
 * calls onResp, and closes the screen at once; onResp trades the code for a token, then the token
 * for the user's profile, both off the main thread, and posts the profile on RxBus as a
 * UserInfoHolder. Failures are only logged, so listeners hear nothing when a step fails.
 */
package com.quadedex.umarket.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.quadedex.umarket.MainApp;
import com.quadedex.umarket.bean.WxAccessTokenInfo;
import com.quadedex.umarket.bean.WxUserInfo;
import com.quadedex.umarket.holder2.UserInfoHolder;
import com.quadedex.umarket.network.DatingApi;
import com.quadedex.umarket.network.DatingRetrofit;
import com.quadedex.umarket.util.Logger;
import com.quadedex.umarket.util.RxBus;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 微信登录：向微信请求授权；微信带着授权码打开本页，用它换取 access token 和用户信息，再以 UserInfoHolder 发给登录页。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Used only to tag the error log in onResp.
     */
    private static final String TAG = Logger.buildTag("WXEntryActivity");
    private static final String APP_ID = "YOUR_WX_APP_ID";
    private static final String APP_SECRET = "YOUR_WX_APP_SECRET";

    /**
     * Registers the app id on every call before sending, so a login works even if nothing
     * registered it earlier.
     */
    public static void sendLoginRequest() {
        IWXAPI api = WXAPIFactory.createWXAPI(MainApp.getInstance(), APP_ID);
        api.registerApp(APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo is the scope that lets the token be used for sns/userinfo; a base scope
        // would not give the profile.
        req.scope = "snsapi_userinfo";
        api.sendReq(req);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent calls onResp on this thread before finish runs, and the request chain
        // started there is not tied to this activity, so finishing right away does not cut it off.
        WXAPIFactory.createWXAPI(this, APP_ID).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Cancelled or denied logins and answers that are not login answers end here without any
        // event.
        if (resp.errCode != BaseResp.ErrCode.ERR_OK || !(resp instanceof SendAuth.Resp)) {
            return;
        }
        final DatingApi api = DatingRetrofit.getDatingApi();
        // The code is exchanged for access_token and openid; flatMap then issues the profile
        // request with them, so the two calls always run in order.
        api.getWxAccessToken(APP_ID, APP_SECRET, ((SendAuth.Resp) resp).code)
                .flatMap(new Func1<WxAccessTokenInfo, Observable<WxUserInfo>>() {
                    @Override
                    public Observable<WxUserInfo> call(WxAccessTokenInfo tokenInfo) {
                        return api.getWxUserInfo(tokenInfo.getAccess_token(), tokenInfo.getOpenid());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<WxUserInfo>() {
                    @Override
                    public void call(WxUserInfo wxUserInfo) {
                        // The profile is posted on the main thread, where observeOn put it.
                        RxBus.post(new UserInfoHolder(wxUserInfo));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An error in either request ends the chain here; it is logged and nothing
                        // is posted.
                        Logger.error(TAG, throwable.toString());
                    }
                });
    }
}
