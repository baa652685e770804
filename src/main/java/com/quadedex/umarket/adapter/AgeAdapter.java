/*
 * Shows one row per whole age from minAge to maxAge in a RecyclerView, and sizes each item so that
 * visibleCount items fill the screen width. Callers choose an age with selectItem, which records
 * the selected position and refreshes nearby rows so the chosen age is drawn in larger text. The
 * overrides hand their work to the public createHolder and bindHolder, which callers can also use
 * directly.
 */
package com.quadedex.umarket.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadedex.umarket.R;

public class AgeAdapter extends RecyclerView.Adapter<AgeAdapter.AgeHolder> {

    private Context context;
    private int minAge;
    private int maxAge;

    /**
     * Number of items that fit across the screen. It sets the item width and the window of rows
     * that selectItem refreshes.
     */
    public int visibleCount = 7;
    /**
     * -1 means that no age is selected yet.
     */
    private int selectedPosition = -1;

    public AgeAdapter(Context context, int minAge, int maxAge) {
        this.context = context;
        this.minAge = minAge;
        this.maxAge = maxAge;
    }

    @Override
    public AgeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(AgeHolder holder, int position) {
        bindHolder(holder, position);
    }

    public AgeHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_age_item, parent, false);
        // The item width is fixed when the holder is created, so a later change to visibleCount
        // affects only holders created after it.
        view.getLayoutParams().width = (int) itemWidth();
        return new AgeHolder(view);
    }

    public void bindHolder(AgeHolder holder, int position) {
        // A position maps to an age by offset: with minAge 18, position 0 shows 18 and position 5
        // shows 23.
        holder.ageText.setText(String.valueOf((minAge + position)));

        if (isSelected(position)) {
            holder.ageText.setTextSize(30);
            holder.ageText.setTextColor(android.support.v4.content.ContextCompat.getColor(holder.itemView.getContext(), R.color.red));
        } else {
            holder.ageText.setTextSize(20);
            holder.ageText.setTextColor(android.support.v4.content.ContextCompat.getColor(holder.itemView.getContext(), R.color.red));
        }
    }

    /**
     * 设置选中
     *
     * @param position
     */
    public void selectItem(int position) {
        // The old selection is refreshed first so that it redraws at the normal size.
        notifyItemChanged(selectedPosition);
        selectedPosition = position;
        // With visibleCount 7, middlePosition is 3, so selecting position 10 refreshes positions 7
        // through 13.
        int middlePosition = visibleCount / 2;
        for (int i = position - middlePosition; i <= position + middlePosition; i++) {
            notifyItemChanged(i);
        }
    }

    private boolean isSelected(int position) {
        return selectedPosition == position;
    }

    @Override
    public int getItemCount() {
        // The range is inclusive: minAge 18 and maxAge 60 give 43 items.
        return maxAge - minAge + 1;
    }

    public float itemWidth() {
        // The division is done in int before widening to float, so 1080 pixels over 7 items gives
        // 154, not 154.28.
        return context.getResources().getDisplayMetrics().widthPixels / visibleCount;
    }

    public class AgeHolder extends RecyclerView.ViewHolder {

        private TextView ageText;

        public AgeHolder(View view) {
            super(view);
            ageText = (TextView) view.findViewById(R.id.tv_item_age);
            ageText.setTag(this);
        }

        public TextView getAgeText() {
            return ageText;
        }
    }
}
