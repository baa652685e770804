/*
 * Fills the fourteen view fields of PayActivity, covering the toolbar, VIP image, submit button,
 * VIP message row and end-date text. It also binds one row, one check box and one text view for
 * each of the month, quarter and year plans. No click listeners are set here. unbind nulls every
 * field and then the target.
 */
package com.quadedex.umarket.activity;

import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quadedex.umarket.R;

public class PayActivityBinder<T extends PayActivity> implements Unbinder {
  protected T target;

  public PayActivityBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mIvVipImg = finder.findRequiredViewAsType(source, R.id.ivVipImg, "field 'mIvVipImg'", ImageView.class);
    // The row ids mix naming styles: the year row is rl_cb_cell_one_year, while month and quarter
    // use rl_cell_…. A layout edit must keep these exact ids.
    target.mRlMonth = finder.findRequiredViewAsType(source, R.id.rl_cell_one_month, "field 'mRlMonth'", RelativeLayout.class);
    target.mRlYear = finder.findRequiredViewAsType(source, R.id.rl_cb_cell_one_year, "field 'mRlYear'", RelativeLayout.class);
    target.mRlQuarter = finder.findRequiredViewAsType(source, R.id.rl_cell_one_quarter, "field 'mRlQuarter'", RelativeLayout.class);
    // Check boxes use the cb_cell_… ids, and the matching labels use cell_… with no prefix.
    target.mCbMonth = finder.findRequiredViewAsType(source, R.id.cb_cell_one_month, "field 'mCbMonth'", AppCompatCheckBox.class);
    target.mCbQuarter = finder.findRequiredViewAsType(source, R.id.cb_cell_one_quarter, "field 'mCbQuarter'", AppCompatCheckBox.class);
    target.mCbYear = finder.findRequiredViewAsType(source, R.id.cb_cell_one_year, "field 'mCbYear'", AppCompatCheckBox.class);
    target.mMonth = finder.findRequiredViewAsType(source, R.id.cell_one_month, "field 'mMonth'", TextView.class);
    target.mQuarter = finder.findRequiredViewAsType(source, R.id.cell_one_quarter, "field 'mQuarter'", TextView.class);
    target.mYear = finder.findRequiredViewAsType(source, R.id.cell_one_year, "field 'mYear'", TextView.class);
    target.mBtnSubmit = finder.findRequiredViewAsType(source, R.id.btnSubmit, "field 'mBtnSubmit'", Button.class);
    target.rlVipMsg = finder.findRequiredViewAsType(source, R.id.rlVipMsg, "field 'rlVipMsg'", RelativeLayout.class);
    target.mTvEndDate = finder.findRequiredViewAsType(source, R.id.tv_end_date, "field 'mTvEndDate'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mIvVipImg = null;
    target.mRlMonth = null;
    target.mRlYear = null;
    target.mRlQuarter = null;
    target.mCbMonth = null;
    target.mCbQuarter = null;
    target.mCbYear = null;
    target.mMonth = null;
    target.mQuarter = null;
    target.mYear = null;
    target.mBtnSubmit = null;
    target.rlVipMsg = null;
    target.mTvEndDate = null;

    this.target = null;
  }
}
