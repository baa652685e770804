/*
 * Tests the profile settings screen: loading values from the server, changing each field through
 * NumberPicker dialogs, submitting, the no-network case, uploading a gallery portrait, and
 * parcelling the basic-info bean. signIn gives the user a height and an education and sets
 * MainApp's uid, so the screen loads that user. The pickers have no ids to look up, so the helpers
 * walk a dialog's view tree with find. pick turns a wheel to an item, and confirm then presses the
 * button labelled 确定 and requires the dialog to close.
 */
package com.quadedex.umarket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.quadedex.umarket.MainApp;
import com.quadedex.umarket.R;
import com.quadedex.umarket.StandIn;
import com.quadedex.umarket.bean.UserBasicInfoBean;
import com.quadedex.umarket.network.DatingRetrofit;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Store;
import standin.User;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private Store store;
    private User user;

    @Before
    public void signIn() {
        store = StandIn.freshStore();
        user = StandIn.signIn("Lily");
        // Only height and education are seeded; income stays unset, and the screen must show it as
        // 未填.
        user.height = "165";
        user.education = "本科";
        MainApp.getInstance().setUid(user.uid);
    }

    @Test
    public void loadsInfoThenSubmitsPickedValues() {
        final UserInfoSettingActivity activity = Robolectric.buildActivity(UserInfoSettingActivity.class).setup().get();
        // The name is polled first; the other rows are asserted after it appears, so they must
        // arrive together with it.
        StandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Lily".equals(text(activity, R.id.tvName));
            }
        });
        assertEquals("26岁", text(activity, R.id.tvAge));
        assertEquals("广东-深圳", text(activity, R.id.tvResidence));
        assertEquals("165cm", text(activity, R.id.tvHeight));
        assertEquals("本科", text(activity, R.id.tvEducation));
        assertEquals("未填", text(activity, R.id.tvIncome));

        activity.findViewById(R.id.rlName).performClick();
        AlertDialog nameDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        find(nameDialog.getWindow().getDecorView(), EditText.class).get(0).setText("Lucy");
        nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pick(activity, R.id.rlAge, "30");
        pick(activity, R.id.rlHeight, "170");
        pick(activity, R.id.rlEducation, "硕士");
        pick(activity, R.id.rlIncome, "20000元以上");
        activity.findViewById(R.id.rlResidence).performClick();
        // The residence dialog has two wheels, province then city, and may fill them later, so the
        // test waits until both exist.
        StandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class).size() == 2;
            }
        });
        List<NumberPicker> wheels = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class);
        assertEquals("广东", wheels.get(0).getDisplayedValues()[wheels.get(0).getValue()]);
        assertEquals("深圳", wheels.get(1).getDisplayedValues()[wheels.get(1).getValue()]);
        // Moving the city wheel to index 0 turns 广东-深圳 into 广东-广州 in the combined text below.
        wheels.get(1).setValue(0);
        confirm(ShadowDialog.getLatestDialog());
        assertEquals("30岁 170cm 硕士 20000元以上 广东-广州", text(activity, R.id.tvAge) + " " + text(activity, R.id.tvHeight)
                + " " + text(activity, R.id.tvEducation) + " " + text(activity, R.id.tvIncome) + " " + text(activity, R.id.tvResidence));

        // Submit must finish the activity once the server accepts. The stored fields then hold
        // bare values: 30岁 is saved as 30, 170cm as 170, and residence is split into province and
        // city.
        activity.findViewById(R.id.btnSubmit).performClick();
        StandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("Lucy 30 广东 广州 170 硕士 20000元以上", user.nickname + " " + user.age + " " + user.province + " "
                + user.city + " " + user.height + " " + user.education + " " + user.income);
    }

    @Test
    public void withoutNetworkOnlyTheSnackbarShows() {
        UserInfoSettingActivity activity = Robolectric.buildActivity(UserInfoSettingActivity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, submit must show only a snackbar: no dialog opens, the stored
        // nickname stays as before and the screen stays open.
        shadowOf(cm).setActiveNetworkInfo(null);
        ((TextView) activity.findViewById(R.id.tvName)).setText("Lucy");
        activity.findViewById(R.id.btnSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The snackbar is searched for by its text across the whole window view tree.
        assertTrue(hasText(activity.getWindow().getDecorView(), "没有网络"));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("Lily", user.nickname);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void pickedPortraitIsUploadedAsHead() throws Exception {
        File photo = galleryPhoto("head.png");
        final UserInfoSettingActivity activity = Robolectric.buildActivity(UserInfoSettingActivity.class).setup().get();
        // Tapping the head row must upload the newest gallery picture as the portrait. Its stored
        // size must equal the PNG written, and the photos list must stay empty.
        activity.findViewById(R.id.rlHead).performClick();
        StandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "上传成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNotNull(user.portrait);
        assertTrue(user.portrait.endsWith("-head.png"));
        assertEquals(photo.length(), store.files.values().iterator().next().length);
        assertTrue(user.photos.isEmpty());
    }

    /** A picture the device's gallery holds, newer than any other there. */
    static File galleryPhoto(String name) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        // An 8 by 8 RGB image written as PNG gives real image bytes to decode and upload.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
        // The modified time is set one second ahead so this file sorts after anything else in the
        // directory.
        file.setLastModified(System.currentTimeMillis() + 1000);
        return file;
    }

    @Test
    public void basicInfoKeepsItsManifestoThroughAParcel() {
        user.manifesto = "认真交友";
        Parcel parcel = Parcel.obtain();
        // The bean comes straight from a blocking API call for this user before it is written.
        parcel.writeParcelable(DatingRetrofit.getDatingApi().getUserBasicInfo(user.uid).toBlocking().first(), 0);
        // Rewinding to position 0 is needed before reading back what was just written.
        parcel.setDataPosition(0);
        UserBasicInfoBean info = parcel.readParcelable(UserBasicInfoBean.class.getClassLoader());
        assertEquals("认真交友", info.getManifesto());
    }

    /** Opens the picker behind a row, turns its wheel to the item and confirms. */
    private static void pick(UserInfoSettingActivity activity, int row, String item) {
        activity.findViewById(row).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        NumberPicker wheel = find(dialog.getWindow().getDecorView(), NumberPicker.class).get(0);
        String[] items = wheel.getDisplayedValues();
        // Every matching index is set, so if an item appeared twice the last match wins; an item
        // not present leaves the wheel where it was.
        for (int i = 0; i < items.length; i++) {
            if (items[i].equals(item)) {
                wheel.setValue(i);
            }
        }
        confirm(dialog);
    }

    private static void confirm(Dialog dialog) {
        // If no button reads 确定, nothing is clicked and the closed-dialog assertion fails.
        for (Button button : find(dialog.getWindow().getDecorView(), Button.class)) {
            if ("确定".equals(button.getText().toString())) {
                button.performClick();
            }
        }
        assertFalse(dialog.isShowing());
    }

    /**
     * Collects depth-first, checking the root before its children in child order, so index 0 is
     * the first match in layout order.
     */
    static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    private static boolean hasText(View root, String text) {
        // Needs an exact match of the whole text, not a substring.
        for (TextView view : find(root, TextView.class)) {
            if (text.equals(view.getText().toString())) {
                return true;
            }
        }
        return false;
    }

    private static String text(UserInfoSettingActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
