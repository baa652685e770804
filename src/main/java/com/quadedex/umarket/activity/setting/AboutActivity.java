/*
 * Shows an "About" screen with an up arrow and a label carrying the version string. start launches
 * it from any context.
 */
package com.quadedex.umarket.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quadedex.umarket.R;
import com.quadedex.umarket.activity.base.ToolbarActivity;

/**
 * 关于
 */
public class AboutActivity extends ToolbarActivity {

  @BindView(R.id.tvVersionName) TextView tvVersionName;

  public static void start(Context context) {
    context.startActivity(new Intent(context, AboutActivity.class));
  }

  @Override protected int getLayoutResId() {
    return R.layout.activity_about;
  }

  @Override protected String getToolbarTitle() {
    return "关于";
  }

  @Override
  public boolean isHomeAsUpEnabled() {
    return true;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Binding must follow super.onCreate, because ToolbarActivity sets the layout there; before
    // that, tvVersionName could not be found.
    ButterKnife.bind(this);
    String versionName = "0.3.4";
    // For the version name above this yields the label "版本号: v0.3.4".
    String output = String.format("版本号: v%s", versionName);
    tvVersionName.setText(output);
  }
}
