/*
 * Chat screen for a customer service conversation, opened through start with a target id, title,
 * conversation type value and unread count. onCreate reads those extras, opens the service
 * session, and builds a reversed RecyclerView over ChatAdapter wrapped in a load-more adapter. It
 * then loads the newest page and subscribes to incoming messages on RxBus. The adapter's list
 * keeps the newest message at index 0: sent and received messages are inserted there, and older
 * history pages are appended at the end, keyed by the last item's id. Voice bubbles share one
 * lazily created MediaPlayer and the playingView field, and a Byte tag on each bubble marks it
 * idle or playing.
 */
package com.quadedex.umarket.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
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
import com.quadedex.umarket.holder2.ConversationInfo;
import com.quadedex.umarket.holder2.MessageHolder;
import com.quadedex.umarket.activity.base.BaseTouchActivity;
import com.quadedex.umarket.network.ApiPath;
import com.quadedex.umarket.util.DateUtils;
import com.quadedex.umarket.util.Logger;
import com.quadedex.umarket.util.RxBus;
import com.quadedex.umarket.util.transform.CircleTransformation;
import com.quadedex.umarket.view.util.KeyboardTouchHandler;

import io.rong.imlib.CustomServiceConfig;
import io.rong.imlib.ICustomServiceListener;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.CSCustomServiceInfo;
import io.rong.imlib.model.CSGroupItem;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.CustomServiceMode;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 单聊界面
 */
public class CustomChatActivity extends BaseTouchActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener {
    /**
     * Used as the log tag and as the analytics page name in onResume and onPause.
     */
    private static final String TAG = CustomChatActivity.class.getSimpleName();

    /**
     * Intent extra keys written by start and read back in onCreate.
     */
    private static final String EXTRA_TARGET_ID = "extra_target_id";
    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_TYPE_VALUE = "extra_type_value";
    private static final String EXTRA_UNREAD_COUNT = "extra_unread_count";

    /**
     * Number of messages asked for per fetch; a page shorter than this turns load-more off in
     * updateLoadMoreState.
     */
    private static final int PAGE_SIZE = 10;


    /**
     * Voice bubble whose playback was started last; onCompletion restores its idle icon and tag,
     * and it is not cleared afterwards.
     */
    private TextView playingView;

    @BindView(R.id.et_content)
    EditText mEtContent;

    @BindView(R.id.btn_send)
    ImageView mBtnSend;

    /**
     * Uses a reversed LinearLayoutManager, so adapter position 0 is drawn at the bottom.
     */
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * targetId and conversationType key every IM call here and filter incoming messages;
     * unreadCount decides whether the conversation is marked read.
     */
    private String targetId;
    private int unreadCount;
    private Conversation.ConversationType conversationType;

    /**
     * Owns the mutable message list; every later change goes through its replace, append and
     * prepend methods.
     */
    private ChatAdapter chatAdapter;
    /**
     * Wraps chatAdapter to show a load-more row, and is switched off once a short page arrives.
     */
    private com.github.nukc.LoadMoreWrapper.LoadMoreAdapter loadMoreWrapper;

    // 非按下事件的触摸处理
    private KeyboardTouchHandler windowTouchHandler;
    // 播放器
    private MediaPlayer mediaPlayer;
    // 播放状态
    private static final byte STATE_PLAYING = 1;
    /**
     * Tags are boxed Byte values, because onVoiceClick unboxes the tag with a (byte) cast.
     */
    private static final byte STATE_IDLE = 0;
    /**
     * Receives taps forwarded by ChatAdapter: a voice bubble toggles playback and an image opens
     * the full-size viewer.
     */
    private ChatAdapter.MessageClickListener messageClickListener = new ChatAdapter.MessageClickListener() {
        @Override
        public void onVoiceClick(View view, String path) {
            Logger.info(TAG, path);
            final TextView textView = (TextView) view;
            // A view that was still playing goes back to idle first.
            if (playingView != null && playingView != textView) {
                // Runs before playingView is reassigned, so the old bubble, not the new one, gets
                // its icon and tag reset; the player itself is reset later in prepareMediaPlayer.
                onCompletion(mediaPlayer);
            }
            playingView = textView;
            // 播放/停止录音
            if (((byte) textView.getTag()) == STATE_IDLE) {
                try {
                    // A used MediaPlayer must be reset back to its Idle state before setDataSource
                    // is allowed, so this call comes before the source is set.
                    prepareMediaPlayer();
                    // The bubble is marked playing before preparation ends, so a second tap while
                    // it is still loading goes to stopVoice.
                    textView.setTag(STATE_PLAYING);
                    Drawable drawable = view.getContext().getResources().getDrawable(R.drawable.ic_pause_voice_24dp);
                    if (drawable != null) {
                        // setCompoundDrawables draws only drawables whose bounds are set, so the
                        // bounds are taken from the drawable's intrinsic minimum size.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    }
                    textView.setCompoundDrawables(drawable, null, null, null);
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    // 设置数据源
                    mediaPlayer.setDataSource(path);
                    // 准备
                    mediaPlayer.prepareAsync();
                } catch (IOException e) {
                    e.printStackTrace();
                    // If the source cannot be set, the bubble reverts to its play icon and idle
                    // tag after a one-second delay.
                    textView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            stopVoice(textView);
                        }
                    }, 1000);
                }
            } else {
                stopVoice(textView);
            }
        }

        @Override
        public void onImageClick(View view, String url) {
            ImageView imageView = (ImageView) view;
            // The tapped view is handed on together with the URL; bindMessage gave it the
            // transition name "image".
            PhotoViewActivity.start(CustomChatActivity.this, url, imageView);
        }
    };

    /**
     * The conversation type travels as its int value, and onCreate turns it back into the enum
     * with setValue.
     */
    public static void start(Context context, String targetId, String title, Conversation.ConversationType type, int unreadCount) {
        Intent intent = new Intent(context, CustomChatActivity.class);
        intent.putExtra(EXTRA_TARGET_ID, targetId);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_TYPE_VALUE, type.getValue());
        intent.putExtra(EXTRA_UNREAD_COUNT, unreadCount);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // Must follow setContentView, because the @BindView fields are looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        targetId = getIntent().getStringExtra(EXTRA_TARGET_ID);
        unreadCount = getIntent().getIntExtra(EXTRA_UNREAD_COUNT, 0);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // If the extra is missing, the type value defaults to 1 before conversion.
        int typeValue = getIntent().getIntExtra(EXTRA_TYPE_VALUE, 1);
        conversationType = Conversation.ConversationType.setValue(typeValue);

        // 设置标题
        mToolbar.setTitle(title);
        setSupportActionBar(mToolbar);
        // setSupportActionBar on the line above installs the toolbar, so the action bar exists
        // here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Opens the customer service session for targetId with an empty service info and no-op
        // callbacks; onDestroy closes it with stopCustomService.
        RongIMClient.getInstance().startCustomService(targetId, new ICustomServiceListener() {
            @Override
            public void onSuccess(CustomServiceConfig customServiceConfig) {

            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onModeChanged(CustomServiceMode customServiceMode) {

            }

            @Override
            public void onQuit(String s) {

            }

            @Override
            public void onPullEvaluation(String s) {

            }

            @Override
            public void onSelectGroup(List<CSGroupItem> list) {

            }
        }, new CSCustomServiceInfo());

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // With the layout reversed, the newest message at index 0 sits at the bottom, and
        // scrolling up moves toward the list's end, where history is appended.
        layoutManager.setReverseLayout(true);
        mRecyclerView.setLayoutManager(layoutManager);

        // Starts empty; the adapter changes this same list in place rather than replacing it.
        chatAdapter = new ChatAdapter(new ArrayList<Message>(0), messageClickListener);
        mRecyclerView.setAdapter(chatAdapter);

        mRecyclerView.setBackgroundResource(R.color.bg_custom_chat);

        // 加载更多
        loadMoreWrapper = com.github.nukc.LoadMoreWrapper.LoadMoreWrapper.with(chatAdapter).setListener(new com.github.nukc.LoadMoreWrapper.LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.github.nukc.LoadMoreWrapper.LoadMoreAdapter.Enabled enabled) {
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadHistoryMessages();
                    }
                }, 500);
            }
        }).into(mRecyclerView);

        mBtnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendTextMessage();
            }
        });

        // The latest page is requested first, then live messages are subscribed to; both go
        // through chatAdapter.
        loadLatestMessages();
        subscribeNewMessages();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Records this conversation in ImManager as the current one while the screen is in the
        // foreground.
        ImManager.setCurrentTargetId(targetId);
        ImManager.setCurrentConversationType(conversationType);

        // Analytics page tracking starts here and ends in onPause, both under TAG.
        com.umeng.analytics.MobclickAgent.onPageStart(TAG);
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        // Only the target id is cleared when the screen leaves the foreground; the conversation
        // type stays set.
        ImManager.setCurrentTargetId("");
        super.onPause();

        com.umeng.analytics.MobclickAgent.onPageEnd(TAG);
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    private void sendTextMessage() {
        // Only an empty string is refused, so input made only of spaces, such as "  ", is still
        // sent.
        String content = mEtContent.getText().toString();
        if (content.isEmpty()) {
            Toast.makeText(this, R.string.please_input_text, Toast.LENGTH_SHORT).show();
            return;
        }

        TextMessage imTextMessage = TextMessage.obtain(content);
        // Two callbacks are passed: SendMessageCallback reports the send outcome by message id,
        // while ResultCallback delivers the stored Message for display. Either error path restores
        // the typed text.
        RongIMClient.getInstance().sendMessage(conversationType, targetId, imTextMessage, null, null, new RongIMClient.SendMessageCallback() {
            @Override
            public void onSuccess(Integer messageId) {
                // Success is only logged; the message is shown through the ResultCallback below.
                logSendResult(messageId);
            }

            @Override
            public void onError(Integer messageId, RongIMClient.ErrorCode errorCode) {
                onSendFailed(content, errorCode);
            }

            public void logSendResult(Integer messageId) {
                Logger.info(TAG, "integer=" + messageId);
            }
        }, new RongIMClient.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                // The result object is the stored Message, which is inserted at index 0 and
                // scrolled into view at the bottom.
                addSentMessage((Message) o);
            }

            public void addSentMessage(Message message) {
                chatAdapter.prependMessage(message);
                mRecyclerView.scrollToPosition(0);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                onSendFailed(content, errorCode);
            }
        });

        // The input is cleared right away, without waiting for either callback; a failed send
        // puts it back.
        mEtContent.setText("");
    }

    /**
     * Puts back the text that sendTextMessage cleared, then shows the IM error message.
     */
    private void onSendFailed(String content, RongIMClient.ErrorCode errorCode) {
        mEtContent.setText(content);
        Toast.makeText(this, errorCode.getMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * 设置已读
     */
    private void markConversationRead() {
        // Clears the unread status on the server side; if that returns true, a ConversationInfo
        // carrying the count from launch is posted on RxBus.
        RongIMClient.getInstance().clearMessagesUnreadStatus(conversationType, targetId, new RongIMClient.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                handleReadResult((Boolean) o);
            }

            public void handleReadResult(Boolean result) {
                if (result) {
                    RxBus.post(new ConversationInfo(conversationType, targetId, unreadCount));
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Logger.error(TAG, "error=" + errorCode.getMessage());
            }
        });
    }

    private void loadLatestMessages() {
        // Fetches the newest PAGE_SIZE messages and replaces the adapter's contents with them; a
        // null result leaves the list as it is.
        RongIMClient.getInstance().getLatestMessages(conversationType, targetId, PAGE_SIZE, new RongIMClient.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                handleLatestMessages((List<Message>) o);
            }

            public void handleLatestMessages(List<Message> messages) {
                if (messages != null) {
                    // Runs before the list is replaced; for example, a first page of 4 messages
                    // disables load-more at once.
                    updateLoadMoreState(messages);
                    chatAdapter.replaceMessages(messages);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Logger.error(TAG, "error=" + errorCode.getMessage());
            }
        });
        // Marking as read starts right after the fetch is issued, without waiting for it, and only
        // when the screen was opened with unread messages.
        if (unreadCount > 0) {
            markConversationRead();
        }
    }

    /**
     * Requests up to PAGE_SIZE messages older than the list's last item, using getLastMessageId as
     * the anchor (-1 when the list is empty). The results are appended at the end, which the
     * reversed layout draws at the top.
     */
    private void loadHistoryMessages() {
        RongIMClient.getInstance().getHistoryMessages(conversationType, targetId
                , chatAdapter.getLastMessageId(), PAGE_SIZE, new RongIMClient.ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        handleHistoryMessages((List<Message>) o);
                    }

                    public void handleHistoryMessages(List<Message> messages) {
                        // A null result disables load-more, and appendMessages then only refreshes
                        // the whole list.
                        updateLoadMoreState(messages);
                        chatAdapter.appendMessages(messages);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        Logger.error(TAG, "error=" + errorCode.getMessage());

                    }
                });
    }

    /**
     * Never turns load-more back on: for example, with PAGE_SIZE 10, a page of 10 keeps it
     * enabled, while a page of 7 or a null page disables it.
     */
    private void updateLoadMoreState(List<Message> messages) {
        if (messages == null || messages.size() < PAGE_SIZE) {
            loadMoreWrapper.setLoadMoreEnabled(false);
        }
    }

    /**
     * Incoming MessageHolder events are moved to the main thread before they touch the adapter;
     * the subscription is registered through addSubscription.
     */
    private void subscribeNewMessages() {
        addSubscription(RxBus.observe(MessageHolder.class)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        handleMessageHolder((MessageHolder) o);
                    }

                    public void handleMessageHolder(MessageHolder messageHolder) {
                        Message message = messageHolder.getMessage();
                        // Only messages whose target id and conversation type match this screen
                        // are shown; all others are ignored.
                        if (message.getTargetId().equals(targetId) && message.getConversationType() == conversationType) {
                            chatAdapter.prependMessage(message);
                            mRecyclerView.scrollToPosition(0);
                        }
                    }

                }));
    }

    /**
     * 准备多媒体对象
     */
    private void prepareMediaPlayer() {
        // The player is created once, with this activity as its error, prepared and completion
        // listener; later calls reset it to Idle so a new source can be set.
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
     * 停止播放语音
     */
    private void stopVoice(TextView textView) {
        // mediaPlayer is non-null here, because a bubble reaches the playing state or the error
        // path only after prepareMediaPlayer has run.
        mediaPlayer.stop();
        textView.setTag(STATE_IDLE);
        Drawable drawable = textView.getContext().getResources().getDrawable(R.drawable.ic_play_voice_24dp);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false makes MediaPlayer call onCompletion next, which puts the playing bubble
        // back to idle.
        Logger.error(TAG, "what=" + what + ", extra=" + extra);
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // 播放
        mediaPlayer.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (playingView != null) {
            playingView.setTag(STATE_IDLE);
            Drawable drawable = playingView.getContext().getResources().getDrawable(R.drawable.ic_play_voice_24dp);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }
            playingView.setCompoundDrawables(drawable, null, null, null);
        }
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped only if it is running, then the player is released and dropped.
        if (mediaPlayer != null) {
            // stop is called only while the player is playing, then the player is released and the
            // field cleared.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }

        // Closes the customer service session opened in onCreate.
        RongIMClient.getInstance().stopCustomService(targetId);

        super.onDestroy();
    }

    // 点击输入框以外的区域时隐藏软键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Non-down events the window consumes return true without reaching the other handlers.
        boolean handled = true;
        // On a press while a view has focus, the soft keyboard is hidden if the touch lands
        // outside both the send button and the focused EditText. The press is then dispatched as
        // usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v == null) {
                handled = super.dispatchTouchEvent(ev);
            } else {
                // 发送按钮处理
                int[] leftTop = {0, 0};
                // The button's bounds and the event's coordinates are both taken relative to the
                // window. For example, a button at left 900 with width 120 covers x from 900 to
                // 1020, so a press at x 950 leaves the keyboard open.
                mBtnSend.getLocationInWindow(leftTop);
                int top = leftTop[1];
                int bottom = top + mBtnSend.getHeight();
                int left = leftTop[0];
                int right = left + mBtnSend.getWidth();
                if (ev.getX() < left || ev.getX() > right || ev.getY() < top || ev.getY() > bottom) {
                    if (isTouchOutsideEditText(v, ev)) {
                        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        if (im != null) {
                            im.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }
                    }
                    handled = super.dispatchTouchEvent(ev);
                } else {
                    handled = super.dispatchTouchEvent(ev);
                }
            }
        } else {
            // 其他事件先交给窗口处理
            if (!getWindow().superDispatchTouchEvent(ev)) {
                if (windowTouchHandler == null) {
                    windowTouchHandler = new KeyboardTouchHandler(getWindow());
                }
                if (!windowTouchHandler.handleTouchEvent(ev)) {
                    handled = super.dispatchTouchEvent(ev);
                    if (!handled) {
                        handled = onTouchEvent(ev);
                    }
                }
            }
        }
        return handled;
    }

    /**
     * Returns false when the focused view is not an EditText, so the keyboard stays up in that
     * case. The edges count as outside: for a field with top 1700 and height 100, a touch at y
     * 1800 is outside.
     */
    public boolean isTouchOutsideEditText(View view, MotionEvent event) {
        if (view instanceof EditText) {
            int[] leftTop = {0, 0};
            view.getLocationInWindow(leftTop);
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int left = leftTop[0];
            int right = left + view.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * Binds the message list to chat rows: messages sent by the current user use the right-hand
     * layout, and all others the left-hand one.
     */
    static class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int VIEW_TYPE_LEFT = 1;
        private static final int VIEW_TYPE_RIGHT = 2;

        interface MessageClickListener {
            void onVoiceClick(View view, String path);

            void onImageClick(View view, String url);
        }

        private List<Message> messages;
        private MessageClickListener listener;

        public ChatAdapter(List<Message> messages, MessageClickListener listener) {
            this.messages = messages;
            this.listener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // VIEW_TYPE_LEFT inflates the left layout; any other type inflates the right layout.
            int layoutId = viewType == VIEW_TYPE_LEFT ? R.layout.item_chat_left : R.layout.item_chat_right;
            View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            return new ChatHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ChatHolder) {
                bindMessage((ChatHolder) holder, position);
            }
        }

        /**
         * A time header is shown on the last item (the oldest) and wherever the next, older
         * message is at least 60 s earlier. For example, sent times of 1,000,000 and 950,000 ms
         * differ by 50,000 ms, so the header is hidden.
         */
        private void bindMessage(ChatHolder holder, int position) {
            Message message = messages.get(position);

            boolean showTime;
            if (position < getItemCount() - 1) {
                Message nextMessage = messages.get(position + 1);
                showTime = message.getSentTime() - nextMessage.getSentTime() >= 60 * 1000;
            } else {
                showTime = true;
            }

            if (showTime) {
                holder.mTvTime.setVisibility(View.VISIBLE);
                holder.mTvTime.setText(DateUtils.formatRelativeDate(message.getSentTime()));
            } else {
                holder.mTvTime.setVisibility(View.GONE);
            }

            // The case is chosen by message object name. Holders are recycled, so the text case
            // clears any drawable and click listener left from a voice bubble.
            switch (message.getObjectName()) {
                case "RC:TxtMsg":
                    holder.mTvContent.setText(((TextMessage) message.getContent()).getContent());
                    holder.mTvContent.setCompoundDrawables(null, null, null, null);
                    holder.mTvContent.setOnClickListener(null);
                    showTextContent(true, holder);
                    break;
                case "RC:ImgMsg":
                    if (message.getContent() instanceof ImageMessage) {
                        final ImageMessage imageMessage = (ImageMessage) message.getContent();
                        // Glide loads the remote image as a bitmap straight into the content
                        // ImageView.
                        com.bumptech.glide.Glide.with(holder.itemView.getContext())
                                .load(imageMessage.getRemoteUri())
                                .asBitmap()
                                .into(holder.mIvContent);
                        showTextContent(false, holder);
                        // This name matches the shared view passed to PhotoViewActivity from
                        // onImageClick.
                        ViewCompat.setTransitionName(holder.mIvContent, "image");
                        holder.mIvContent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (listener != null) {
                                    listener.onImageClick(view, String.valueOf(imageMessage.getRemoteUri()));
                                }
                            }
                        });
                    }
                    break;
                case "RC:VcMsg":
                    if (message.getContent() instanceof VoiceMessage) {
                        final VoiceMessage voiceMessage = (VoiceMessage) message.getContent();
                        holder.mTvContent.setText("  语音");
                        // Each bind sets the tag back to idle, so a recycled bubble never starts
                        // in the playing state.
                        holder.mTvContent.setTag(STATE_IDLE);
                        Drawable drawable = holder.itemView.getResources().getDrawable(R.drawable.ic_play_voice_24dp);
                        if (drawable != null) {
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        }
                        holder.mTvContent.setCompoundDrawables(drawable, null, null, null);
                        showTextContent(true, holder);
                        holder.mTvContent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (listener != null) {
                                    listener.onVoiceClick(view, String.valueOf(voiceMessage.getUri()));
                                }
                            }
                        });
                    }
                    break;
                default:
                    break;
            }

            Context context = holder.itemView.getContext();
            // Incoming rows show a fixed default avatar; own rows load the sender's avatar URL,
            // cropped and circled, with the default shown meanwhile.
            if (holder.getItemViewType() == VIEW_TYPE_LEFT) {
                holder.mIvAvatar.setImageResource(R.drawable.default_round_avatar);
            } else {
                com.bumptech.glide.Glide.with(context)
                        .load(ApiPath.getAvatarUrl(message.getSenderUserId()))
                        .centerCrop()
                        .placeholder(R.drawable.default_round_avatar)
                        .bitmapTransform(new com.bumptech.glide.load.Transformation[]{new CircleTransformation(holder.itemView.getContext(), 2)})
                        .into(holder.mIvAvatar);
            }
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }

        @Override
        public int getItemViewType(int position) {
            Message message = messages.get(position);
            // A message goes on the right when its sender id is the current uid.
            return message.getSenderUserId().equals(String.valueOf(MainApp.getUid())) ? VIEW_TYPE_RIGHT : VIEW_TYPE_LEFT;
        }

        /**
         * Its view fields are filled by ButterKnife in the constructor from the inflated row.
         */
        static class ChatHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_avatar)
            ImageView mIvAvatar;

            @BindView(R.id.tv_time)
            TextView mTvTime;

            @BindView(R.id.tv_content)
            TextView mTvContent;

            @BindView(R.id.iv_content)
            ImageView mIvContent;

            @BindView(R.id.warn)
            View warn;

            @BindView(R.id.progress)
            ProgressBar progressBar;

            ChatHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        static class EmptyViewHolder extends RecyclerView.ViewHolder {
            public EmptyViewHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * Exactly one of the text view and the image view is visible after each call.
         */
        private void showTextContent(boolean showText, ChatHolder holder) {
            if (showText) {
                holder.mIvContent.setVisibility(View.GONE);
                holder.mTvContent.setVisibility(View.VISIBLE);
            } else {
                holder.mIvContent.setVisibility(View.VISIBLE);
                holder.mTvContent.setVisibility(View.GONE);
            }
        }

        /**
         * Copies the given items into the adapter's own list, then redraws every row.
         */
        public void replaceMessages(List<Message> messages) {
            this.messages.clear();
            this.messages.addAll(messages);
            notifyDataSetChanged();
        }

        /**
         * With 10 items and 4 new ones, notifyItemRangeInserted(10, 4) adds rows at the end; a
         * null list only triggers a full refresh.
         */
        public void appendMessages(List<Message> messages) {
            if (messages == null) {
                notifyDataSetChanged();
            } else {
                int lastPosition = getItemCount();
                this.messages.addAll(messages);
                notifyItemRangeInserted(lastPosition, messages.size());
            }
        }

        /**
         * Index 0 is the bottom of the reversed layout, so a new message appears there.
         */
        public void prependMessage(Message message) {
            this.messages.add(0, message);
            notifyItemInserted(0);
        }

        /**
         * This method and notifyItemRefreshed both just ask RecyclerView to rebind the row at
         * position.
         */
        public void notifyItemUpdated(int position, boolean success) {
            notifyItemChanged(position);
        }

        public void notifyItemRefreshed(int position, boolean success) {
            notifyItemChanged(position);
        }

        public int getLastMessageId() {
            // Returns the id of the list's last (oldest) message, or -1 when the list is empty.
            return getItemCount() == 0 ? -1 : messages.get(getItemCount() - 1).getMessageId();
        }
    }
}
