/*
 * Shows and edits the signed-in user's basic profile. On create it fetches the profile, fills the
 * data-bound layout, caches nickname, age, height, province and city in fields, and wires a tap
 * handler for each row. Pickers and dialogs write their choices into the bound text views and, for
 * age and height, into the cached ints. Submit reads those views and ints, splits the residence
 * text into region and subRegion, and sends the update; on success it posts UserInfoChangedEvent
 * to RxBus and finishes. Tapping the portrait row uploads the picked photos and reloads the
 * profile after a successful upload.
 */
package com.quadedex.umarket.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.qqtheme.framework.picker.NumberPicker;
import cn.qqtheme.framework.picker.OptionPicker;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.quadedex.umarket.ActivityUserInfoSettingBinding;
import com.quadedex.umarket.MainApp;
import com.quadedex.umarket.R;
import com.quadedex.umarket.activity.base.BaseTouchActivity;
import com.quadedex.umarket.bean.MessageState;
import com.quadedex.umarket.bean.UserBasicInfoBean;
import com.quadedex.umarket.holder2.UserInfoChangedEvent;
import com.quadedex.umarket.network.DatingRetrofit;
import com.quadedex.umarket.util.CityPickerTask;
import com.quadedex.umarket.util.GalleryHelper;
import com.quadedex.umarket.util.Logger;
import com.quadedex.umarket.util.NetworkUtil;
import com.quadedex.umarket.util.RxBus;
import com.quadedex.umarket.util.UploadHelper;
import com.quadedex.umarket.util.transform.CircleTransform;
import com.quadedex.umarket.view.LoadingDialog;

import java.util.List;

public class UserInfoSettingActivity extends BaseTouchActivity {

    /**
     * Used for log lines and as the analytics page name in onResume and onPause.
     */
    private static final String TAG = Logger.buildTag("UserInfoSettingActivity");
    /**
     * The last loaded nickname is used only as the hint of the rename dialog. The typed name goes
     * to tvName, and submit reads tvName, not this field.
     */
    String nickname;
    private LoadingDialog progressDialog;
    /**
     * Age and height are set from the loaded profile and from the number pickers, and are sent as
     * they are on submit. Both are 0 until a profile load succeeds.
     */
    int age;
    int height = 0;
    /**
     * Province and city come from the loaded profile and seed the residence picker. Region and
     * subRegion are filled only by submitUserInfo, from the residence text.
     */
    String province;
    String city;
    String region;
    String subRegion;
    ActivityUserInfoSettingBinding binding;

    /**
     * Starts the screen with no extras; the profile is fetched from the server for
     * MainApp.getUid().
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, UserInfoSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DataBindingUtil.setContentView returns the generated binding, which every handler below
        // uses to reach its views.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_user_info_setting);
        binding.toolbar.setTitle("基本资料");
        setSupportActionBar(binding.toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        // One loading dialog is shared by the upload and submit flows. Each path that shows it
        // cancels it on result or error.
        progressDialog = new LoadingDialog(this);

        // The load is asynchronous, so the listeners are live before the profile arrives. Until
        // then age and height are 0, and province and city are null.
        loadUserInfo();
        setListeners();
    }

    private void setListeners() {
        binding.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked before submitting. An offline tap only shows a snackbar
                // anchored on the head row and sends nothing.
                if (NetworkUtil.isNetworkAvailable()) {
                    submitUserInfo();
                } else {
                    Snackbar.make(binding.rlHead, "没有网络", Snackbar.LENGTH_SHORT).show();
                }
            }
        });
        binding.rlHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GalleryHelper.openGallery(UserInfoSettingActivity.this, new GalleryFinal.OnHanlderResultCallback() {
                    @Override
                    public void onHanlderSuccess(int requestCode, List<PhotoInfo> list) {
                        // Each picked photo is uploaded separately under the user's uid, and the
                        // shared dialog is shown again before each request.
                        for (PhotoInfo photoInfo : list) {
                            progressDialog.setTitle("提交中...");
                            progressDialog.show();
                            UploadHelper.upload(MainApp.getUid(), photoInfo.getPhotoPath(), true, new rx.Subscriber() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Upload errors log, close the dialog and show a toast; the
                                    // profile is not reloaded.
                                    Logger.error(TAG, e.toString());
                                    progressDialog.cancel();
                                    Toast.makeText(UserInfoSettingActivity.this, "错误", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onNext(Object s) {
                                    // The subscriber is raw-typed, so the item is cast to
                                    // MessageState here; an item of another type would throw
                                    // ClassCastException.
                                    handleUploadResult((MessageState) s);
                                }

                                public void handleUploadResult(MessageState s) {
                                    progressDialog.cancel();
                                    // On success, reloading the profile refreshes the portrait
                                    // here, and the UserInfoChangedEvent post tells RxBus subscribers to
                                    // refresh too.
                                    if (s.getStatus()) {
                                        Toast.makeText(UserInfoSettingActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                                        loadUserInfo();
                                        RxBus.post(new UserInfoChangedEvent());
                                    } else {
                                        Toast.makeText(UserInfoSettingActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onHanlderFailure(int requestCode, String errorMsg) {
                        // Gallery failures are only logged; no dialog has been shown yet, so none
                        // needs closing.
                        Logger.error(TAG, "onHanlderFailure=" + requestCode + "," + errorMsg);
                    }
                });
            }
        });
        binding.rlName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(UserInfoSettingActivity.this);
                final EditText input = new EditText(UserInfoSettingActivity.this);
                // The current nickname is set as the hint, not as the text. Confirming with an
                // empty field therefore sets tvName to an empty string.
                input.setHint(nickname);
                builder.setTitle("昵称");
                builder.setView(input);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the label changes here; the new name reaches the server when submit
                        // reads tvName.
                        binding.tvName.setText(input.getText().toString());
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
        binding.rlAge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NumberPicker picker = new NumberPicker(UserInfoSettingActivity.this);
                picker.setAnimationStyle(R.style.Animation_CustomPopup);
                picker.setOffset(2);
                // The range is 18 to 60, and the wheel starts at the cached age.
                picker.setRange(18, 60);
                picker.setSelectedItem(age);
                picker.setLineColor(getResources().getColor(R.color.colorPrimary));
                picker.setTextColor(getResources().getColor(R.color.colorPrimary));
                picker.setLabel("岁");
                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        // item is the picked label, so parseInt gives that age. For example, "25"
                        // sets age to 25 and the row shows 25岁.
                        age = Integer.parseInt(item);
                        binding.tvAge.setText(item + "岁");
                    }
                });
                picker.show();
            }
        });
        binding.rlResidence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a loaded province and city the picker opens on them; otherwise it opens on
                // fixed defaults. The third argument is the same district in both cases.
                // CityPickerTask writes the choice into tvResidence, which submit later splits.
                if (province != null && city != null) {
                    new CityPickerTask(UserInfoSettingActivity.this, true, binding.tvResidence).execute(province, city, "南山区");
                } else {
                    new CityPickerTask(UserInfoSettingActivity.this, true, binding.tvResidence).execute("广东", "深圳", "南山区");
                }
            }
        });
        binding.rlHeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NumberPicker picker = new NumberPicker(UserInfoSettingActivity.this);
                picker.setAnimationStyle(R.style.Animation_CustomPopup);
                picker.setOffset(2);
                // Heights run from 150 to 200 cm. A choice updates both the cached int used on
                // submit and the label.
                picker.setRange(150, 200);
                picker.setLineColor(getResources().getColor(R.color.colorPrimary));
                picker.setTextColor(getResources().getColor(R.color.colorPrimary));
                picker.setSelectedItem(height);
                picker.setLabel("cm");
                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        height = Integer.parseInt(item);
                        binding.tvHeight.setText(item + "cm");
                    }
                });
                picker.show();
            }
        });
        binding.rlEducation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] data = getResources().getStringArray(R.array.Education);
                OptionPicker picker = new OptionPicker(UserInfoSettingActivity.this, data);
                picker.setOffset(2);
                // The education and income pickers start at index 2 of their string arrays
                // whatever the current value is. They set only the label text, which submit reads
                // back from the view.
                picker.setSelectedIndex(2);
                picker.setLineColor(getResources().getColor(R.color.colorPrimary));
                picker.setTextColor(getResources().getColor(R.color.colorPrimary));
                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        binding.tvEducation.setText(item);
                    }
                });
                picker.show();
            }
        });
        binding.rlIncome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] data = getResources().getStringArray(R.array.Income);
                OptionPicker picker = new OptionPicker(UserInfoSettingActivity.this, data);
                picker.setOffset(2);
                picker.setSelectedIndex(2);
                picker.setLineColor(getResources().getColor(R.color.colorPrimary));
                picker.setTextColor(getResources().getColor(R.color.colorPrimary));
                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        binding.tvIncome.setText(item);
                    }
                });
                picker.show();
            }
        });
    }

    public void loadUserInfo() {
        // The request runs on the IO scheduler and both callbacks run on the main thread, so they
        // can touch views directly.
        addSubscription(DatingRetrofit.getDatingApi().getUserBasicInfo(MainApp.getUid())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        loadSuccess((UserBasicInfoBean) o);
                    }

                    public void loadSuccess(UserBasicInfoBean userBasicInfoBean) {

                        // The portrait loads with a cross-fade, uses the default circle avatar as
                        // placeholder, and is cropped by CircleTransform.
                        Glide.with(
                                UserInfoSettingActivity.this).load(userBasicInfoBean.getPortrait())
                                .crossFade()
                                .placeholder(R.drawable.default_circle_avatar)
                                .bitmapTransform(new Transformation[]{new CircleTransform(UserInfoSettingActivity.this)})
                                .into(binding.ivHeads);
                        nickname = userBasicInfoBean.getNickname();
                        // setUserInfo hands the bean to the data-bound layout. The layout fills
                        // the text rows that submit later reads back.
                        binding.setUserInfo(userBasicInfoBean);
                        province = userBasicInfoBean.getProvince();
                        city = userBasicInfoBean.getCity();
                        // Age and height arrive as strings and are parsed here; a non-numeric
                        // value throws NumberFormatException inside this callback.
                        age = Integer.parseInt(userBasicInfoBean.getAge());
                        height = Integer.parseInt(userBasicInfoBean.getHeight());
                    }
                }, new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        loadFailure((Throwable) o);
                    }

                    public void loadFailure(Throwable throwable) {
                        // On failure the cached fields keep their previous values; the only
                        // results are a log line and a toast.
                        Logger.error(TAG, throwable.toString());
                        Toast.makeText(getApplicationContext(), "获取用户信息网络错误", Toast.LENGTH_SHORT).show();
                    }
                }));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        // The toolbar's up arrow acts as back, with a fade transition; other items go to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    public void submitUserInfo() {
        progressDialog.setTitle("提交中...");
        progressDialog.show();
        // Residence text is split on "-". "A" gives region and subRegion "A", and "A-B" gives
        // region "A" and subRegion "B". Any other shape closes the dialog and returns before the
        // request is sent.
        String[] residenceParts = binding.tvResidence.getText().toString().split("-");
        if (residenceParts.length == 1) {
            region = residenceParts[0];
            subRegion = residenceParts[0];
        } else if (residenceParts.length == 2) {
            region = residenceParts[0];
            subRegion = residenceParts[1];
        } else {
            progressDialog.cancel();
            return;
        }
        // Education and income send an empty string while their label still shows the 未填
        // placeholder, and their label text otherwise. Age and height come from the cached ints,
        // not from the labels.
        addSubscription(DatingRetrofit.getDatingApi()
                .updateUserBasic(MainApp.getUid()
                        , binding.tvName.getText().toString()
                        , age
                        , region
                        , subRegion
                        , height
                        , (binding.tvEducation.getText().toString().equals("未填") ? "" : binding.tvEducation.getText().toString())
                        , (binding.tvIncome.getText().toString().equals("未填") ? "" : binding.tvIncome.getText().toString()))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        handleSubmitResult((MessageState) o);
                    }

                    public void handleSubmitResult(MessageState messageState) {
                        progressDialog.cancel();

                        // A true status shows a toast, notifies RxBus subscribers with
                        // UserInfoChangedEvent and closes the screen. A false status keeps the
                        // screen open with a prompt to complete every field.
                        if (messageState.getStatus()) {
                            Toast.makeText(UserInfoSettingActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                            RxBus.post(new UserInfoChangedEvent());
                            finish();
                        } else {
                            Toast.makeText(UserInfoSettingActivity.this, "请将所有信息填写完整", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        handleSubmitError((Throwable) o);
                    }

                    public void handleSubmitError(Throwable throwable) {
                        Logger.error(TAG, throwable.toString());
                        // Errors close the dialog and keep the screen open, so the user can submit
                        // again.
                        progressDialog.cancel();
                        Toast.makeText(UserInfoSettingActivity.this, "提交失败，检查一下网络", Toast.LENGTH_SHORT).show();
                    }
                }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart here pairs with onPageEnd in onPause, and both are keyed by TAG.
        com.umeng.analytics.MobclickAgent.onPageStart(UserInfoSettingActivity.TAG);
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd(UserInfoSettingActivity.TAG);
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

}
