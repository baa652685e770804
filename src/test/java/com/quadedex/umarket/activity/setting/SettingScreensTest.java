/*
 * Checks two settings screens under Robolectric: the account screen, which shows the user's uid
 * and password and changes the password through a dialog, and the about screen together with
 * ApkUpdater's update dialog. The account test drives the dialog with changePassword, then checks
 * the result in the store's user, in UserCache and on screen. The update test fetches the latest
 * version from the API, shows the dialog, confirms it and inspects the request that reached the
 * shadow DownloadManager.
 */
package com.quadedex.umarket.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.quadedex.umarket.R;
import com.quadedex.umarket.StandIn;
import com.quadedex.umarket.bean.LastVersionBean;
import com.quadedex.umarket.network.DatingRetrofit;
import com.quadedex.umarket.util.ApkUpdater;
import com.quadedex.umarket.util.UserCache;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Store;
import standin.User;

@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

    @Test
    public void accountShowsUidAndPasswordAndChangesIt() {
        StandIn.freshStore();
        final User user = StandIn.signIn("Lily");
        // Kept before any change so later checks can show that a failed attempt leaves the
        // password as it was.
        final String oldPassword = user.password;
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
        final TextView tvPwd = activity.findViewById(R.id.tvPwd);
        assertEquals(String.valueOf(user.uid), ((TextView) activity.findViewById(R.id.tvUid)).getText().toString());
        assertEquals(oldPassword, tvPwd.getText().toString());

        // An empty field is rejected with a toast at once, so no await is needed.
        changePassword(activity, "", "abc123");
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());

        // A wrong old password is rejected asynchronously, hence the await, and the stored
        // password stays unchanged.
        changePassword(activity, "wrong", "abc123");
        StandIn.awaitToast("原密码错误");
        assertEquals(oldPassword, user.password);

        changePassword(activity, oldPassword, "abc123");
        StandIn.awaitToast("修改成功");
        // A successful change updates the store's user, the cached user and the password shown on
        // screen.
        assertEquals("abc123", user.password);
        assertEquals("abc123", UserCache.getUser().getPassword());
        assertEquals("abc123", tvPwd.getText().toString());
    }

    /**
     * Opens the dialog from its row, fills both fields, confirms, then idles the main looper so
     * posted UI work runs.
     */
    private static void changePassword(AccountActivity activity, String oldPassword, String newPassword) {
        activity.findViewById(R.id.rlUpdatePwd).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etOldPwd)).setText(oldPassword);
        ((EditText) dialog.findViewById(R.id.etNewPwd)).setText(newPassword);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aboutShowsVersionAndUpdateDialogDownloadsTheNewApk() {
        Store store = StandIn.freshStore();
        store.versionName = "1.7";
        // The APK URL points at StandIn's server so the download request can be compared to it
        // exactly.
        store.apkUrl = StandIn.server().url() + "files/dating_v1.7.apk";
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The shown version is the app's own, not the store's 1.7.
        assertEquals("版本号: v0.3.4", ((TextView) activity.findViewById(R.id.tvVersionName)).getText().toString());

        // Blocks on the API call so the dialog gets the version the store now reports.
        LastVersionBean version = DatingRetrofit.getDatingApi().getLastVersion("").toBlocking().first();
        ApkUpdater.showUpdateDialog(activity, version);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("1.7"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one request, for the store's URL, saved under the APK's file name.
        assertEquals(1, shadowOf(manager).getRequestCount());
        DownloadManager.Request request = shadowOf(manager).getRequest(0);
        assertEquals(store.apkUrl, shadowOf(request).getUri().toString());
        assertTrue(shadowOf(request).getDestination().toString().endsWith("dating_v1.7.apk"));
    }
}
