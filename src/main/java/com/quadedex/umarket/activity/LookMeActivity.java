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
	com.github.nukc.b.e_2<WhoLooked> adapter;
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

		// Four columns, matching the at most four avatars added below.
		mRecycler.setLayoutManager(new GridLayoutManager(this, 4));
		adapter = new com.github.nukc.b.e_2<WhoLooked>() {
			@Override
			public com.github.nukc.b.d_2 f(int i) {
				return new com.github.nukc.b.d_2(R.layout.item_look_iocn, WhoLookedHolder.class);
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

		stateView = StateView.a(this, true);
		stateView.d();
		loadLookedUsers();
	}

	private void loadLookedUsers() {
		addSubscription(DatingRetrofit.getDatingApi().getLookedUserList(MainApp.getUid(), 1000, 1)
				.d(e.i.c_2.e())
				.a(e.a.b.a_2.a())
				.b(new e.d.c_2<List<WhoLooked>>() {
					@Override
					public void call(List<WhoLooked> whoLooked) {
						stateView.a();

						// The count covers every returned viewer, not only the avatars shown.
						String str = getString(R.string.lookeds_me, "" + whoLooked.size());
						SpannableStringBuilder builder = new SpannableStringBuilder(str);
						ForegroundColorSpan span = new ForegroundColorSpan(android.support.v4.c.d_2.c(LookMeActivity.this, R.color.home_bar_text_push));
						// The span starts at index 1 and its end is exclusive: a 13-character
						// string colours indices 1–3, while one of 12 or fewer colours 1–2.
						int endIndex = str.length() > 12 ? 4 : 3;
						builder.setSpan(span, 1, endIndex,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						mSize.setText(builder);
						// With fewer than 3 viewers, the grid stays empty although the count is
						// shown.
						if (whoLooked.size() >= 3) {
							// i <= 3 caps the loop at indices 0–3, so at most four avatars fill
							// one grid row.
							for (int i = 0; i < whoLooked.size() && i <= 3; i++) {
								adapter.a(whoLooked.get(i));
								adapter.f();
							}
						}
					}
				}, new e.d.c_2<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						stateView.b();
					}
				}));
	}


	/**
	 * Static because it is handed to d_2 as a class object, and an inner class would need an outer
	 * instance.
	 */
	static class WhoLookedHolder extends com.github.nukc.b.f_2 {
		@BindView(R.id.ivHead)
		ImageView mIvHead;

		@Override
		public void b(Object o) {
			// The cast assumes that the adapter only ever holds WhoLooked items.
			WhoLooked who = (WhoLooked) o;
			loadPortrait(who);
		}

		public WhoLookedHolder(View root) {
			super(root);
			// Bind against root before b() uses mIvHead.
			ButterKnife.bind(this, root);
		}

		public void loadPortrait(WhoLooked user) {
			com.bumptech.glide.l.c(a.getContext())
					.a(user.getPortrait())
					.f()
					.d(R.drawable.default_circle_avatar)
					.a(new CircleTransform(a.getContext()))
					.a(mIvHead);
		}
	}
}
