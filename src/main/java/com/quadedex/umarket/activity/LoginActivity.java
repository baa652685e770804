/*
 * Signs a user in either with a numeric user ID and password or through WeChat. The form path runs
 * login, which validates the input, calls the API off the main thread, and on success caches the
 * user and restarts into MainActivity with a cleared task. The WeChat path sends a request from
 * its button. The result comes back later on RxBus as a UserInfoHolder, and the bus subscription
 * made in onCreate forwards it to wxLogin. One loadingDialog covers both waits, and its cancel
 * listener drops all subscriptions and then re-subscribes to the bus.
 */
package com.quadedex.umarket.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quadedex.umarket.R;
import com.quadedex.umarket.activity.base.BaseTouchActivity;
import com.quadedex.umarket.bean.MessageState;
import com.quadedex.umarket.bean.UserBean;
import com.quadedex.umarket.bean.WxUserInfo;
import com.quadedex.umarket.holder2.UserInfoHolder;
import com.quadedex.umarket.network.DatingRetrofit;
import com.quadedex.umarket.util.Logger;
import com.quadedex.umarket.util.RxBus;
import com.quadedex.umarket.util.UserCache;
import com.quadedex.umarket.view.LoadingDialog;
import com.quadedex.umarket.wxapi.WXEntryActivity;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends BaseTouchActivity {
	private static final String TAG = "LoginActivity";
	@BindView(R.id.et_username)
	AppCompatEditText mEtUsername;
	@BindView(R.id.et_password)
	AppCompatEditText mEtPassword;

	/**
	 * Shared by both login paths; each result and error handler cancels it rather than dismissing
	 * it.
	 */
	private LoadingDialog loadingDialog;

	public static void start(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ButterKnife.bind(this);

		com.systembar.SystemBarHelper.immersiveStatusBar(this, 0.0F);
		com.systembar.SystemBarHelper.setStatusBarDarkMode(this);

		mEtPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
				// Enter, Go, Done and the custom action id login all submit. Returning true
				// consumes the action so the editor does not handle it as well.
				if (actionId == R.id.login || actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_GO
						|| actionId == EditorInfo.IME_ACTION_DONE) {
					login();
					return true;
				}
				return false;
			}
		});

		loadingDialog = new LoadingDialog(this);
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Clearing drops every subscription, including a login request still in flight and
				// the bus listener. The bus subscription is therefore made again right away, or a
				// later WeChat result would go unheard.
				getSubscriptions().clear();
				subscribeWxUserInfo();
			}
		});

		// Subscribed before any button press, so the WeChat result posted on RxBus already has a
		// listener when it arrives.
		subscribeWxUserInfo();
	}

	@Override
	public boolean shouldInterceptTouch() {
		return false;
	}

	@OnClick({R.id.btn_login, R.id.btn_sign_up, R.id.ll_wx_login})
	public void Onclick(View v) {
		switch (v.getId()) {
			case R.id.btn_login:
				login();
				break;
			case R.id.btn_sign_up:
				startActivity(new Intent(this, RegisterActivity.class));
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				// Finishing here means pressing Back on the register screen does not return to
				// this one.
				finish();
				break;
			case R.id.ll_wx_login:
				// The dialog stays up until wxLogin's handlers or the bus error handler cancel it.
				loadingDialog.show();
				WXEntryActivity.sendLoginRequest();
				break;
		}
	}

	private void login() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(mEtPassword.getWindowToken(), 0);
		}

		String username = mEtUsername.getText().toString();
		final String password = mEtPassword.getText().toString();
		// Earlier errors are cleared first, so only the check that fails now shows a message.
		mEtUsername.setError(null);
		mEtPassword.setError(null);

		// Order matters here. The pattern [0-9]* also matches an empty string, so "" passes this
		// test and is caught by the next branch with the account prompt. "12a" stops here with the
		// user-ID prompt.
		if (!isNumeric(username)) {
			mEtUsername.setError("请输入用户ID");
		} else if (TextUtils.isEmpty(username)) {
			mEtUsername.setError("请输入账号");
		} else if (TextUtils.isEmpty(password)) {
			mEtPassword.setError("请输入密码");
		} else {
			final long uid;
			try {
				uid = Long.parseLong(username);
			} catch (NumberFormatException e) {
				// Input is only digits here, but more than 19 digits, or any value above
				// Long.MAX_VALUE, is no user ID.
				mEtUsername.setError("请输入用户ID");
				return;
			}
			loadingDialog.show();
			// The network call runs on the io scheduler and the handlers run on the main thread. A
			// result is held for one second before the handler sees it.
			addSubscription(
					DatingRetrofit.getDatingApi().logIn(uid, password)
							.delay(1L, TimeUnit.SECONDS)
							.subscribeOn(rx.schedulers.Schedulers.io())
							.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
							.subscribe(new rx.functions.Action1<MessageState>() {
								@Override
								public void call(MessageState response) {
									loadingDialog.cancel();
									if (response.getStatus()) {
										Intent intent = new Intent(LoginActivity.this, MainActivity.class);
										// These flags clear every activity behind MainActivity,
										// this one included. The user is then cached with the ID
										// and password just entered.
										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
										startActivity(intent);
										UserCache.saveUser(new UserBean(true, uid, password));
									} else {
										// The failure text is the message returned by the server.
										Toast.makeText(LoginActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
									}
								}
							}, new rx.functions.Action1<Throwable>() {
								@Override
								public void call(Throwable throwable) {
									loadingDialog.cancel();
									Logger.error(TAG, throwable.toString());
									Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
								}
							})
			);
		}
	}

	/***
	 * 判断字符串是否为纯数字
	 */
	public boolean isNumeric(String str) {
		// The pattern is compiled on every call. Because of the star, zero digits also match, so
		// an empty string counts as numeric.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		return isNum.matches();
	}

	private void subscribeWxUserInfo() {
		addSubscription(
				RxBus.observe(UserInfoHolder.class)
						.subscribe(new rx.functions.Action1<UserInfoHolder>() {
							@Override
							public void call(UserInfoHolder userInfoHolder) {
								// Null posts are ignored; any other holder starts the server-side
								// WeChat login.
								if (userInfoHolder != null) {
									wxLogin(userInfoHolder.getUserInfo());
								}
							}
						}, new rx.functions.Action1<Throwable>() {
							@Override
							public void call(Throwable throwable) {
								Logger.error(TAG, throwable.toString());
								// An error ends this bus subscription, and the waiting dialog is
								// cancelled.
								loadingDialog.cancel();
							}
						})
		);
	}

	private void wxLogin(WxUserInfo wxUserInfo) {
		addSubscription(DatingRetrofit
				.getDatingApi()
				.wxLogin(wxUserInfo.getNickname(), (wxUserInfo.getSex() == 1) ? "男" : "女", 20,
						wxUserInfo.getProvince(), wxUserInfo.getCity(), wxUserInfo.getOpenid(),
						wxUserInfo.getHeadimgurl(), wxUserInfo.getUnionid(), wxUserInfo.getCountry())
				.subscribeOn(rx.schedulers.Schedulers.io())
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new rx.functions.Action1<UserBean>() {
					@Override
					public void call(UserBean userBean) {
						loadingDialog.cancel();
						// Unlike the password path, the UserBean is cached exactly as the server
						// returned it, before MainActivity starts with the same task-clearing
						// flags.
						UserCache.saveUser(userBean);
						Intent intent = new Intent(LoginActivity.this, MainActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
					}
				}, new rx.functions.Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						loadingDialog.cancel();
						// Failures are only logged here; unlike the password path, no toast is
						// shown.
						Logger.error(TAG, throwable.toString());
					}
				}));
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart(TAG);
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd(TAG);
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Called after super so the fade replaces the default closing animation.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
