// Stand-in for AndroidPicker's BasicPopup (cn.qqtheme.framework.popup), which is not on Maven Central:
// shows the picker's view in a dialog at the bottom of the screen.
package cn.qqtheme.framework.popup;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public abstract class BasicPopup<V extends View> {

    protected Activity activity;
    private Dialog dialog;
    private int animationStyle;

    public BasicPopup(Activity activity) {
        this.activity = activity;
    }

    protected abstract V makeContentView();

    public void setAnimationStyle(int animRes) {
        this.animationStyle = animRes;
    }

    public void show() {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(makeContentView());
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (animationStyle != 0) {
            window.setWindowAnimations(animationStyle);
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
