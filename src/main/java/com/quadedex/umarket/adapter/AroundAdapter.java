/*
 * Lists nearby users in a RecyclerView, one row per NearbyBean, showing avatar, nickname, age,
 * place, height, distance and a greeting button. Row taps and greeting taps are passed to an
 * AroundClickListener along with the user's uid. The constructor's list is kept and changed in
 * place by appendItems and replaceItems, which also send the matching change notifications.
 */
package com.quadedex.umarket.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.quadedex.umarket.R;
import com.quadedex.umarket.bean.NearbyBean;
import com.quadedex.umarket.util.transform.CircleTransformation;

import java.util.List;

public class AroundAdapter extends RecyclerView.Adapter<AroundAdapter.AroundHolder> {

    public List<NearbyBean> nearbyBeans;
    public AroundClickListener listener;

    /**
     * When non-empty, this is shown in every row in place of each user's own province.
     */
    private String city;

    public AroundAdapter(List<NearbyBean> nearbyBeans, AroundClickListener listener, String city) {
        this.nearbyBeans = nearbyBeans;
        this.listener = listener;
        this.city = city;
    }

    @Override
    public AroundHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_around, parent, false);
        return new AroundHolder(v);
    }

    @Override
    public void onBindViewHolder(final AroundHolder holder, int position) {
        final NearbyBean nearby = nearbyBeans.get(position);
        final Context context = holder.itemView.getContext();

        // 根据 VIP 设置昵称颜色
        if (nearby.isVip()) {
            holder.mTvName.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.colorPrimary));
        } else {
            holder.mTvName.setTextColor(Color.BLACK);
        }

        // The avatar loads through Glide with a placeholder and is cropped to a circle.
        Glide.with(context).load(nearby.getAvatar()).crossFade().placeholder(R.drawable.placeholder)
                .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new CircleTransformation(context, 2)})
                .into(holder.mIvHeads);

        // Example: age 25, an empty city, province Guangdong and height 170 give "25岁  Guangdong
        // 170cm".
        holder.mTvMsg.setText(String.format("%s岁  %s  %scm", nearby.getAge(), TextUtils.isEmpty(city) ? nearby.getProvince():city, nearby.getHeight()));
        holder.mTvName.setText(nearby.getNickname());
        holder.mTvDistance.setText(String.format("%skm", nearby.getDistance()));

        // 是否已打招呼
        if(nearby.getIs_sayHi() == 2){
            holder.mBtnGreetings.setText("已打招呼");
        }else{
            holder.mBtnGreetings.setText("打招呼");
        }

        holder.mBtnGreetings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // getAdapterPosition is read at click time, not taken from the bound position,
                    // so the index stays current if rows have moved since binding. The caller can
                    // pass it to updateItem.
                    listener.onGreetingsClick((Button) view, nearby.getUid(), holder.getAdapterPosition(), nearby.getNickname());
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, nearby.getUid());
                }
            }
        });
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<NearbyBean> getItems() {
        return this.nearbyBeans;
    }

    @Override
    public int getItemCount() {
        return nearbyBeans.size();
    }

    public void appendItems(List<NearbyBean> nearbyBeans) {
        // The old size is recorded first because it is the index where the new rows start. For
        // example, 20 existing rows plus 10 new ones notify an insert at 20 for 10 rows.
        int index = getItemCount();
        this.nearbyBeans.addAll(nearbyBeans);
        notifyItemRangeInserted(index, nearbyBeans.size());
    }

    public void replaceItems(List<NearbyBean> nearbyBeans) {
        // The same list object is cleared and refilled, so callers holding getItems still see the
        // current data.
        this.nearbyBeans.clear();
        this.nearbyBeans.addAll(nearbyBeans);
        notifyDataSetChanged();
    }

    public void updateItem(int position) {
        notifyItemChanged(position);
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Its views are filled by ButterKnife.bind, through AroundHolderUnbinder.
     */
    static class AroundHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivHeads)
        ImageView mIvHeads;
        @BindView(R.id.tvName)
        TextView mTvName;
        @BindView(R.id.tvDistance)
        TextView mTvDistance;
        @BindView(R.id.tvMsg)
        TextView mTvMsg;
        @BindView(R.id.imageView)
        ImageView mImageView;
        @BindView(R.id.btnGreetings)
        Button mBtnGreetings;

        public AroundHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface AroundClickListener {

        void onItemClick(View view, long uid);

        void onGreetingsClick(Button view, long uid, int position, String name);

    }
}
