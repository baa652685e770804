// Stand-in for AndroidPicker's NumberPicker (cn.qqtheme.framework.picker), which is not on Maven Central:
// an OptionPicker over the numbers of a range.
package cn.qqtheme.framework.picker;

import android.app.Activity;

public class NumberPicker extends OptionPicker {

    public NumberPicker(Activity activity) {
        super(activity, new String[]{});
    }

    public void setRange(int startNumber, int endNumber) {
        items.clear();
        for (int i = startNumber; i <= endNumber; i++) {
            items.add(String.valueOf(i));
        }
    }

    public void setSelectedItem(int item) {
        setSelectedIndex(items.indexOf(String.valueOf(item)));
    }
}
