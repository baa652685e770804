/*
 * Keeps the text views of the user-info settings screen in step with a UserBasicInfoBean. The
 * constructor maps the inflated views into numbered slots. setUserInfo and invalidateAll set a
 * dirty bit and ask for a rebind. executeBindings later takes and clears the bits under the object
 * lock and, if any bit was set, rewrites all six texts from a single read of the bean. Changes
 * made inside the bean are not observed, so new values show only after setUserInfo or
 * invalidateAll is called again.
 */
package com.quadedex.umarket;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadedex.umarket.bean.UserBasicInfoBean;
import com.quadedex.umarket.util.TextFormatUtils;

/**
 * Binds the activity_user_info_setting layout to a UserBasicInfoBean. Views in slots 1–6 get text
 * from the bean. Views in slots 7–16 are only exposed as fields.
 */
public class ActivityUserInfoSettingBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps a view id to its slot in the array mapBindings returns. Only the unbound views, slots
     * 7–16, are found this way.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final Button btnSubmit;
    public final ImageView ivHeads;
    private final LinearLayout linearLayout;
    public final RelativeLayout rlAge;
    public final RelativeLayout rlEducation;
    public final RelativeLayout rlHead;
    public final RelativeLayout rlHeight;
    public final RelativeLayout rlIncome;
    public final RelativeLayout rlName;
    public final RelativeLayout rlResidence;
    public final Toolbar toolbar;
    public final TextView tvAge;
    public final TextView tvEducation;
    public final TextView tvHeight;
    public final TextView tvIncome;
    public final TextView tvName;
    public final TextView tvResidence;
    /**
     * Read once per executeBindings into a local, so one pass works from one bean even if
     * setUserInfo runs meanwhile.
     */
    private UserBasicInfoBean userInfo;
    // bit 0: userInfo, bit 1: invalidate all
    private long dirtyFlags = -1L;

    static {
        // Each slot number here must match the index cast in the constructor. Moving one without
        // the other casts the wrong view or leaves a field null.
        ActivityUserInfoSettingBinding.sViewsWithIds.put(R.id.toolbar, 7);
        ActivityUserInfoSettingBinding.sViewsWithIds.put(R.id.rlHead, 8);
        ActivityUserInfoSettingBinding.sViewsWithIds.put(R.id.ivHeads, 9);
        ActivityUserInfoSettingBinding.sViewsWithIds.put(R.id.rlName, 10);
        ActivityUserInfoSettingBinding.sViewsWithIds.put(R.id.rlAge, 11);
        ActivityUserInfoSettingBinding.sViewsWithIds.put(R.id.rlResidence, 12);
        ActivityUserInfoSettingBinding.sViewsWithIds.put(R.id.rlHeight, 13);
        ActivityUserInfoSettingBinding.sViewsWithIds.put(R.id.rlEducation, 14);
        ActivityUserInfoSettingBinding.sViewsWithIds.put(R.id.rlIncome, 15);
        ActivityUserInfoSettingBinding.sViewsWithIds.put(R.id.btnSubmit, 16);
    }

    public ActivityUserInfoSettingBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // 17 is the slot count, indices 0 to 16. Slot 0 is the root, 1–6 are the text views with
        // bound text, and 7–16 come from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, view, 17, ActivityUserInfoSettingBinding.includes, ActivityUserInfoSettingBinding.sViewsWithIds);
        this.btnSubmit = (Button) bindings[16];
        this.ivHeads = (ImageView) bindings[9];
        this.linearLayout = (LinearLayout) bindings[0];
        // Root and bound views lose their tag once mapped; only the root gets a tag back, through
        // setRootTag.
        this.linearLayout.setTag(null);
        this.rlAge = (RelativeLayout) bindings[11];
        this.rlEducation = (RelativeLayout) bindings[14];
        this.rlHead = (RelativeLayout) bindings[8];
        this.rlHeight = (RelativeLayout) bindings[13];
        this.rlIncome = (RelativeLayout) bindings[15];
        this.rlName = (RelativeLayout) bindings[10];
        this.rlResidence = (RelativeLayout) bindings[12];
        this.toolbar = (Toolbar) bindings[7];
        this.tvName = (TextView) bindings[1];
        this.tvName.setTag(null);
        this.tvAge = (TextView) bindings[2];
        this.tvAge.setTag(null);
        this.tvResidence = (TextView) bindings[3];
        this.tvResidence.setTag(null);
        this.tvHeight = (TextView) bindings[4];
        this.tvHeight.setTag(null);
        this.tvEducation = (TextView) bindings[5];
        this.tvEducation.setTag(null);
        this.tvIncome = (TextView) bindings[6];
        this.tvIncome.setTag(null);
        // Links this binding to the root view so it can be looked up from that view later.
        this.setRootTag(view);
        // Forces a first pass even if no bean is ever set; each formatter then receives null
        // values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs; bit 1 alone already passes the 0x3 mask in
            // executeBindings, so any earlier bits add nothing.
            this.dirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from any set bit until executeBindings clears the flags.
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        // BR.userInfo is 3. Any other id returns false, telling the caller this layout has no such
        // variable.
        if (variableId == BR.userInfo) {
            this.setUserInfo((UserBasicInfoBean) variable);
            return true;
        }
        return false;
    }

    public void setUserInfo(final UserBasicInfoBean userInfo) {
        this.userInfo = userInfo;
        synchronized (this) {
            // The OR keeps a pending bit 1. For example, flags of 2 after invalidateAll become 3,
            // and the pass still rebinds everything.
            this.dirtyFlags |= 0x1L;
        }
        // Informs listeners on the binding itself; this is separate from scheduling the rebind on
        // the next line.
        this.notifyPropertyChanged(BR.userInfo);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object obj, final int fieldId) {
        // No bean is registered for observation, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        // Snapshot and clear happen in one lock. A setUserInfo arriving during the pass sets fresh
        // bits and leads to another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final UserBasicInfoBean userInfo = this.userInfo;
        // Either bit rewrites every text. For example, 2 & 3 = 2 after invalidateAll, and 1 & 3 =
        // 1 after setUserInfo.
        if ((dirtyFlags & 0x3L) != 0x0L) {
            String nickname = null;
            String age = null;
            String province = null;
            String city = null;
            String height = null;
            String education = null;
            String income = null;
            // A null bean leaves all seven values null, and the formatters below decide what to
            // show for them.
            if (userInfo != null) {
                nickname = userInfo.getNickname();
                age = userInfo.getAge();
                province = userInfo.getProvince();
                city = userInfo.getCity();
                height = userInfo.getHeight();
                education = userInfo.getEducation();
                income = userInfo.getIncome();
            }
            // Education and income show "未填" when unset; submit sends that text back as empty.
            TextViewBindingAdapter.setText(this.tvName, TextFormatUtils.emptyIfNull(nickname));
            TextViewBindingAdapter.setText(this.tvAge, TextFormatUtils.concatNonZeroPair(age, "岁"));
            TextViewBindingAdapter.setText(this.tvResidence, TextFormatUtils.joinWithDash(province, city));
            TextViewBindingAdapter.setText(this.tvHeight, TextFormatUtils.concatNonZeroPair(height, "cm"));
            TextViewBindingAdapter.setText(this.tvEducation, unfilledIfEmpty(education));
            TextViewBindingAdapter.setText(this.tvIncome, unfilledIfEmpty(income));
        }
    }

    /**
     * Whatever emptyIfNull returns, an empty result becomes "未填" and any other text is shown
     * unchanged.
     */
    private static String unfilledIfEmpty(String value) {
        String text = TextFormatUtils.emptyIfNull(value);
        return text.isEmpty() ? "未填" : text;
    }

    public static ActivityUserInfoSettingBinding bind(final View view, final DataBindingComponent bindingComponent) {
        // The root view must carry this layout's tag, the same string DataBinderMapper.getLayoutId
        // accepts; any other tag throws before any view is mapped.
        if (!"layout/activity_user_info_setting_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityUserInfoSettingBinding(bindingComponent, view);
    }
}
