// Stand-in for AndroidPicker's WheelPicker (cn.qqtheme.framework.picker), which is not on Maven Central:
// a bar with 取消/确定 over one or more wheels (the platform NumberPicker); 确定 reports the
// wheels' current items through onSubmit().
package cn.qqtheme.framework.picker;

import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.qqtheme.framework.popup.BasicPopup;

import java.util.List;

public abstract class WheelPicker extends BasicPopup<View> {

    protected int textColor = Color.BLACK;
    protected int lineColor = Color.LTGRAY;
    protected int offset = 1;

    public WheelPicker(android.app.Activity activity) {
        super(activity);
    }

    /**
     * Items shown on either side of the selected one. The platform wheel always shows one.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    protected abstract View makeCenterView();

    protected abstract void onSubmit();

    @Override
    protected View makeContentView() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(activity);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(activity);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button submit = new Button(activity);
        submit.setText("确定");
        submit.setTextColor(textColor);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onSubmit();
            }
        });
        View space = new View(activity);
        bar.addView(cancel);
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(submit);
        root.addView(bar);

        View line = new View(activity);
        line.setBackgroundColor(lineColor);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        View center = makeCenterView();
        if (center instanceof LinearLayout) {
            ((LinearLayout) center).setGravity(Gravity.CENTER);
        }
        root.addView(center);
        return root;
    }

    protected android.widget.NumberPicker makeWheel() {
        android.widget.NumberPicker wheel = new android.widget.NumberPicker(activity);
        wheel.setWrapSelectorWheel(false);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Only Android 10 and later let the platform wheel take a text colour, so on older
        // versions its items keep the theme's colour, whereas AndroidPicker's own wheel paints its
        // items in textColor on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            wheel.setTextColor(textColor);
        }
        return wheel;
    }

    protected static void setItems(android.widget.NumberPicker wheel, List<String> items, int selected) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(items.size() - 1, 0));
        wheel.setDisplayedValues(items.isEmpty() ? new String[]{""} : items.toArray(new String[items.size()]));
        wheel.setValue(Math.max(0, Math.min(selected, items.size() - 1)));
    }
}
