package com.quadedex.umarket.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.quadedex.umarket.ImManager;
import com.quadedex.umarket.MainApp;
import com.quadedex.umarket.R;
import com.quadedex.umarket.activity.ChatActivity;
import com.quadedex.umarket.activity.LookMeActivity;
import com.quadedex.umarket.activity.WhoLookedActivity;
import com.quadedex.umarket.holder2.ConversationInfo;
import com.quadedex.umarket.holder2.ConversationMessageHolder;
import com.quadedex.umarket.holder2.MessageFlagHolder;
import com.quadedex.umarket.holder2.ImConnectedEvent;
import com.quadedex.umarket.util.DateUtils;
import com.quadedex.umarket.util.Logger;
import com.quadedex.umarket.util.RongMessageUtils;
import com.quadedex.umarket.util.RxBus;
import com.quadedex.umarket.util.transform.CircleTransformation;
import com.quadedex.umarket.network.ApiPath;
import com.github.nukc.stateview.StateView;

import rx.functions.Func1;
import rx.Subscription;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.List;

public class ConversationListFragment extends BaseFragment {
    private static final String TAG = Logger.buildTag("ConversationList");
    private StateView stateView;
    private ConversationAdapter adapter;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    public static ConversationListFragment newInstance() {
        return new ConversationListFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new ConversationAdapter(new ArrayList<>(0), actionListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_conversation_list, container, false);
        ButterKnife.bind(this, view);
        mToolbar.setTitle("消息");
        mToolbar.inflateMenu(R.menu.menu_conversation_list);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_clear:
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(R.string.clear_unread_message);
                        builder.setNegativeButton(R.string.cancel, null);
                        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                clearUnread();
                            }
                        });
                        builder.show();
                        break;
                }
                return false;
            }
        });

        stateView = StateView.inject(view, true);
        stateView.setEmptyResource(R.layout.view_conversation_empty);
        stateView.showLoading();

        LinearLayoutManager layoutManager = new LinearLayoutManager(container.getContext());
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setAdapter(adapter);
        subscribeRefreshEvents();
        subscribeTopEvents();
        subscribeReadEvents();
        subscribeSentMessageEvents();
        return view;
    }

    private void clearUnread() {
        List<Conversation> list = this.adapter.conversations;
        int count = list.size();
        for (int i = 0; i < count; i++) {
            final Conversation conversation = list.get(i);
            RongIMClient.getInstance().clearMessagesUnreadStatus(conversation.getConversationType(),
                    conversation.getTargetId(), new RongIMClient.ResultCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            onCleared((Boolean) o);
                        }

                        public void onCleared(Boolean cleared) {
                            if (cleared) {
                                RxBus.post(new ConversationInfo(conversation.getConversationType(),
                                        conversation.getTargetId(),
                                        conversation.getUnreadMessageCount()));
                            }
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode e) {
                            Logger.error(TAG, "clearConversations--error," + e.getMessage());
                        }
                    });
        }

        ImManager.getInstance().cancelNotification();
    }

    private void clearAllConversations() {
        RongIMClient.getInstance().clearConversations(new RongIMClient.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                Logger.info(TAG, "clearConversations--success");
                adapter.clear();
                ConversationListFragment.this.stateView.showEmpty();
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                Logger.error(TAG, "clearConversations--error," + e.getMessage());
            }
        }, Conversation.ConversationType.PRIVATE,
                Conversation.ConversationType.GROUP,
                Conversation.ConversationType.CHATROOM,
                Conversation.ConversationType.DISCUSSION);
    }

    private void loadConversations() {
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                onListLoaded((List<Conversation>) o);
            }

            public void onListLoaded(List<Conversation> list) {
                if (list == null) {
                    stateView.showEmpty();
                } else {
                    Subscription s = rx.Observable.just(list).map(new Func1() {
                        @Override
                        public Object call(Object o) {
                            return fillConversationInfo((List<Conversation>) o);
                        }

                        public List<Conversation> fillConversationInfo(List<Conversation> list) {
                            return ImManager.fillConversationInfo(list);
                        }
                    }).subscribeOn(rx.schedulers.Schedulers.io())
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1() {
                                @Override
                                public void call(Object o) {
                                    showConversations((List<Conversation>) o);
                                }

                                public void showConversations(List<Conversation> list) {
                                    stateView.showContent();
                                    adapter.replaceAll(list);
                                }
                            });
                    addSubscription(s);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                stateView.showRetry();
                Logger.error(TAG, "getConversationList--onError," + e.getMessage());
            }
        });
    }

    private void loadConversation(Conversation.ConversationType type, String targetId) {
        RongIMClient.getInstance().getConversation(type, targetId, new RongIMClient.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                onConversationLoaded((Conversation) o);
            }

            public void onConversationLoaded(Conversation conversation) {
                if (conversation != null) {
                    if (adapter.getItemCount()==0) {
                        stateView.showContent();
                    }
                    Subscription s = rx.Observable.just(conversation).map(new Func1() {
                        @Override
                        public Object call(Object o) {
                            return fillConversationInfo((Conversation) o);
                        }

                        public Conversation fillConversationInfo(Conversation conversation) {
                            return ImManager.fillConversationInfo(conversation);
                        }
                    }).subscribeOn(rx.schedulers.Schedulers.io())
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1() {
                                @Override
                                public void call(Object o) {
                                    applyConversation((Conversation) o);
                                }

                                public void applyConversation(Conversation conversation) {
                                    updateConversation(conversation);
                                }
                            });
                    addSubscription(s);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                Logger.error(TAG, "getConversation--onError," + e.getMessage());
            }
        });
    }

    private void updateConversation(Conversation conversation) {
        int position = indexOfConversation(conversation.getConversationType(), conversation.getTargetId());
        if (position >= 0) {
            adapter.replaceConversation(conversation, position);
            ConversationAdapter.ConversationHolder holder = findHolder(position);
            if (holder != null) {
                holder.mTvContent.setText(RongMessageUtils.getMessageContent(conversation.getLatestMessage()));
            } else {
                Logger.info(TAG, RongMessageUtils.getMessageContent(conversation.getLatestMessage()));
            }
        } else {
            adapter.insertConversation(conversation);
        }
    }

    private void removeConversation(Conversation.ConversationType type, String targetId) {
        RongIMClient.getInstance().removeConversation(type, targetId, new RongIMClient.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                onRemoved((Boolean) o);
            }

            public void onRemoved(Boolean b) {
                // New messages may have moved rows since the long click: find the row again.
                int index = indexOfConversation(type, targetId);
                if (b && index >= 0) {
                    adapter.removeAt(index);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                Logger.error(TAG, "removeConversation-error," + e.getMessage());
                Toast.makeText(MainApp.getInstance().getApplicationContext(), "删除该聊天失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void subscribeSentMessageEvents() {
        addSubscription(RxBus.observe(ConversationMessageHolder.class)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        onMessageHolder((ConversationMessageHolder) o);
                    }

                    public void onMessageHolder(ConversationMessageHolder holder) {

                        updateMessage(holder.getMessage(), true);
                    }
                }));
    }

    private void subscribeReadEvents() {
        addSubscription(RxBus.observe(ConversationInfo.class)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        onConversationInfo((ConversationInfo) o);
                    }

                    public void onConversationInfo(ConversationInfo info) {
                        int position = indexOfConversation(info.getConversationType(), info.getTargetId());
                        if (position >= 0) {
                            adapter.clearUnread(position);
                            ConversationAdapter.ConversationHolder holder = findHolder(position);
                            if (holder != null) {
                                holder.mUnread.setVisibility(View.GONE);
                            }
                        }
                    }
                }));
    }

    private void subscribeRefreshEvents() {
        addSubscription(RxBus.observe(ImConnectedEvent.class)
                .subscribe(new rx.functions.Action1() {
                    @Override
                    public void call(Object event) {
                        onImConnected((ImConnectedEvent) event);
                    }

                    public void onImConnected(ImConnectedEvent event) {
                        loadConversations();
                    }
                }));
    }

    private void subscribeTopEvents() {
        addSubscription(RxBus.observe(MessageFlagHolder.class)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        onMessageFlag((MessageFlagHolder) o);
                    }

                    public void onMessageFlag(MessageFlagHolder holder) {
                        updateMessage(holder.getMessage(), holder.isInOpenConversation());
                    }
                }));
    }

    private void updateMessage(Message message, boolean isRead) {
        String targetId = message.getTargetId();
        final Conversation.ConversationType conversationType = message.getConversationType();
        final int position = indexOfConversation(conversationType, targetId);
        if (position >= 0) {
            if (!isRead) {
                adapter.incrementUnread(position);
            }
            adapter.setLatestMessage(position, message.getContent());
            ConversationAdapter.ConversationHolder holder = findHolder(position);
            if (holder != null) {
                holder.mTvContent.setText(RongMessageUtils.getMessageContent(message.getContent()));
                holder.mTvTime.setText(DateUtils.formatRelativeDate(message.getSentTime()));
                if (!isRead) {
                    holder.mUnread.setVisibility(View.VISIBLE);
                }
            }
            adapter.moveToTop(position);
        } else {
            loadConversation(conversationType, targetId);
        }
    }


    private int indexOfConversation(Conversation.ConversationType type, String targetId) {
        List<Conversation> items = this.adapter.conversations;
        for (int i = 0; i < items.size(); i++) {
            Conversation conversation = items.get(i);
            if (targetId.equals(conversation.getTargetId()) && type == conversation.getConversationType()) {
                return i;
            }
        }
        return -1;
    }

    private ConversationAdapter.ConversationHolder findHolder(int position) {
        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(position);
        if (holder instanceof ConversationAdapter.ConversationHolder) {
            return (ConversationAdapter.ConversationHolder) holder;
        }
        return null;
    }

    private ConversationAdapter.ConversationHolder findHolderFor(Conversation.ConversationType type, String targetId) {
        int position = indexOfConversation(type, targetId);
        if (position >= 0) {
            return findHolder(position);
        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd(TAG);
    }

    static class ConversationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<Conversation> conversations;
        private OnConversationActionListener listener;

        public ConversationAdapter(List<Conversation> conversations,
                                   OnConversationActionListener listener) {
            this.conversations = conversations;
            this.listener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conversation, parent, false);
            return new ConversationHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ConversationHolder) {
                bindHolder((ConversationHolder) holder, position);
            }
        }

        private void bindHolder(final ConversationHolder holder, final int position) {
            final Conversation conversation = this.conversations.get(position);
            Context context = holder.itemView.getContext();
            //未读icon的逻辑

            if (conversation.getUnreadMessageCount() > 0) {
                holder.mUnread.setVisibility(View.VISIBLE);
            } else {
                holder.mUnread.setVisibility(View.GONE);
            }

            //user昵称
            if (conversation.getTargetId().equals("100")) {
                holder.mTvName.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.custom_chat_title));
                Logger.error(TAG, "100");
            }else{
                holder.mTvName.setTextColor(Color.BLACK);
            }
            holder.mTvName.setText(conversation.getConversationTitle());
            holder.mTvContent.setText(RongMessageUtils.getMessageContent(conversation.getLatestMessage()));
            //头像
            Glide.with(context)
                    .load(ApiPath.getAvatarUrl(conversation.getTargetId()))
                    .placeholder(R.drawable.default_round_avatar)
                    .bitmapTransform(new Transformation[]{new CircleTransformation(context,2)})
                    .into(holder.mIvAvatar);
            holder.mTvTime.setText(DateUtils.formatRelativeDate(conversation.getSentTime()));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onConversationClick(v, conversation.getTargetId(),
                                conversation.getConversationTitle(),
                                conversation.getConversationType(), conversation.getUnreadMessageCount());
                    }
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onConversationLongClick(v, conversation.getTargetId(),
                                conversation.getConversationType(), holder.getAdapterPosition());
                    }
                    return false;
                }
            });
        }

        @Override
        public int getItemCount() {
            return conversations.size();
        }

        public void replaceAll(List<Conversation> conversations) {
            this.conversations.clear();
            this.conversations.addAll(conversations);
            notifyDataSetChanged();
        }

        public void addConversation(Conversation conversation) {
            conversations.add(0, conversation);
        }

        public void insertConversation(Conversation conversation) {
            conversations.add(0, conversation);
            notifyItemInserted(0);
        }

        public void replaceConversation(Conversation conversation, int position) {
            conversations.remove(position);
            conversations.add(position, conversation);
        }

        public void moveToTop(int position) {
            Conversation conversation = conversations.remove(position);
            conversations.add(0, conversation);
            notifyItemMoved(position, 0);
        }

        public void clearUnread(int position) {
            conversations.get(position).setUnreadMessageCount(0);
        }

        public void incrementUnread(int position) {
            int unReadCount = conversations.get(position).getUnreadMessageCount();
            conversations.get(position).setUnreadMessageCount(unReadCount + 1);
        }

        public void setLatestMessage(int position, MessageContent messageContent) {
            conversations.get(position).setLatestMessage(messageContent);
        }

        public void clear() {
            conversations.clear();
            notifyDataSetChanged();
        }

        public void removeAt(int position) {
            conversations.remove(position);
            notifyItemRemoved(position);
        }


        interface OnConversationActionListener {

            void onConversationClick(View v, String targetId, String title,
                                     Conversation.ConversationType conversationType, int unread);

            void onConversationLongClick(View v, String targetId,
                                         Conversation.ConversationType type, int position);
        }

        static class ConversationHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_avatar)
            ImageView mIvAvatar;
            @BindView(R.id.tv_name)
            TextView mTvName;
            @BindView(R.id.tv_time)
            TextView mTvTime;
            @BindView(R.id.tv_content)
            TextView mTvContent;
            @BindView(R.id.iv_unread)
            View mUnread;

            public ConversationHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    private ConversationAdapter.OnConversationActionListener actionListener = new ConversationAdapter.OnConversationActionListener() {
        @Override
        public void onConversationClick(View v, String targetId, String title,
                                        Conversation.ConversationType conversationType,
                                        int unread) {
            // 目标"100"的会话打开访客页面
            if (targetId.equals("100")){

                if (MainApp.isVip()){
                    WhoLookedActivity.start(v.getContext(), title, unread);
                }else {
                    LookMeActivity.start(v.getContext());
                }
            }else {
                ChatActivity.start(v.getContext(), targetId, title, conversationType, unread);
            }

        }

        @Override
        public void onConversationLongClick(View v, final String targetId,
                                            final Conversation.ConversationType type, final int position) {
            AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext(),R.style.SmallWidthDialog);
            builder.setItems(new String[]{"删除该聊天"}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            removeConversation(type, targetId);
                            break;
                    }
                }
            });
            builder.show();
        }
    };
}
