/*
 * Covers the screens reached from the me page: editing the manifesto, picking filter conditions in
 * wheel dialogs, and the friends and followers lists. Each test resets the store and signs in
 * Lily. It seeds data directly on User objects or through DatingRetrofit's concern call, run
 * blocking, then builds the activity and polls with StandIn.await. `choose` drives the wheel
 * dialogs by finding NumberPickers and the confirm button in the latest dialog through
 * ProfileTest.find. `checkRow` holds the shared assertions for the two follow lists.
 */
package com.quadedex.umarket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.quadedex.umarket.R;
import com.quadedex.umarket.StandIn;
import com.quadedex.umarket.network.DatingRetrofit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Store;
import standin.User;

@RunWith(RobolectricTestRunner.class)
public class MyProfileListsTest {

    @Test
    public void manifestoShowsTheSavedOneAndSavesAnEdit() {
        StandIn.freshStore();
        final User user = StandIn.signIn("Lily");
        // Set on the User before the screen opens, so the screen's load must return this text.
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
        // Saving must finish the screen and write the edit back onto the same User object.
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

    @Test
    public void filterShowsSavedConditionsAndSavesPickedOnes() {
        StandIn.freshStore();
        final User user = StandIn.signIn("Lily");
        String[] saved = {"广东-深圳", "20", "30", "160", "175", "5000-10000元", "本科"};
        // cond's slots, as the screen's labels read them: 0 region, 1-2 age range, 3-4 height
        // range, 5 income, 6 education.
        System.arraycopy(saved, 0, user.cond, 0, saved.length);
        final FiltrateActivity activity = Robolectric.buildActivity(FiltrateActivity.class).setup().get();
        StandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "20-30".equals(text(activity, R.id.tvAge));
            }
        });
        assertEquals("160-175 本科 广东-深圳 5000-10000元", text(activity, R.id.tvHeight) + " " + text(activity, R.id.tvEducation)
                + " " + text(activity, R.id.tvProvince) + " " + text(activity, R.id.tvIncome));

        activity.findViewById(R.id.rlAge).performClick();
        // Two confirms on wheel 0 set the age bounds, lower then upper, saved into slots 1 and 2.
        choose(0, "25");
        choose(0, "35");
        activity.findViewById(R.id.rlEducation).performClick();
        choose(0, "硕士");
        activity.findViewById(R.id.rlProvince).performClick();
        // The region dialog has two wheels; the test waits for both before picking the city on
        // wheel 1, leaving the province as saved.
        StandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ProfileTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class).size() == 2;
            }
        });
        choose(1, "广州");

        activity.findViewById(R.id.btnSave).performClick();
        StandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // Only the changed slots differ: region, ages and education; height and income keep their
        // saved values.
        assertEquals(Arrays.asList("广东-广州", "25", "35", "160", "175", "5000-10000元", "硕士"), Arrays.asList(user.cond));
    }

    @Test
    public void friendsAndFollowersListsGreetAndOpenProfiles() {
        final Store store = StandIn.freshStore();
        User me = StandIn.signIn("Lily");
        User bob = store.addUser("Bob", "1", 30, "广东", "深圳");
        User amy = store.addUser("Amy", "2", 24, "北京", "北京");
        // Lily follows Bob and Amy follows Lily, so each list should hold exactly one other user.
        DatingRetrofit.getDatingApi().concern(me.uid, bob.uid).toBlocking().first();
        DatingRetrofit.getDatingApi().concern(amy.uid, me.uid).toBlocking().first();

        checkRow(Robolectric.buildActivity(FriendsActivity.class).setup().get(), store, me, bob, "我关注的");
        checkRow(Robolectric.buildActivity(FollowersActivity.class).setup().get(), store, me, amy, "关注我的");
    }

    @Test
    public void aGreetedRowThatAScrollHandsToAnotherUserOffersToGreetAgain() {
        Store store = StandIn.freshStore();
        User me = StandIn.signIn("Lily");
        // Bob and Amy each follow Lily and are followed back, so both screens list two rows.
        for (String name : new String[]{"Bob", "Amy"}) {
            long other = store.addUser(name, "1", 30, "广东", "深圳").uid;
            DatingRetrofit.getDatingApi().concern(me.uid, other).toBlocking().first();
            DatingRetrofit.getDatingApi().concern(other, me.uid).toBlocking().first();
        }
        for (Class<? extends Activity> screen : Arrays.asList(FriendsActivity.class, FollowersActivity.class)) {
            final Activity activity = Robolectric.buildActivity(screen).setup().get();
            StandIn.await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return activity.findViewById(R.id.btnGreetings) != null;
                }
            });
            final Button greet = activity.findViewById(R.id.btnGreetings);
            greet.performClick();
            StandIn.await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return "已打招呼".equals(greet.getText().toString());
                }
            });
            // Climbs from the button up to the RecyclerView that holds its row.
            View list = greet;
            while (!(list instanceof RecyclerView)) {
                list = (View) list.getParent();
            }
            RecyclerView recycler = (RecyclerView) list;
            // Rebinds the greeted row's holder at position 1, the other user, as recycling during
            // a scroll would; the label must go back to the greet text because that user was never
            // greeted.
            recycler.getAdapter().bindViewHolder(recycler.findContainingViewHolder(greet), 1);
            assertEquals("打招呼", greet.getText().toString());
        }
    }

    @Test
    public void friendsListShowsErrorWhenLoadingFails() {
        Store store = StandIn.freshStore();
        User me = StandIn.signIn("Lily");
        User bob = store.addUser("Bob", "1", 30, "广东", "深圳");
        DatingRetrofit.getDatingApi().concern(me.uid, bob.uid).toBlocking().first();
        store.users.remove(bob.uid); // the stand-in now fails the friends request

        FriendsActivity activity = Robolectric.buildActivity(FriendsActivity.class).setup().get();
        StandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "获取数据失败".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        ArrayList<View> error = new ArrayList<>();
        // The error view is found by its text and must be on screen.
        activity.getWindow().getDecorView().findViewsWithText(error, "加载失败", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(error.get(0).isShown());
    }

    /** The list shows its title and only the other user; its greet button greets them, the row opens their profile. */
    private static void checkRow(final Activity activity, final Store store, final User me, final User other, String title) {
        // The toolbar title tells the two screens apart.
        assertEquals(title, ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        StandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.tvName) != null;
            }
        });
        View row = activity.findViewById(R.id.tvName);
        // Climbs from the name view to the row that is a direct child of the RecyclerView.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        // Exactly one item: the other user, with no footer row.
        assertEquals(1, ((RecyclerView) row.getParent()).getAdapter().getItemCount());
        assertEquals(other.nickname, ((TextView) row.findViewById(R.id.tvName)).getText().toString());

        final Button greet = row.findViewById(R.id.btnGreetings);
        greet.performClick();
        StandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已打招呼".equals(greet.getText().toString());
            }
        });
        assertTrue(store.greeted(me.uid, other.uid));

        row.performClick();
        // The profile intent must carry the other user's uid under extra_user_id.
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(other.uid, started.getLongExtra("extra_user_id", 0));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Turns wheel number `wheel` of the picker on screen to the item and confirms. */
    private static void choose(int wheel, String item) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Wheels are indexed in the order ProfileTest.find returns them in the dialog's view tree.
        NumberPicker picker = ProfileTest.find(dialog.getWindow().getDecorView(), NumberPicker.class).get(wheel);
        // Picks by displayed text, so the index comes from the picker's displayed values.
        picker.setValue(Arrays.asList(picker.getDisplayedValues()).indexOf(item));
        // Clicks every button in the dialog whose label matches the confirm text.
        for (Button button : ProfileTest.find(dialog.getWindow().getDecorView(), Button.class)) {
            if ("确定".equals(button.getText().toString())) {
                button.performClick();
            }
        }
    }
}
