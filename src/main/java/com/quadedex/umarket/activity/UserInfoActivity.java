/*
 * Shows one user's profile, identified by the id passed to start, with their photo grid, profile
 * details and stated conditions. onCreate builds the views and then starts the network loads. Each
 * load runs on an IO thread and delivers its result on the main thread, where it fills the
 * data-binding layout or the shared photo list. The state view shows loading until the detail
 * request succeeds, and shows retry if that request fails. Follow and say-hello buttons post
 * requests and update their labels, while scrolling the collapsing app bar switches between a
 * header view and a solid titled toolbar.
 */
package com.quadedex.umarket.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Toast;

import com.quadedex.umarket.ActivityUserInfoBinding;
import com.quadedex.umarket.ImManager;
import com.quadedex.umarket.MainApp;
import com.quadedex.umarket.R;
import com.quadedex.umarket.activity.base.BaseTouchActivity;
import com.quadedex.umarket.adapter.UserDetailPhotoAdapter;
import com.quadedex.umarket.bean.CondBean;
import com.quadedex.umarket.bean.MessageState;
import com.quadedex.umarket.bean.PhotosBean;
import com.quadedex.umarket.bean.SayHiBean;
import com.quadedex.umarket.bean.UserDetailInfoBean;
import com.quadedex.umarket.network.DatingRetrofit;
import com.quadedex.umarket.util.Analytics;
import com.quadedex.umarket.util.Logger;
import com.quadedex.umarket.util.transform.BlurTransformation;
import com.quadedex.umarket.util.transform.CircleTransform;
import com.github.nukc.stateview.StateView;

import rx.functions.Action1;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class UserInfoActivity extends BaseTouchActivity {

    /**
     * Key written by start and read back in onCreate; both sides must use this same constant.
     */
    private static final String EXTRA_USER_ID = "extra_user_id";
    private static final String TAG = Logger.buildTag("UserInfoActivity");
    /**
     * Serves two roles: the title block's parallax multiplier and the collapse fraction at which
     * updateToolbarForOffset switches modes.
     */
    private static final float SCROLL_THRESHOLD = 0.3f;//上下滑动的阀值
    /**
     * Milliseconds for each header fade in animateAlpha.
     */
    private static final int ANIMATION_DURATION = 200;
    /**
     * Holds -1 when the intent carries no id, and that value is then sent unchanged in every
     * request.
     */
    private long userId;
    // 已关注或已打招呼后不再发送打招呼请求
    private boolean isFollowed;
    /**
     * Starts true to match the app bar's initial expanded state, so the first crossing of the
     * threshold triggers the collapse branch exactly once.
     */
    private boolean isHeaderExpanded = true;

    /**
     * Stays null until the detail request succeeds, so an avatar tap before then passes null to
     * the photo viewer.
     */
    private String portrait;
    /**
     * Also null until details load; it is read for the collapsed toolbar title, the chat screen
     * and the cached IM user.
     */
    private String nickname;

    private StateView stateView;

    ActivityUserInfoBinding binding;
    UserDetailPhotoAdapter photoAdapter;
    /**
     * The adapter holds this same list, so loadPhotos refills it in place instead of replacing it.
     */
    List<PhotosBean> photos = new ArrayList<>();

    /**
     * Builds the launch intent with the id under EXTRA_USER_ID, the only extra onCreate reads.
     */
    public static void start(Context context, long userId) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = android.databinding.DataBindingUtil.setContentView(this, R.layout.activity_user_info);
        userId = getIntent().getLongExtra(EXTRA_USER_ID, -1);
        // Order matters: initView creates stateView before setListeners attaches its retry
        // handler, and the loads run last so their callbacks find every view ready.
        configureCollapsingLayout();
        initView();
        setListeners();
        loadPhotos();
        loadUserInfo();
    }


    public void initView() {
        binding.toolbar.setTitle("用户详情");
        setSupportActionBar(binding.toolbar);
        android.support.v7.app.ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The loading view stays up until loadUserInfo gets a non-null detail. Photos or
        // conditions arriving first do not hide it.
        stateView = StateView.inject(this, true);
        stateView.showLoading();
        photoAdapter = new UserDetailPhotoAdapter(photos);
        // Four photos per grid row.
        binding.recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        binding.recyclerView.setAdapter(photoAdapter);

    }

    public void loadPhotos() {
        // A failure here only logs and shows a toast. It does not switch stateView to retry, so
        // the profile can still show with an empty grid.
        addSubscription(DatingRetrofit.getDatingApi().getPhotos(userId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<PhotosBean>>() {
                    @Override
                    public void call(List<PhotosBean> photosBeen) {
                        if (photosBeen.size() == 0) {
                            binding.tvPhotoNull.setVisibility(View.VISIBLE);
                        } else {
                            // The adapter was built on this same list, so refilling it is how new
                            // photos reach the grid; a retry replaces what an earlier load put
                            // there. An empty result only shows the placeholder and leaves the
                            // list untouched.
                            photos.clear();
                            photos.addAll(photosBeen);
                            photoAdapter.notifyDataSetChanged();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.error(TAG, throwable.toString());
                        Toast.makeText(getApplicationContext(), "相册获取失败", Toast.LENGTH_SHORT).show();
                    }
                })

        );

    }

    public void loadUserInfo() {
        // Starts two independent requests, details and conditions, which may finish in either
        // order. Only the detail request controls stateView, so retry is offered only when it
        // fails.
        addSubscription(DatingRetrofit.getDatingApi().getUserDetailInfo(userId, MainApp.getUid())
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Action1<UserDetailInfoBean>() {
                            @Override
                            public void call(UserDetailInfoBean userDetailInfoBean) {

                                // A null body leaves the loading view showing and changes nothing
                                // else.
                                if (userDetailInfoBean != null) {
                                    stateView.showContent();
                                    nickname = userDetailInfoBean.getNickname();
                                    portrait = userDetailInfoBean.getPortrait();
                                    // VIP viewers have the three contact fields hidden. Other
                                    // viewers get payClickListener on each field, which opens the
                                    // payment screen.
                                    if (MainApp.isVip()) {
                                        binding.tvQQ.setVisibility(View.GONE);
                                        binding.tvPhone.setVisibility(View.GONE);
                                        binding.tvWeixin.setVisibility(View.GONE);
                                    } else {
                                        binding.tvQQ.setOnClickListener(payClickListener);
                                        binding.tvPhone.setOnClickListener(payClickListener);
                                        binding.tvWeixin.setOnClickListener(payClickListener);
                                    }
                                    // This only ever sets the followed state. It also sets
                                    // isFollowed, which stops later say-hello taps from sending a
                                    // request.
                                    if (userDetailInfoBean.getIsFollow()) {
                                        binding.tvAttention.setText("已关注");
                                        binding.ivAttention.setBackgroundResource(R.mipmap.ic_like_red);
                                        isFollowed = true;
                                    }
                                    // The same portrait URL is loaded twice: cropped to a circle
                                    // for the avatar, and blurred with the given transformation
                                    // parameters for the header background.
                                    com.bumptech.glide.Glide.with(UserInfoActivity.this)
                                            .load(portrait)
                                            .crossFade()
                                            .placeholder(R.drawable.default_circle_avatar)
                                            .transform(new CircleTransform(UserInfoActivity.this))
                                            .into(binding.ivHead);
                                    com.bumptech.glide.Glide.with(UserInfoActivity.this)
                                            .load(portrait)
                                            .crossFade()
                                            .placeholder(R.drawable.bg_user)
                                            .transform(new BlurTransformation(UserInfoActivity.this, 40, 2))
                                            .into(binding.ivBg);
                                    // The layout's bound fields are filled last, once nickname and
                                    // portrait have been cached for the listeners.
                                    binding.setUserDetailInfo(userDetailInfoBean);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                stateView.showRetry();
                                Logger.error(TAG, throwable.toString());
                                Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
                            }
                        })
        );
        // Conditions are bound as they arrive. A failure only shows a toast and leaves the bound
        // conditions unset.
        addSubscription(DatingRetrofit.getDatingApi().getCondInfo(userId)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Action1<CondBean>() {
                            @Override
                            public void call(CondBean condBean) {
                                binding.setCondBean(condBean);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Toast.makeText(getApplicationContext(), "筛选条件网络错误", Toast.LENGTH_SHORT).show();
                            }
                        })
        );

    }

    private void configureCollapsingLayout() {

        // A multiplier of 0.3 moves the title block at 30% of the scroll speed as the bar
        // collapses.
        CollapsingToolbarLayout.LayoutParams params = (CollapsingToolbarLayout.LayoutParams) binding.flTitle.getLayoutParams();
        params.setParallaxMultiplier(SCROLL_THRESHOLD);
        binding.flTitle.setLayoutParams(params);
    }

    private void setListeners() {

        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                // Retry reloads details, conditions and photos. A successful photo reload replaces
                // the earlier list through the clear in loadPhotos.
                loadUserInfo();
                loadPhotos();
            }
        });
        binding.ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoViewActivity.start(UserInfoActivity.this, portrait, binding.ivHead);
            }
        });
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                // Applies the fade transition to the exit that onBackPressed has just started.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
        binding.llChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The numeric id is sent as a string, the form the chat screen and ImManager take
                // as the user key.
                ChatActivity.start(UserInfoActivity.this, userId + "", nickname, Conversation.ConversationType.PRIVATE, 0);
            }
        });
        binding.mainAppbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int maxScroll = appBarLayout.getTotalScrollRange();
                // Example: with a scroll range of 500 and an offset of -150, the fraction is
                // 150/500 = 0.3, which reaches the threshold and collapses the header. With a
                // range of 0 and an offset of 0, the float division gives NaN, the threshold test
                // is false, and the header stays expanded.
                float percentage = (float) Math.abs(verticalOffset) / (float) maxScroll;
                updateToolbarForOffset(percentage);
            }
        });
        binding.btnAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap sends a new follow request. A false status is read as "already
                // followed" and only shows a toast; the labels and isFollowed stay as they were.
                rx.Subscription subscription = DatingRetrofit.getDatingApi().concern(MainApp.getUid(), userId)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Action1<MessageState>() {
                            @Override
                            public void call(MessageState messageState) {
                                if (messageState.getStatus()) {
                                    Toast.makeText(UserInfoActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
                                    binding.tvAttention.setText("已关注");
                                    binding.ivAttention.setBackgroundResource(R.mipmap.ic_like_red);
                                    Analytics.trackFollow(UserInfoActivity.this);
                                } else {
                                    Toast.makeText(UserInfoActivity.this, "已关注", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
                            }
                        });
                // Registered with the base activity like the page loads, so this request is
                // tracked along with theirs.
                addSubscription(subscription);
            }
        });

        binding.btnHello.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Once the detail shows a follow or a greeting has succeeded, taps do nothing and
                // show no message.
                if (!isFollowed) {
                    // The request is built anew on every tap, so throttleFirst limits emissions of
                    // this single request only.
                    rx.Subscription subscription = DatingRetrofit.getDatingApi().sayHi(MainApp.getUid(), userId + "")
                            .throttleFirst(1L, TimeUnit.SECONDS)
                            .subscribeOn(rx.schedulers.Schedulers.io())
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new Action1<SayHiBean>() {
                                @Override
                                public void call(SayHiBean helloBean) {
                                    if (helloBean.getStatus()) {
                                        // Setting the flag first blocks repeat greetings. The
                                        // nickname is stored against the string id so the IM layer
                                        // can show a name for this user.
                                        isFollowed = true;
                                        ImManager.saveUser(userId + "", nickname);
                                        binding.ivHello.setBackgroundResource(R.drawable.ic_hello_red);
                                        Toast.makeText(UserInfoActivity.this, "打招呼成功", Toast.LENGTH_SHORT).show();
                                        binding.tvHello.setText("已打招呼");
                                        Analytics.trackSayHi(UserInfoActivity.this);
                                    } else {
                                        Toast.makeText(UserInfoActivity.this, "打招呼失败", Toast.LENGTH_SHORT).show();
                                    }

                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
                                }
                            });
                    addSubscription(subscription);
                }

            }
        });
    }

    //    根据折叠比例切换toolbar背景色、标题及头部视图的显隐，这里只简单区分两种，展开状态和其他状态
    private void updateToolbarForOffset(float percentage) {

        // The flag makes each branch run only when the fraction crosses 0.3 in its direction, not
        // on every offset event inside one mode.
        if (percentage >= SCROLL_THRESHOLD) {
            if (isHeaderExpanded) {
                animateAlpha(binding.llTitleContainer, ANIMATION_DURATION, View.INVISIBLE);
                animateAlpha(binding.ivHead, ANIMATION_DURATION, View.INVISIBLE);
                // Collapsing replaces the toolbar background with the primary colour.
                binding.toolbar.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(this, R.color.colorPrimary));
                // The nickname is null if the bar collapses before the details arrive.
                binding.toolbar.setTitle(nickname);
                isHeaderExpanded = false;
            }
        } else {
            if (!isHeaderExpanded) {
                animateAlpha(binding.llTitleContainer, ANIMATION_DURATION, View.VISIBLE);
                animateAlpha(binding.ivHead, ANIMATION_DURATION, View.VISIBLE);
                // Expanding does not remove the background; it makes the drawable the toolbar now
                // holds fully transparent.
                binding.toolbar.getBackground().setAlpha(0);
                binding.toolbar.setTitle("用户详情");
                isHeaderExpanded = true;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that contains the report item handled below.
        getMenuInflater().inflate(R.menu.menu_user_info, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The report dialog is the only action here. Confirming shows a toast and closes the
        // dialog, and cancelling just dismisses it.
        if (item.getItemId() == R.id.menu_share) {
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(UserInfoActivity.this);
            builder.setTitle("举报她");
            builder.setMessage("你确定要举报她吗！");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Toast.makeText(UserInfoActivity.this, "已提交，我们会尽快处理！", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("取消", null);
            builder.show();
        }
        // Every item, the report item included, is also passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    // direction 为 View.VISIBLE 时淡入，否则淡出
    public static void animateAlpha(View view, long duration, int direction) {
        // Fades between full and zero opacity. Any direction value other than View.VISIBLE fades
        // out.
        AlphaAnimation anim = direction == View.VISIBLE
                ? new AlphaAnimation(0f, 1f)
                : new AlphaAnimation(1f, 0f);
        anim.setDuration(duration);
        // Keeps the end opacity after the animation ends. The view's visibility property is
        // unchanged, so a faded view keeps its layout space and still receives touches.
        anim.setFillAfter(true);
        view.startAnimation(anim);
    }

    /**
     * Shared by all three contact fields and attached only for non-VIP viewers. It opens payment
     * and records the click.
     */
    View.OnClickListener payClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PayActivity.start(UserInfoActivity.this);
            Analytics.trackPayClick(UserInfoActivity.this);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking starts here and ends in onPause, so every resume has a matching end.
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
