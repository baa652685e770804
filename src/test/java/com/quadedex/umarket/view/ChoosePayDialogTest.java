/*
 * Drives ChoosePayDialog inside a live GiveCostActivity. Choosing a plan must update the price
 * label, choosing a payment radio sets the method, and the positive button passes both to
 * ChoosePayListener. The same dialog is shown twice, so the second choice must replace the first.
 */
package com.quadedex.umarket.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.quadedex.umarket.R;
import com.quadedex.umarket.activity.GiveCostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChoosePayDialogTest {

    @Test
    public void radioChoiceSetsShownPriceAndListenerGetsChoice() {
        // setup() takes the activity through create, start and resume, so the dialog has a live
        // window to attach to.
        GiveCostActivity host = Robolectric.buildActivity(GiveCostActivity.class).setup().get();
        ChoosePayDialog dialog = new ChoosePayDialog(host);
        // The anonymous listener writes into this array: slot 0 holds aliChecked and slot 1 holds
        // the price.
        final Object[] choice = new Object[2];
        dialog.setListener(new ChoosePayDialog.ChoosePayListener() {
            @Override
            public void onNegativeClick(DialogInterface d, int which) {
            }

            @Override
            public void onPositiveClick(DialogInterface d, int which, boolean aliChecked, double price) {
                choice[0] = aliChecked;
                choice[1] = price;
            }
        });
        dialog.show();

        dialog.findViewById(R.id.radio_year).performClick();
        // The yearly choice shows 300.0, a double, in the label.
        assertEquals("价格：300.0元", ((TextView) dialog.findViewById(R.id.tvCost)).getText().toString());
        dialog.findViewById(R.id.ali_pay).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The listener call may be posted, so the main looper is idled before choice is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue((Boolean) choice[0]);
        assertEquals(300.0, (Double) choice[1], 0);

        // The dialog is shown again with the same views, so the monthly plan must give 50.0 and
        // wx_pay must make aliChecked false.
        dialog.show();
        dialog.findViewById(R.id.radio_month).performClick();
        dialog.findViewById(R.id.wx_pay).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The label is read after the positive click and still shows the monthly price.
        assertEquals("价格：50.0元", ((TextView) dialog.findViewById(R.id.tvCost)).getText().toString());
        assertFalse((Boolean) choice[0]);
        assertEquals(50.0, (Double) choice[1], 0);
    }
}
