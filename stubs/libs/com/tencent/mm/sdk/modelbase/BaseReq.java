// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.modelbase.BaseReq): a request the app sends to WeChat.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {

    /** Whether the request carries everything WeChat needs. */
    public abstract boolean checkArgs();

    /** Writes the request into the bundle handed to WeChat. */
    public abstract void toBundle(Bundle bundle);
}
