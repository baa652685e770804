/*
 * Main screen with four tabbed pages in a ViewPager. Once layout is posted, it starts the IM
 * connection, first fetching a token when UserCache has none. It closes itself when a LogoutEvent
 * arrives on RxBus. Both the token fetch and the logout listener are held through addSubscription.
 */
package com.quadedex.umarket.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.quadedex.umarket.ImManager;
import com.quadedex.umarket.R;
import com.quadedex.umarket.activity.base.BaseTouchActivity;
import com.quadedex.umarket.adapter.FragmentListPagerAdapter;
import com.quadedex.umarket.bean.RongToken;
import com.quadedex.umarket.fragment.AroundFragment;
import com.quadedex.umarket.fragment.ConversationListFragment;
import com.quadedex.umarket.fragment.FateFragment;
import com.quadedex.umarket.fragment.UserFragment;
import com.quadedex.umarket.holder2.LogoutEvent;
import com.quadedex.umarket.util.Logger;
import com.quadedex.umarket.util.RxBus;
import com.quadedex.umarket.util.UserCache;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 主页：缘分、附近、消息、我的 四个页面，底部标签切换；退出登录（LogoutEvent）时关闭。
 */
public class MainActivity extends BaseTouchActivity {

    private static final String TAG = Logger.buildTag("MainActivity");
    /**
     * Tab labels are used by index, so entry i must match the fragment added i-th: fate, around,
     * message, me.
     */
    private static final int[] TAB_TITLES = {R.string.tab_fate, R.string.tab_around, R.string.tab_message, R.string.tab_me};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(FateFragment.newInstance());
        fragments.add(AroundFragment.newInstance());
        fragments.add(ConversationListFragment.newInstance());
        fragments.add(UserFragment.newInstance());

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        // 四个页面一起创建，建好后再用当前用户的 token 连接融云（登录后还没有 token 时先取）：消息页在连上（ImConnectedEvent）时加载会话
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        viewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), fragments));
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        // Runs over TAB_TITLES, not over the tabs. getTabAt returns null past the last tab, so
        // adding a title without adding a page would throw here.
        for (int i = 0; i < TAB_TITLES.length; i++) {
            tabLayout.getTabAt(i).setText(TAB_TITLES[i]);
        }

        // Posting defers the IM start until the queued work, including the first layout pass, has
        // run. TextUtils.isEmpty treats both null and "" as having no token.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(UserCache.getUserToken())) {
                    connectWithNewToken();
                } else {
                    ImManager.init(getApplicationContext());
                }
            }
        });

        // Any LogoutEvent finishes this screen, whichever page is showing.
        addSubscription(RxBus.observe(LogoutEvent.class).subscribe(new Action1<LogoutEvent>() {
            @Override
            public void call(LogoutEvent event) {
                finish();
            }
        }));
    }

    private void connectWithNewToken() {
        // On success the returned token object is not read here; init is called and reads the
        // connection state it needs on its own. On failure the error is only logged, so IM stays
        // uninitialised until the next launch.
        addSubscription(ImManager.fetchToken().subscribe(new Action1<RongToken>() {
            @Override
            public void call(RongToken rongToken) {
                ImManager.init(getApplicationContext());
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.error(TAG, throwable.toString());
            }
        }));
    }
}
