/*
 * Shows who has viewed the current user. onCreate sets up a four-column grid backed by a
 * RecyclerAdapter, puts a StateView into its loading state and calls loadLookedUsers. A successful
 * result sets the coloured count headline and fills the grid through WhoLookedHolder, which loads
 * each portrait as a circle. An error switches the StateView to empty. The open-VIP button leads
 * to PayActivity and logs an analytics event.
 */
package com.quadedex.umarket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quadedex.umarket.MainApp;
import com.quadedex.umarket.R;
import com.quadedex.umarket.activity.base.ToolbarActivity;
import com.quadedex.umarket.bean.WhoLooked;
import com.quadedex.umarket.network.DatingRetrofit;
import com.quadedex.umarket.util.Analytics;
import com.quadedex.umarket.util.transform.CircleTransform;
import com.github.nukc.stateview.StateView;

import java.util.List;

//谁看过我
public class LookMeActivity extends ToolbarActivity {
	@BindView(R.id.recycler)
	RecyclerView mRecycler;
	@BindView(R.id.btnOpenVip)
	Button mOpenVip;
	@BindView(R.id.tvLookedSize)
	TextView mSize;
	com.github.nukc.recycleradapter.RecyclerAdapter<WhoLooked> adapter;
	/**
	 * Placed over the content in onCreate. It shows loading until loadLookedUsers switches it to
	 * content or, on error, to empty.
	 */
	StateView stateView;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_look_me;
	}

	@Override
	protected String getToolbarTitle() {
		return "谁看过我";
	}

	@Override
	public boolean isHomeAsUpEnabled() {
		return true;
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, LookMeActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);

		mRecycler.setLayoutManager(new GridLayoutManager(this, 4));
		adapter = new com.github.nukc.recycleradapter.RecyclerAdapter<WhoLooked>() {
			@Override
			public com.github.nukc.recycleradapter.ItemWrapper getItemHolder(int i) {
				// The view type i is ignored, so every row shares item_look_iocn and
				// WhoLookedHolder.
				return new com.github.nukc.recycleradapter.ItemWrapper(R.layout.item_look_iocn, WhoLookedHolder.class);
			}
		};
		mRecycler.setAdapter(adapter);

		mOpenVip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				PayActivity.start(LookMeActivity.this);

				Analytics.onLookMeOpenVip(LookMeActivity.this);
			}
		});

		stateView = StateView.inject(this, true);
		stateView.showLoading();
		loadLookedUsers();
	}

	private void loadLookedUsers() {
		// The request runs on the io scheduler and both handlers run on the main thread, where
		// they update the views.
		addSubscription(DatingRetrofit.getDatingApi().getLookedUserList(MainApp.getUid(), 1000, 1)
				.subscribeOn(rx.schedulers.Schedulers.io())
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new rx.functions.Action1<List<WhoLooked>>() {
					@Override
					public void call(List<WhoLooked> whoLooked) {
						stateView.showContent();

						String str = getString(R.string.lookeds_me, "" + whoLooked.size());
						SpannableStringBuilder builder = new SpannableStringBuilder(str);
						ForegroundColorSpan span = new ForegroundColorSpan(android.support.v4.content.ContextCompat.getColor(LookMeActivity.this, R.color.home_bar_text_push));
						// The span covers index 1 up to, but not including, endIndex. A string
						// longer than 12 characters gets three coloured characters (1 to 3); a
						// shorter one gets two (1 to 2).
						int endIndex = str.length() > 12 ? 4 : 3;
						builder.setSpan(span, 1, endIndex,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						mSize.setText(builder);
						// The grid is filled only when at least three users come back. The bound i
						// <= 3 then takes indexes 0 to 3, so a list of 3 adds three items and a
						// list of 10 adds four.
						if (whoLooked.size() >= 3) {
							for (int i = 0; i < whoLooked.size() && i <= 3; i++) {
								adapter.add(whoLooked.get(i));
								adapter.notifyDataSetChanged();
							}
						}
					}
				}, new rx.functions.Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						// Any failure shows the empty state, and the headline keeps whatever text
						// the layout gave it.
						stateView.showEmpty();
					}
				}));
	}


	/**
	 * Static because it is handed to ItemWrapper as a class object, and an inner class would need an outer
	 * instance.
	 */
	static class WhoLookedHolder extends com.github.nukc.recycleradapter.RecyclerHolder {
		@BindView(R.id.ivHead)
		ImageView mIvHead;

		@Override
		public void onBindView(Object o) {
			// The adapter passes an untyped item; anything other than a WhoLooked makes this cast
			// throw.
			WhoLooked who = (WhoLooked) o;
			loadPortrait(who);
		}

		public WhoLookedHolder(View root) {
			super(root);
			// Bind against root before onBindView uses mIvHead.
			ButterKnife.bind(this, root);
		}

		public void loadPortrait(WhoLooked user) {
			// Loads with the item view's own context, so the holder needs no activity reference.
			// The image is cropped to a circle.
			com.bumptech.glide.Glide.with(itemView.getContext())
					.load(user.getPortrait())
					.crossFade()
					.placeholder(R.drawable.default_circle_avatar)
					.transform(new CircleTransform(itemView.getContext()))
					.into(mIvHead);
		}
	}
}
