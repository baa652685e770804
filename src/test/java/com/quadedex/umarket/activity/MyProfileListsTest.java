package com.quadedex.umarket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.quadedex.umarket.R;
import com.quadedex.umarket.StandIn;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.User;

@RunWith(RobolectricTestRunner.class)
public class MyProfileListsTest {

    @Test
    public void manifestoShowsTheSavedOneAndSavesAnEdit() {
        StandIn.freshStore();
        final User user = StandIn.signIn("Lily");
        user.manifesto = "认真交友";
        final ManifestoActivity activity = Robolectric.buildActivity(ManifestoActivity.class).setup().get();
        final EditText etManifesto = activity.findViewById(R.id.etManifesto);
        StandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "认真交友".equals(etManifesto.getText().toString());
            }
        });

        etManifesto.setText("周末一起爬山");
        activity.findViewById(R.id.btnSave).performClick();
        StandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals("周末一起爬山", user.manifesto);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }
}
