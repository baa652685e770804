// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.modelbase.BaseResp): WeChat's answer to a request, as the
// WeChat app hands it back to the app's entry activity (see IWXAPI.handleIntent).
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
    }

    static final String KEY_TYPE = "type";
    static final String KEY_ERR_CODE = "errCode";

    public int errCode;

    public BaseResp() {
    }

    /** Reads the answer from the bundle WeChat sent back. */
    public BaseResp(Bundle bundle) {
        errCode = bundle.getInt(KEY_ERR_CODE);
    }

    /** The kind of request this answers. */
    public abstract int getType();

    /** Writes the answer into the bundle WeChat sends back. */
    public void toBundle(Bundle bundle) {
        bundle.putInt(KEY_TYPE, getType());
        bundle.putInt(KEY_ERR_CODE, errCode);
    }

    /** The kind of answer a bundle from WeChat carries, 0 for none. */
    public static int typeOf(Bundle bundle) {
        return bundle == null ? 0 : bundle.getInt(KEY_TYPE);
    }
}
