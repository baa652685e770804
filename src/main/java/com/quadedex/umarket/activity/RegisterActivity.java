/*
 * Registration screen: the user picks an age on a horizontal scrolling list and taps a gender
 * button. That tap checks the network, fetches a location through the Baidu location API, then
 * sends a register request with a random nickname, the chosen age, the province and city, the
 * phone number and the installation id. Both requests run on the io scheduler and report back on
 * the main thread. They share one loading dialog, shown before the location call and cancelled in
 * the error callbacks or when the register call answers. A successful registration caches the user
 * and opens MainActivity or DecoyActivity, depending on whether a token was cached.
 */
package com.quadedex.umarket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quadedex.umarket.MainApp;
import com.quadedex.umarket.R;
import com.quadedex.umarket.activity.base.BaseTouchActivity;
import com.quadedex.umarket.adapter.AgeAdapter;
import com.quadedex.umarket.bean.BaiduLocationBean;
import com.quadedex.umarket.bean.UserBean;
import com.quadedex.umarket.network.DatingRetrofit;
import com.quadedex.umarket.network.LocationRetrofit;
import com.quadedex.umarket.util.InstallationId;
import com.quadedex.umarket.util.Logger;
import com.quadedex.umarket.util.NetworkUtil;
import com.quadedex.umarket.util.RandomStringGenerator;
import com.quadedex.umarket.util.UserCache;
import com.quadedex.umarket.view.LoadingDialog;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseTouchActivity {


    /**
     * Age bounds passed to AgeAdapter; the label shows list position plus MIN_AGE, so position 0
     * reads 15 and position 10 reads 25.
     */
    private static final int MIN_AGE = 15;
    private static final int MAX_AGE = 73;

    /**
     * Tag used both for log lines and as the Umeng page name in onResume and onPause.
     */
    private static final String TAG = Logger.buildTag("RegisterActivity");

    /**
     * Created in initRecyclerView; getCenterPosition and getScrollIndex read its visibleCount and
     * itemWidth, so they can only run after it is set.
     */
    private AgeAdapter adapter;

    //随机器
    private RandomStringGenerator randomGenerator;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_age)
    TextView tv_age;
    @BindView(R.id.ivRegisterBg)
    ImageView ivRegisterBg;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.btnBoy)
    ImageButton btnBoy;
    @BindView(R.id.btnGirl)
    ImageButton btnGirl;
    @BindView(R.id.btn_login)
    TextView btnLogin;

    /**
     * Single dialog shared by the location and register requests; it is created in onCreate so it
     * exists before any button can be tapped.
     */
    private LoadingDialog loadingDialog;
    //性别
    private String gender;

    /**
     * Starts this screen from the given context with a plain intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Binding must follow setContentView, so the views can be found, and precede every use of
        // mToolbar, recyclerView or tv_age below.
        ButterKnife.bind(this);

        com.systembar.SystemBarHelper.immersiveStatusBar(this, 0.0F);
        com.systembar.SystemBarHelper.setHeightAndPadding(this, mToolbar);
        mToolbar.setTitle(R.string.sign_up);

        // Supplies the letter part of the random nickname built in register.
        randomGenerator = new RandomStringGenerator(new char[]{});
        loadingDialog = new LoadingDialog(this);

        initRecyclerView();
    }

    @Override
    public boolean shouldInterceptTouch() {
        return false;
    }

    /**
     * One handler for three views: the login link opens LoginActivity with a fade and leaves this
     * screen on the back stack, while either gender button sets the gender field and starts the
     * location-then-register chain.
     */
    @OnClick({R.id.btn_login,R.id.btnBoy, R.id.btnGirl})
    public void submit(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.btnBoy:
                gender = "";
                requestLocation();
                break;
            case R.id.btnGirl:
                gender = "";
                requestLocation();
                break;
        }
    }

    //定位后注册
    private void requestLocation() {

        // Without a connection only a toast is shown and no request is made; otherwise the dialog
        // stays up until a later callback cancels it.
        if (NetworkUtil.isNetworkAvailable()) {
            loadingDialog.setTitle("");
            loadingDialog.show();

            // The location call runs on the io scheduler and delivers on the main thread, so the
            // callbacks can touch the dialog and call register directly; the subscription is
            // handed to addSubscription from the base activity.
            addSubscription(LocationRetrofit.getBaiduApi().getBaiduLocation()
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new rx.functions.Action1<BaiduLocationBean>() {
                        @Override
                        public void call(BaiduLocationBean baiduLocationBean) {
                            String province = baiduLocationBean.getContent().getAddress_detail().getProvince();
                            // Drops the last character of each name, so a name of length 3 becomes
                            // its first 2 characters; these trimmed strings are what register
                            // sends.
                            String mProvince = province.substring(0, province.length() - 1);

                            String city = baiduLocationBean.getContent().getAddress_detail().getCity();
                            String mCity = city.substring(0, city.length() - 1);

                            if (province != null && city != null) {
                                register(mProvince, mCity);
                            }
                        }
                    }, new rx.functions.Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // A failed lookup is only logged and the dialog closed; registration
                            // is not attempted.
                            Logger.error(TAG, throwable.toString());
                            loadingDialog.cancel();
                        }
                    }));


        } else {
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Called from the location callback on the main thread with the trimmed province and city; it
     * also reads the current age label and the gender field set by submit.
     */
    public void register(String province, String city) {

        // Nickname is five generated characters followed by a number from 0 to 9999, such as the
        // five characters plus 427.
        String nickName = randomGenerator.randomString(5) + getRandomNumber();

        // Age comes from the label that onScrolled keeps at center position plus MIN_AGE; parseInt
        // throws NumberFormatException if the label is not a whole number.
        int myAge = Integer.parseInt(tv_age.getText().toString());

        String phone = MainApp.getPhoneNumber();
        // send data to server
        addSubscription(DatingRetrofit.getDatingApi().registerUser(nickName, gender, myAge, province, city, phone, InstallationId.getCachedId()).subscribeOn
                (rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<UserBean>() {
                    @Override
                    public void call(UserBean response) {
                        // The dialog closes on every server answer, before the status is checked.
                        loadingDialog.cancel();
                        if (response.getStatus()) {
                            // The user is cached first so the token check below reads the freshly
                            // saved value.
                            UserCache.saveUser(response);
                            if (TextUtils.isEmpty(UserCache.getUserToken())) {
                                startActivity(new Intent(RegisterActivity.this, DecoyActivity.class));
                            } else {
                                startActivity(new Intent(RegisterActivity.this, MainActivity.class));
                            }
                            // Finishing removes registration from the back stack, so back from the
                            // next screen does not return here.
                            finish();


                        } else {
                            // On a false status the screen stays open, so the user can tap a
                            // gender button again.
                            Toast.makeText(RegisterActivity.this, "", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {

                    @Override
                    public void call(Throwable throwable) {
                        // A network or parsing failure is logged, reported with a toast and ends
                        // with the dialog closed.
                        Logger.error(TAG, throwable.toString());
                        Toast.makeText(RegisterActivity.this, "", Toast.LENGTH_SHORT).show();
                        loadingDialog.cancel();
                    }
                }));
    }

    /**
     * 获取 0 到 9999 之间的随机数
     *
     * @return
     */
    private int getRandomNumber() {
        // For example, Math.random returning 0.42719 gives 4271.9, which the int cast truncates to
        // 4271; 10000 itself can never occur.
        return (int) (Math.random() * 10000);
    }

    private void initRecyclerView() {
        // Horizontal and not reversed, so the scroll offset grows from left to right, which
        // getScrollIndex relies on.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AgeAdapter(this, MIN_AGE, MAX_AGE);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, the centered item is selected from the resting offset,
                // then the list snaps so the rounded leftmost index sits flush at offset 0.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    adapter.selectItem(getCenterPosition());
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    manager.scrollToPositionWithOffset(getScrollIndex(), 0);
                    System.out.println("" + getScrollIndex());
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Runs on every scroll step, so the label tracks the centered age live; a center
                // position of 7 shows 22.
                tv_age.setText(String.valueOf(getCenterPosition() + MIN_AGE));
            }
        });
        // Marks the initially centered item before any scroll happens, when the offset is still 0.
        adapter.selectItem(getCenterPosition());
    }

    /**
     * @return 中间位置的index
     */
    private int getCenterPosition() {
        // Leftmost index plus half the visible count, with integer division: scroll index 3 and
        // visibleCount 5 give 3 + 2 = 5, shown as age 20.
        return getScrollIndex() + adapter.visibleCount / 2;
    }

    /**
     * @return 返回被选中在最左边的index
     */
    private int getScrollIndex() {
        int scrollX = recyclerView.computeHorizontalScrollOffset();
        // Divides the offset by the item width and rounds half up: scrollX 250 with itemWidth 100
        // gives 2.5 + 0.5 = 3.0, index 3, while 240 gives 2.9, index 2.
        return (int) ((double) scrollX / adapter.itemWidth() + 0.5d);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page and session tracking; each start here is paired with an end in onPause under
        // the same TAG.
        com.umeng.analytics.MobclickAgent.onPageStart(TAG);
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd(TAG);
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

}
