// Stand-in for RongCloud IMLib's io.rong.imlib.ICustomServiceListener (the SDK is not served): customer-service session events.
package io.rong.imlib;

import java.util.List;

import io.rong.imlib.model.CSGroupItem;
import io.rong.imlib.model.CustomServiceMode;

public interface ICustomServiceListener {

    void onSuccess(CustomServiceConfig config);

    void onError(int code, String message);

    void onModeChanged(CustomServiceMode mode);

    void onQuit(String message);

    void onPullEvaluation(String dialogId);

    void onSelectGroup(List<CSGroupItem> groups);
}
