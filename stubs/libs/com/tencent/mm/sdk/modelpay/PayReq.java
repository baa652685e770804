// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.modelpay.PayReq): a signed WeChat payment order.
package com.tencent.mm.sdk.modelpay;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;

    @Override
    public boolean checkArgs() {
        // An empty appId still passes this stub's check, whereas the WeChat SDK's PayReq check
        // also rejects an empty appId.
        return !TextUtils.isEmpty(partnerId) && !TextUtils.isEmpty(prepayId) && !TextUtils.isEmpty(packageValue)
                && !TextUtils.isEmpty(nonceStr) && !TextUtils.isEmpty(timeStamp) && !TextUtils.isEmpty(sign);
    }

    @Override
    public void toBundle(Bundle bundle) {
        bundle.putString("appid", appId);
        bundle.putString("partnerid", partnerId);
        bundle.putString("prepayid", prepayId);
        bundle.putString("package", packageValue);
        bundle.putString("noncestr", nonceStr);
        bundle.putString("timestamp", timeStamp);
        bundle.putString("sign", sign);
    }
}
