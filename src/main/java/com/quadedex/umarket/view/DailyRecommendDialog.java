/*
 * Dialog that shows DecoyBean avatars in a three-column grid, each loaded as a circle image. The
 * positive button passes the constructor's list to the listener's onOneKeyCall, and the negative
 * button calls onSkip. Both do nothing unless a listener was set, and tapping outside does not
 * cancel the dialog.
 */
package com.quadedex.umarket.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.quadedex.umarket.R;
import com.quadedex.umarket.bean.DecoyBean;
import com.quadedex.umarket.util.transform.CircleTransform;
import com.github.nukc.recycleradapter.RecyclerAdapter;

import java.util.List;

public class DailyRecommendDialog extends AlertDialog {
    private DailyRecommendListener listener;

    public interface DailyRecommendListener {
        void onSkip(DialogInterface dialog, int which);

        void onOneKeyCall(DialogInterface dialog, int which, List<DecoyBean> decoys);
    }

    private List<DecoyBean> decoys;

    public DailyRecommendDialog(@NonNull Context context, List<DecoyBean> decoys) {
        this(context, R.style.ChoosePayDialog, decoys);
    }

    /**
     * Private, so callers always get the ChoosePayDialog style.
     */
    private DailyRecommendDialog(@NonNull Context context, @StyleRes int themeResId, List<DecoyBean> decoys) {
        super(context, themeResId);
        setupContent(context, decoys);
    }

    private void setupContent(Context context, List<DecoyBean> decoys) {
        // Kept as the caller's list reference so the positive button can hand the same list back.
        this.decoys = decoys;
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_daily_recommend, null);
        setView(v);
        setCanceledOnTouchOutside(false);
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        // Every item uses one layout and holder, whatever viewType is passed.
        RecyclerAdapter adapter = new RecyclerAdapter<DecoyBean>(this.decoys) {
            @Override
            public com.github.nukc.recycleradapter.ItemWrapper getItemHolder(int viewType) {
                return new com.github.nukc.recycleradapter.ItemWrapper(R.layout.item_dialiy_recommend_dialog, DailyRecommendHolder.class);
            }
        };
        // Three columns per row; for example, six decoys fill two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.setAdapter(adapter);
        setButton(BUTTON_POSITIVE, "一键打招呼", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onOneKeyCall(dialog, which, DailyRecommendDialog.this.decoys);
                }
            }
        });
        setButton(BUTTON_NEGATIVE, "没兴趣", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onSkip(dialog, which);
                }
            }
        });
    }

    public void setListener(DailyRecommendListener listener) {
        this.listener = listener;
    }

    /**
     * Created by the adapter from its class; its constructor binds mIvAvatar through Butter Knife
     * before any onBindView call.
     */
    static class DailyRecommendHolder extends com.github.nukc.recycleradapter.RecyclerHolder {

        @BindView(R.id.iv_avatar)
        ImageView mIvAvatar;

        public DailyRecommendHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBindView(Object data) {
            // The adapter passes each item as Object, so it must be a DecoyBean or the cast
            // throws.
            loadAvatar((DecoyBean) data);
        }

        public void loadAvatar(DecoyBean decoyBean) {
            // Shows the default circle avatar until the portrait loads, then crops the portrait to
            // a circle and fades it in.
            Glide.with(itemView.getContext()).load(decoyBean.getPortrait()).crossFade().placeholder(R.drawable.default_circle_avatar)
                    .bitmapTransform(new Transformation[]{new CircleTransform(itemView.getContext())}).into(mIvAvatar);
        }
    }

}
