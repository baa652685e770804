/*
 * Shows one instant-messaging conversation. It loads the newest page of messages, pages older ones
 * in as the list scrolls, adds incoming messages and sends typed text. Messages live in
 * ChatAdapter's list with index 0 as the newest, and the reversed layout draws that index at the
 * bottom. A sent text goes through the messaging client; once stored, it is added to the list,
 * broadcast on RxBus and reported to the dating API at most once a day. Voice rows share one
 * MediaPlayer, and each row's play state is kept in its view tag and in playingView.
 */
package com.quadedex.umarket.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quadedex.umarket.ImManager;
import com.quadedex.umarket.MainApp;
import com.quadedex.umarket.R;
import com.quadedex.umarket.activity.base.BaseTouchActivity;
import com.quadedex.umarket.bean.StatusBean;
import com.quadedex.umarket.holder2.ConversationInfo;
import com.quadedex.umarket.holder2.ConversationMessageHolder;
import com.quadedex.umarket.holder2.MessageFlagHolder;
import com.quadedex.umarket.holder2.UserInfoChangedEvent;
import com.quadedex.umarket.network.ApiPath;
import com.quadedex.umarket.network.DatingRetrofit;
import com.quadedex.umarket.util.Analytics;
import com.quadedex.umarket.util.DateUtils;
import com.quadedex.umarket.util.Logger;
import com.quadedex.umarket.util.PayHelper;
import com.quadedex.umarket.util.RongMessageUtils;
import com.quadedex.umarket.util.RxBus;
import com.quadedex.umarket.util.UserCache;
import com.quadedex.umarket.util.transform.CircleTransformation;
import com.quadedex.umarket.view.util.KeyboardTouchHandler;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity implements the MediaPlayer callbacks itself, so the one player created in
 * initPlayer reports preparation, completion and errors here.
 */
public class ChatActivity extends BaseTouchActivity implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnPreparedListener {

	/**
	 * Intent extra keys are written by start and read back in onCreate; the conversation type
	 * travels as its integer value and is rebuilt with setValue.
	 */
	private static final String EXTRA_TARGET_ID = "extra_target_id";
	private static final String EXTRA_TITLE = "extra_title";
	private static final String EXTRA_TYPE_VALUE = "extra_type_value";
	private static final String EXTRA_UNREAD_COUNT = "extra_unread_count";

	private static final String TAG = "ChatActivity";
	/**
	 * Number of messages requested per page; a shorter page ends paging in updateLoadMoreState.
	 */
	private static final int PAGE_SIZE = 10;

	private String targetId;
	/**
	 * Comes from the intent and grows when messages arrive while this chat is not the open
	 * conversation; a positive value is cleared on the server in onResume.
	 */
	private int unreadCount;
	private Conversation.ConversationType conversationType;

	@BindView(R.id.toolbar) Toolbar mToolbar;
	@BindView(R.id.recycler_view) RecyclerView mRecyclerView;
	@BindView(R.id.et_content) EditText mEtContent;
	@BindView(R.id.btn_send) ImageView mBtnSend;

	private ChatAdapter adapter;
	private com.github.nukc.LoadMoreWrapper.LoadMoreAdapter loadMoreHelper;

	private MediaPlayer mediaPlayer;
	/**
	 * Voice row that currently shows the pause icon; onCompletion resets this view's tag and icon.
	 */
	private TextView playingView;
	/**
	 * These values are stored as a Byte in a voice row's view tag, and onVoiceClick casts the tag
	 * back to byte, so voice tags must be set with these constants.
	 */
	private static final byte STATE_IDLE = 0;
	private static final byte STATE_PLAYING = 1;

	/**
	 * Forwards messages sent to this handler to PayHelper, which reports the outcome through
	 * payResultListener.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			PayHelper.handlePayResult(msg, payResultListener);
		}
	};

	/**
	 * A payment failure is shown to the user the same way as a cancel.
	 */
	private PayHelper.PayResultListener payResultListener = new PayHelper.PayResultListener() {
		@Override public void onPaySuccess() {
			ChatActivity.this.onPaySuccess();
		}

		@Override public void onPayFailure() {
			onPayCancel();
		}
	};

	private ChatAdapter.MessageClickListener adapterListener = new ChatAdapter.MessageClickListener() {

		// Toggles playback of a voice message: an idle row starts the shared player, and a playing
		// row is stopped and reset.
		@Override public void onVoiceClick(View v, String url) {
			Logger.info(TAG, url);
			final TextView voiceView = (TextView) v;
			// This is recorded before the state check, so onCompletion always resets the view that
			// was clicked last. A view that was still playing goes back to idle first.
			if (playingView != null && playingView != voiceView) {
				onCompletion(mediaPlayer);
			}
			playingView = voiceView;
			// The adapter sets STATE_IDLE when it binds a voice row and this method sets
			// STATE_PLAYING, so the unboxing cast finds a Byte on voice rows.
			if (((byte) voiceView.getTag()) == STATE_IDLE) {
				// initPlayer resets an existing player, which stops the previous row's clip before
				// the new data source is set.
				initPlayer();
				try {
					voiceView.setTag(STATE_PLAYING);
					Drawable drawable = v.getContext()
							.getResources()
							.getDrawable(R.drawable.ic_pause_voice_24dp);
					if (drawable != null) {
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
					}
					voiceView.setCompoundDrawables(drawable, null, null, null);
					mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mediaPlayer.setDataSource(url);
					// Preparation runs asynchronously: playback starts in onPrepared, and the end
					// of the clip or an error arrives in onCompletion.
					mediaPlayer.prepareAsync();
				} catch (IOException e) {
					e.printStackTrace();
					// If the source cannot be set, the pause icon stays for one second before the
					// row returns to idle.
					voiceView.postDelayed(new Runnable() {
						@Override public void run() {
							resetVoiceView(voiceView);
						}
					}, 1000);
				}
			} else {
				resetVoiceView(voiceView);
			}
		}

		@Override public void onAvatarClick(View v, String userId) {
			// The sender id must be a numeric string here, or parseInt throws.
			UserInfoActivity.start(ChatActivity.this, Integer.parseInt(userId));
		}

		@Override public void onImageClick(View v, String url) {
			ImageView iv = (ImageView) v;
			PhotoViewActivity.start(ChatActivity.this, url, iv);
		}
	};

	/**
	 * Opens the chat for one conversation. targetId must be a numeric string, because the menu,
	 * avatar clicks and the dating API parse it with Integer.parseInt.
	 */
	public static void start(Context context, String targetId, String title,
			Conversation.ConversationType type, int unreadCount) {
		Intent intent = new Intent(context , ChatActivity.class);
		intent.putExtra(EXTRA_TARGET_ID, targetId);
		intent.putExtra(EXTRA_TITLE, title);
		intent.putExtra(EXTRA_TYPE_VALUE, type.getValue());
		intent.putExtra(EXTRA_UNREAD_COUNT, unreadCount);
		context.startActivity(intent);
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		ButterKnife.bind(this);
		targetId = getIntent().getStringExtra(EXTRA_TARGET_ID);
		unreadCount = getIntent().getIntExtra(EXTRA_UNREAD_COUNT, 0);
		String title = getIntent().getStringExtra(EXTRA_TITLE);
		// Without this extra the type value defaults to 1.
		int typeValue = getIntent().getIntExtra(EXTRA_TYPE_VALUE, 1);
		conversationType = Conversation.ConversationType.setValue(typeValue);
		mToolbar.setTitle(title);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override public void onClick(View v) {
				ChatActivity.this.onBackPressed();
			}

		});
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		// The reverse layout draws index 0 at the bottom, so the newest message (inserted at 0)
		// sits above the input and older history extends upward.
		linearLayoutManager.setReverseLayout(true);
		mRecyclerView.setLayoutManager(linearLayoutManager);
		adapter = new ChatAdapter(new ArrayList<Message>(0),
				adapterListener);
		mRecyclerView.setAdapter(adapter);
		// The load-more footer wraps the adapter; when the footer is reached, history loading runs
		// after a 500 ms delay.
		loadMoreHelper = com.github.nukc.LoadMoreWrapper.LoadMoreWrapper.with(adapter)
				.setListener(new com.github.nukc.LoadMoreWrapper.LoadMoreAdapter.OnLoadMoreListener() {
					@Override public void onLoadMore(com.github.nukc.LoadMoreWrapper.LoadMoreAdapter.Enabled enabled) {
						mRecyclerView.postDelayed(new Runnable() {
							@Override public void run() {
								loadHistoryMessages();
							}
						}, 500);
					}
				})
				.into(mRecyclerView);
		mBtnSend.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				sendTextMessage();
			}
		});
		// The first page fills the list before history paging anchors on its oldest message id,
		// and incoming messages are observed from this point on.
		loadLatestMessages();
		observeNewMessages();
		// Clears any system notification already shown for this conversation.
		ImManager.getInstance().cancelNotification(targetId);
	}

	@Override protected void onResume() {
		super.onResume();
		// Registering the open conversation lets the messaging side tell whether an incoming
		// message belongs to the visible chat.
		ImManager.setCurrentTargetId(targetId);
		ImManager.setCurrentConversationType(conversationType);
		if (unreadCount > 0) {
			markRead(unreadCount);
		}
		com.umeng.analytics.MobclickAgent.onPageStart(TAG);
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override protected void onPause() {
		// An empty target id marks that no conversation is in front while this screen is paused.
		ImManager.setCurrentTargetId("");
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd(TAG);
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	/**
	 * Sends the input text as a text message, applying the non-VIP reply limit first.
	 */
	private void sendTextMessage() {
		String content = mEtContent.getText().toString();
		// Only truly empty input is refused; text made only of spaces is sent as typed.
		if (content.isEmpty()) {
			Toast.makeText(this, R.string.please_input_text, Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if (!MainApp.isVip()) {
			List<Message> messages = adapter.messages;

			// Non-VIP users may only keep sending until the other side has replied to them
			int allow = 1;
			// The scan runs from the oldest loaded message (last index) to the newest (index 0),
			// and count tracks own messages seen so far. For oldest-to-newest peer, mine, peer,
			// count goes 0, 1, and then the last peer message sets allow to 0; for peer, peer,
			// mine, mine, allow stays 1. Only loaded messages are checked.
			int count = 0;
			// Sender ids are compared as strings, so the uid is turned into its decimal text.
			String uid = "" + MainApp.getUid();
			for (int i = messages.size() - 1; i >= 0; --i) {
				String senderUserId = messages.get(i).getSenderUserId();
				if (!TextUtils.isEmpty(senderUserId) && senderUserId.equals(uid)) {
					++count;
				} else if (count > 0) {
					allow = 0;
				}
			}
			if (allow == 0) {
				// The positive button opens the payment screen and records the VIP click, and the
				// negative button only closes the dialog; the typed text stays in the input.
				android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this,
						R.style.ChoosePayDialog);
				builder.setTitle("开通VIP会员");
				builder.setMessage("想和她约会吗？开通VIP即可享受无限和美女聊天哦！");
				builder.setPositiveButton("我要开通", new DialogInterface.OnClickListener() {
					@Override public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						PayActivity.start(ChatActivity.this);
						Analytics.trackVipClick(ChatActivity.this);
					}
				});
				builder.setNegativeButton("忍住不撩", null);
				builder.show();
				return;
			}
		}
		TextMessage textMessage = TextMessage.obtain(content);
		// The message is added to the list only when the stored-message callback succeeds. A send
		// error puts the text back in the input and shows the error.
		RongIMClient.getInstance().sendMessage(conversationType, targetId,
				textMessage, null, null, new RongIMClient.SendMessageCallback() {
					@Override public void onSuccess(Integer messageId) {
						logSentId(messageId);
					}
					@Override public void onError(Integer messageId,
							RongIMClient.ErrorCode errorCode) {
						onSendFailed(content, errorCode);
					}
					private void logSentId(Integer messageId) {
						Logger.info(TAG, "integer=" + messageId);
					}
				}, new RongIMClient.ResultCallback() {
					@Override public void onSuccess(Object o) {
						onMessageSent((Message) o);
					}
					// Runs once the message has been stored: it is shown at the bottom, announced
					// on RxBus to conversation lists and passed to sendToDatingApi.
					private void onMessageSent(Message message) {
						adapter.addMessage(message);
						mRecyclerView.scrollToPosition(0);
						RxBus.post(new ConversationMessageHolder(conversationType,
								targetId, message));
						sendToDatingApi(RongMessageUtils.getMessageContent(message.getContent()));
					}
					@Override public void onError(RongIMClient.ErrorCode errorCode) {
						onSendFailed(content, errorCode);
					}
				});
		// The input is cleared as soon as the send is queued; a failed send puts it back.
		mEtContent.setText("");
	}

	/**
	 * Puts the unsent text back and shows the messaging client's error message.
	 */
	private void onSendFailed(String content, RongIMClient.ErrorCode errorCode) {
		mEtContent.setText(content);
		Toast.makeText(this, errorCode.getMessage(), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Reports the first sent message of each day for this target. The day's record is saved only
	 * on success, so a failed call is retried with the next sent message; once saved, later
	 * messages that day return early.
	 */
	private void sendToDatingApi(String content) {
		String date = UserCache.getDateRecord(targetId);
		String currentDate = DateUtils.getCurrentDate();
		if (currentDate.equals(date)) {
			return;
		}
		// The network call runs on the io scheduler and its result is handled on the main thread;
		// the uid and targetId are sent as integers.
		DatingRetrofit.getDatingApi()
				.sendMessage(MainApp.getUid(), Integer.parseInt(targetId), content)
				.subscribeOn(rx.schedulers.Schedulers.io())
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new rx.functions.Action1() {
					@Override public void call(Object statusBean) {
						onSent((StatusBean) statusBean);
					}
					public void onSent(StatusBean statusBean) {
						UserCache.saveDateRecord(targetId);
					}
				}, new rx.functions.Action1() {
					@Override public void call(Object throwable) {
						onSendError((Throwable) throwable);
					}
					public void onSendError(Throwable throwable) {
						Logger.error(TAG, "api->sendMessage, uid=" + MainApp.getUid() +
								", fid=" + targetId + ", error=" + throwable.toString());
					}
				});
	}

	/**
	 * Posting UserInfoChangedEvent lets subscribers reload user info after a payment.
	 */
	private void onPaySuccess() {
		Toast.makeText(this, R.string.pay_success,
				Toast.LENGTH_SHORT).show();
		RxBus.post(new UserInfoChangedEvent());
	}

	private void onPayCancel() {
		Toast.makeText(this, R.string.pay_cancel,
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Clears the conversation's unread state on the server. On success the local count is zeroed
	 * and ConversationInfo carries oldValue, the number that was cleared; it is 0 when called for
	 * a message that arrived while this chat was open.
	 */
	private void markRead(final int oldValue) {
		RongIMClient.getInstance().clearMessagesUnreadStatus(conversationType,
				targetId, new RongIMClient.ResultCallback() {
					@Override public void onSuccess(Object o) {
						onMarked((Boolean) o);
					}
					private void onMarked(Boolean cleared) {
						if (cleared) {
							unreadCount = 0;
							RxBus.post(new ConversationInfo(conversationType, targetId, oldValue));
						}
					}
					@Override public void onError(RongIMClient.ErrorCode errorCode) {
						Logger.error(TAG, "error=" + errorCode.getMessage());
					}
				});
	}

	/**
	 * Loads the newest PAGE_SIZE messages and replaces the list with them; an error is only
	 * logged, and the list stays empty.
	 */
	private void loadLatestMessages() {
		RongIMClient.getInstance().getLatestMessages(conversationType, targetId,
				PAGE_SIZE, new RongIMClient.ResultCallback() {
					@Override public void onSuccess(Object o) {
						onLatestLoaded((List<Message>) o);
					}
					private void onLatestLoaded(List<Message> messages) {
						updateLoadMoreState(messages);
						adapter.setMessages(messages);
					}
					@Override public void onError(RongIMClient.ErrorCode errorCode) {
						Logger.error(TAG, "error=" + errorCode.getMessage());
					}
				});
	}

	/**
	 * Loads the page older than the oldest shown message, anchored on that message's id (-1 on an
	 * empty list), and appends it to the end of the list, which is the top of the screen.
	 */
	private void loadHistoryMessages() {
		int lastId = adapter.getLastMessageId();
		RongIMClient.getInstance().getHistoryMessages(conversationType, targetId,
				lastId, PAGE_SIZE, new RongIMClient.ResultCallback() {
					@Override public void onSuccess(Object o) {
						onHistoryLoaded((List<Message>) o);
					}
					private void onHistoryLoaded(List<Message> messages) {
						updateLoadMoreState(messages);
						adapter.appendHistory(messages);
					}
					@Override public void onError(RongIMClient.ErrorCode errorCode) {
						Logger.error(TAG, "error=" + errorCode.getMessage());
					}
				});
	}

	/**
	 * Paging stops when a page is missing or short: 7 of 10 messages means there is no more
	 * history. Nothing in this class turns paging back on.
	 */
	private void updateLoadMoreState(List<Message> messages) {
		if (messages == null || messages.size() < PAGE_SIZE) {
			loadMoreHelper.setLoadMoreEnabled(false);
		}
	}

	/**
	 * Adds incoming messages whose target id and type both match this conversation to the bottom
	 * of the list, on the main thread.
	 */
	private void observeNewMessages() {
		addSubscription(RxBus.observe(MessageFlagHolder.class)
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new rx.functions.Action1() {
					@Override public void call(Object holder) {
						onNewMessage((MessageFlagHolder) holder);
					}
					public void onNewMessage(MessageFlagHolder holder) {
						Message message = holder.getMessage();
						if (message.getTargetId().equals(targetId) &&
								message.getConversationType() == conversationType) {
							adapter.addMessage(message);
							mRecyclerView.scrollToPosition(0);
							// A message of the open conversation is marked read at once. Otherwise it is counted
							// and cleared on the next onResume.
							if (holder.isInOpenConversation()) {
								markRead(0);
							} else {
								++unreadCount;
							}
						}
					}
				}));
	}

	@Override public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_chat, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_person) {
			// The person menu item opens the peer's profile.
			UserInfoActivity.start(this, Integer.parseInt(targetId));
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Creates the single player on first use and wires this activity as its listener; later calls
	 * reset it so it can take a new data source.
	 */
	private void initPlayer() {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnErrorListener(this);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnCompletionListener(this);
		} else {
			mediaPlayer.reset();
		}
	}

	/**
	 * Stops the player and returns a voice row to idle with the play icon; this is reached only
	 * after initPlayer has created the player.
	 */
	private void resetVoiceView(TextView voiceView) {
		mediaPlayer.stop();
		voiceView.setTag(STATE_IDLE);
		Drawable drawable = voiceView.getContext()
				.getResources()
				.getDrawable(R.drawable.ic_play_voice_24dp);
		if (drawable != null) {
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
		}
		voiceView.setCompoundDrawables(drawable, null, null, null);
	}

	/**
	 * Returning false makes MediaPlayer call onCompletion next, which resets the playing row's
	 * icon.
	 */
	@Override public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
		Logger.error(TAG, "what=" + what + ", extra=" + extra);
		return false;
	}

	/**
	 * Called when prepareAsync finishes; it starts the field, which is the same single player.
	 */
	@Override public void onPrepared(MediaPlayer player) {
		mediaPlayer.start();
	}

	/**
	 * Only the view state is updated here; the player itself is reset by the next initPlayer or
	 * stopped by resetVoiceView.
	 */
	@Override public void onCompletion(MediaPlayer mediaPlayer) {
		if (playingView == null) {
			return;
		}
		playingView.setTag(STATE_IDLE);
		Drawable drawable = playingView.getContext()
				.getResources()
				.getDrawable(R.drawable.ic_play_voice_24dp);
		if (drawable != null) {
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
		}
		playingView.setCompoundDrawables(drawable, null, null, null);
	}

	/**
	 * Releases the player and clears the field, so no later call reaches a released instance.
	 */
	@Override protected void onDestroy() {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	private KeyboardTouchHandler windowTouchHandler;
	// Hides the soft keyboard on touches outside the focused EditText, except on the send button
	@Override public boolean dispatchTouchEvent(MotionEvent ev) {
		// On a press, the keyboard is hidden when the touch lands outside both the send button and
		// the focused EditText, so tapping send keeps the keyboard open. The event is still
		// dispatched normally in every case.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View view = getCurrentFocus();
			if (view == null) {
				return super.dispatchTouchEvent(ev);
			}
			int[] location = new int[]{0, 0};
			mBtnSend.getLocationInWindow(location);
			int startX = location[0];
			int startY = location[1];
			int endX = startX + mBtnSend.getWidth();
			int endY = startY + mBtnSend.getHeight();
			// Bounds are in window coordinates, like the activity's touch events. For example, a
			// button at x 900 that is 100 wide spans 900 to 1000, so a touch at x 500 counts as
			// outside.
			if (ev.getX() < startX || ev.getX() > endX ||
					ev.getY() < startY || ev.getY() > endY) {
				if (isTouchOutside(view, ev)) {
					InputMethodManager manager = (InputMethodManager) getSystemService(
							INPUT_METHOD_SERVICE);
					if (manager != null) {
						manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
					}
				}
				return super.dispatchTouchEvent(ev);
			}
			return super.dispatchTouchEvent(ev);
		} else if (!getWindow().superDispatchTouchEvent(ev)) {
			if (windowTouchHandler == null) {
				windowTouchHandler = new KeyboardTouchHandler(getWindow());
			}
			return windowTouchHandler.handleTouchEvent(ev) || super.dispatchTouchEvent(ev)
					|| onTouchEvent(ev);
		}
		return true;
	}

	/**
	 * Returns true only when v is an EditText and the point lies outside its window bounds; its
	 * edges count as outside because the comparisons are strict. Any other focused view returns
	 * false, so the keyboard is left open.
	 */
	public boolean isTouchOutside(View v, MotionEvent event) {
		if (v instanceof EditText) {
			int[] location = new int[] {0, 0};
			v.getLocationInWindow(location);
			int left = location[0];
			int top = location[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * Holds the message list newest-first and inflates a left or right row by sender; clicks on
	 * voice, image and avatar are passed to the listener.
	 */
	static class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		private static final int TYPE_LEFT = 1;
		private static final int TYPE_RIGHT = 2;

		interface MessageClickListener {
			void onVoiceClick(View v, String url);
			void onAvatarClick(View v, String userId);
			void onImageClick(View v, String url);
		}

		/**
		 * This list instance is kept for the adapter's life: setMessages clears and refills it,
		 * and sendTextMessage reads it directly.
		 */
		private List<Message> messages;
		private MessageClickListener listener;

		public ChatAdapter(List<Message> messages,
				MessageClickListener listener) {

			this.messages = messages;
			this.listener = listener;
		}

		@Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
				int viewType) {
			int resIdLayout = viewType == TYPE_LEFT ?
					R.layout.item_chat_left : R.layout.item_chat_right;
			Context context = parent.getContext();
			LayoutInflater inflater = LayoutInflater.from(context);
			View itemView = inflater.inflate(resIdLayout, parent, false);
			return new ChatHolder(itemView);
		}

		@Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			if (holder instanceof ChatHolder) {
				bindMessage((ChatHolder) holder, position);
			}
		}

		/**
		 * Binds one row: a time header, the content by message type, and the sender's avatar.
		 */
		private void bindMessage(ChatHolder holder, int position) {
			Message message = messages.get(position);
			boolean showTime;
			// The time header shows when this message is at least a minute newer than the next
			// item in the list, which is older, and always shows on the oldest loaded message.
			// Sent times 90 000 ms apart show it; 30 000 ms apart hide it.
			if (position < getItemCount() - 1) {
				Message other = messages.get(position + 1);
				showTime = message.getSentTime() - other.getSentTime() >=
						60 * 1000;
			} else {
				showTime = true;
			}
			if (showTime) {
				holder.mTvTime.setVisibility(View.VISIBLE);
				holder.mTvTime.setText(
						DateUtils.formatRelativeDate(message.getSentTime()));
			} else {
				holder.mTvTime.setVisibility(View.GONE);
			}
			switch (message.getObjectName()) {

				// Text rows clear the icon and click listener, because a recycled holder may still
				// carry them from a voice row.
				case "RC:TxtMsg":
					holder.mTvContent.setText(((TextMessage)
							message.getContent()).getContent());
					holder.mTvContent.setCompoundDrawables(null, null, null, null);
					holder.mTvContent.setOnClickListener(null);
					showTextContent(true, holder);
					break;

				case "RC:ImgMsg":
					if (message.getContent() instanceof ImageMessage) {
						final ImageMessage imageMessage = (ImageMessage) message
								.getContent();
						com.bumptech.glide.Glide.with(holder.itemView.getContext())
								.load(imageMessage.getRemoteUri())
								.asBitmap()
								.placeholder(R.drawable.placeholder)
								.into(holder.mIvContent);
						showTextContent(false, holder);
						// The transition name lets PhotoViewActivity animate out of this image
						// view.
						ViewCompat.setTransitionName(holder.mIvContent, "image");
						holder.mIvContent.setOnClickListener(new View.OnClickListener() {
							@Override public void onClick(View v) {
								if (listener != null) {
									listener.onImageClick(v, String.valueOf(
											imageMessage.getRemoteUri()));
								}
							}
						});
					}
					break;

				case "RC:VcMsg":
					if (message.getContent() instanceof VoiceMessage) {
						final VoiceMessage voiceMessage = (VoiceMessage) message
								.getContent();
						holder.mTvContent.setText("  语音");
						// Each bind resets the tag to idle, so a recycled row never starts out
						// showing as playing.
						holder.mTvContent.setTag(STATE_IDLE);
						Drawable drawable = holder.itemView.getResources()
								.getDrawable(R.drawable.ic_play_voice_24dp);
						if (drawable != null) {
							drawable.setBounds(0, 0, drawable.getMinimumWidth(),
									drawable.getMinimumHeight());
						}
						holder.mTvContent.setCompoundDrawables(drawable, null, null, null);
						showTextContent(true, holder);
						holder.mTvContent.setOnClickListener(new View.OnClickListener() {
							@Override public void onClick(View v) {
								if (listener != null) {
									listener.onVoiceClick(v, String.valueOf(
											voiceMessage.getUri()));
								}
							}
						});
					}
					break;
			}
			// The avatar is loaded for every message type, center-cropped and cut into a circle.
			com.bumptech.glide.Glide.with(holder.itemView.getContext())
					.load(ApiPath.getAvatarUrl(message.getSenderUserId()))
					.centerCrop()
					.placeholder(R.drawable.default_round_avatar)
					.bitmapTransform(new com.bumptech.glide.load.Transformation[]{
							new CircleTransformation(holder.itemView.getContext(), 2)})
					.into(holder.mIvAvatar);
			holder.mIvAvatar.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					if (listener != null) {
						listener.onAvatarClick(v, message.getSenderUserId());
					}
				}
			});
		}

		@Override public int getItemCount() {
			return messages.size();
		}

		/**
		 * Own messages use the right layout; all others, and a null entry, use the left one.
		 */
		@Override public int getItemViewType(int position) {
			Message message = messages.get(position);
			if (message == null) {
				return TYPE_LEFT;
			}
			String senderUserId = message.getSenderUserId();
			return (senderUserId != null &&
					senderUserId.equals(String.valueOf(MainApp.getUid())))
					? TYPE_RIGHT
					: TYPE_LEFT;
		}

		private void showTextContent(boolean isText, ChatHolder holder) {
			if (isText) {
				holder.mIvContent.setVisibility(View.GONE);
				holder.mTvContent.setVisibility(View.VISIBLE);
			} else {
				holder.mIvContent.setVisibility(View.VISIBLE);
				holder.mTvContent.setVisibility(View.GONE);
			}
		}

		/**
		 * A null page keeps the current list but still refreshes the view.
		 */
		public void setMessages(List<Message> messages) {
			if (messages != null) {
				this.messages.clear();
				this.messages.addAll(messages);
			}
			notifyDataSetChanged();
		}

		/**
		 * Older messages go to the end, and only the new range is notified: with 10 shown and 10
		 * loaded, positions 10 to 19 are inserted.
		 */
		public void appendHistory(List<Message> messages) {
			if (messages == null) {
				notifyDataSetChanged();
				return;
			}
			int lastSize = getItemCount();
			this.messages.addAll(messages);
			notifyItemRangeInserted(lastSize, messages.size());
		}

		/**
		 * Inserts at 0, the newest position, which the reversed layout shows at the bottom.
		 */
		public void addMessage(Message message) {
			messages.add(0, message);
			notifyItemInserted(0);
		}

		public void notifyInserted(int position, boolean scrollToBottom) {
			notifyItemChanged(position);
		}

		public void notifyChanged(int position, boolean scrollToBottom) {
			notifyItemChanged(position);
		}

		/**
		 * Returns the id of the oldest loaded message, or -1 when the list is empty;
		 * loadHistoryMessages pages from it.
		 */
		public int getLastMessageId() {
			return getItemCount() == 0 ? -1
					: messages.get(getItemCount() - 1).getMessageId();
		}

		static class PlaceholderHolder extends RecyclerView.ViewHolder {

			public PlaceholderHolder(View itemView) {
				super(itemView);
			}
		}

		static class ChatHolder extends RecyclerView.ViewHolder {

			@BindView(R.id.tv_content) TextView mTvContent;
			@BindView(R.id.tv_time) TextView mTvTime;
			@BindView(R.id.iv_avatar) ImageView mIvAvatar;
			@BindView(R.id.iv_content) ImageView mIvContent;
			@BindView(R.id.progress) ProgressBar progressBar;
			@BindView(R.id.warn) View warn;

			ChatHolder(View itemView) {
				super(itemView);
				// Binds the annotated views through the generated ViewBinder for this holder.
				ButterKnife.bind(this, itemView);
			}
		}
	}
}
