/*
 * Resolves the two user-info layouts to their bindings. getLayoutId turns a root view's tag into a
 * layout id, getDataBinder turns that id and the root view into a binding, and convertBrIdToString
 * turns a binding-variable id back into its name. Unknown tags, ids and layouts give 0 or null
 * rather than throwing.
 */
package android.databinding;

import com.quadedex.umarket.ActivityUserInfoBinding;
import com.quadedex.umarket.ActivityUserInfoSettingBinding;
import com.quadedex.umarket.R;

/**
 * The app's map from data-binding layouts to their binding classes, which data binding 1.3.1
 * expects the app to supply.
 */
class DataBinderMapper {

    final static int TARGET_MIN_SDK = 16;

    public DataBinderMapper() {
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, android.view.View view, int layoutId) {
        // Each case's bind() checks the root view's tag itself and throws on a mismatch. A layout
        // id other than these two falls through to null.
        switch (layoutId) {
            case R.layout.activity_user_info_setting:
                return ActivityUserInfoSettingBinding.bind(view, bindingComponent);
            case R.layout.activity_user_info:
                return ActivityUserInfoBinding.bind(view, bindingComponent);
        }
        return null;
    }

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, android.view.View[] views, int layoutId) {
        return null;
    }

    int getLayoutId(String tag) {
        // The tags are the same strings each binding's bind() checks, so a tag accepted here is
        // also accepted there.
        if ("layout/activity_user_info_setting_0".equals(tag)) {
            return R.layout.activity_user_info_setting;
        }
        if ("layout/activity_user_info_0".equals(tag)) {
            return R.layout.activity_user_info;
        }
        return 0;
    }

    String convertBrIdToString(int id) {
        // sKeys is indexed by the BR constants. Id 3 gives "userInfo", while -1 or 4 fall outside
        // the array and give null.
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }

    private static class InnerBrLookup {
        static String[] sKeys = new String[]{
                "_all",
                "condBean",
                "userDetailInfo",
                "userInfo"};
    }
}
