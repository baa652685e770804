/*
 * Binds the activity_user_info layout to two beans, a user's detail info and a set of search
 * conditions, and writes their values as text into the layout's views. The constructor maps the
 * inflated view tree into fields, then invalidates everything so the first executeBindings fills
 * every bound view. Each setter stores its bean, marks that bean's dirty bit and asks for a
 * rebind. executeBindings later takes and clears the bits under the lock and rewrites only the
 * views tied to the bits that were set. Texts are shaped by TextFormatUtils and string resources
 * before they reach the views.
 */
package com.quadedex.umarket;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadedex.umarket.bean.CondBean;
import com.quadedex.umarket.bean.UserDetailInfoBean;
import com.quadedex.umarket.util.TextFormatUtils;

public class ActivityUserInfoBinding extends ViewDataBinding {

    /**
     * The layout has no included sub-layouts with their own bindings, so mapBindings gets null for
     * them.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps each id-only view's resource id to its slot in the bindings array, slots 22 to 40.
     * Slots 0 to 21 hold the root and the bound text views, which mapBindings finds by tag rather
     * than by id.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Views with an id but no bound text are public for the owning code to use; views that receive
     * bound text are private and written only by executeBindings.
     */
    public final LinearLayout btnAttention;
    public final LinearLayout btnHello;
    public final FrameLayout flTitle;
    public final ImageView ivAttention;
    public final ImageView ivBg;
    public final ImageView ivHead;
    public final ImageView ivHello;
    public final LinearLayout llChat;
    public final LinearLayout llTitleContainer;
    public final LinearLayout lvMenu;
    public final AppBarLayout mainAppbar;
    /**
     * Root of the layout, slot 0; it is the view whose tag bind checks.
     */
    private final CoordinatorLayout coordinatorLayout;
    private final TextView tvNickname;
    private final TextView tvBirthday;
    private final TextView tvConstellation;
    private final TextView tvQqMasked;
    private final TextView tvWeixinMasked;
    private final TextView tvPhoneMasked;
    private final TextView tvPremaritalSex;
    private final TextView tvCharmPart;
    private final TextView tvAgeRange;
    private final TextView tvProvinceFilter;
    private final TextView tvHeightRange;
    private final TextView tvBasicInfo;
    private final TextView tvEducationFilter;
    private final TextView tvIncomeFilter;
    private final TextView tvFrom;
    private final TextView tvManifesto;
    private final TextView tvJob;
    private final TextView tvWeight;
    private final TextView tvMarriage;
    private final TextView tvIncomeText;
    private final TextView tvProvince;
    public final RecyclerView recyclerView;
    public final Toolbar toolbar;
    public final TextView tvAttention;
    public final TextView tvHello;
    public final TextView tvPhone;
    public final TextView tvPhotoNull;
    public final TextView tvQQ;
    public final TextView tvWeixin;
    /**
     * Either bean may be null; executeBindings then fills the matching views with texts built from
     * null values.
     */
    private UserDetailInfoBean userDetailInfo;
    private CondBean condBean;
    // bit 0: userDetailInfo, bit 1: condBean, bit 2: invalidate all
    private long dirtyFlags = -1L;


    static {
        // Slot numbers here must agree with the indices the constructor reads and with the slot
        // count 41 passed to mapBindings, or a field gets cast from the wrong view.
        ActivityUserInfoBinding.sViewsWithIds.put(R.id.mainAppbar, 22);
        ActivityUserInfoBinding.sViewsWithIds.put(R.id.flTitle, 23);
        ActivityUserInfoBinding.sViewsWithIds.put(R.id.ivBg, 24);
        ActivityUserInfoBinding.sViewsWithIds.put(R.id.llTitleContainer, 25);
        ActivityUserInfoBinding.sViewsWithIds.put(R.id.ivHead, 26);
        ActivityUserInfoBinding.sViewsWithIds.put(R.id.recyclerView, 27);
        ActivityUserInfoBinding.sViewsWithIds.put(R.id.tvPhotoNull, 28);
        ActivityUserInfoBinding.sViewsWithIds.put(R.id.tvQQ, 29);
        ActivityUserInfoBinding.sViewsWithIds.put(R.id.tvWeixin, 30);
        ActivityUserInfoBinding.sViewsWithIds.put(R.id.tvPhone, 31);
        ActivityUserInfoBinding.sViewsWithIds.put(R.id.toolbar, 32);
        ActivityUserInfoBinding.sViewsWithIds.put(R.id.lvMenu, 33);
        ActivityUserInfoBinding.sViewsWithIds.put(R.id.btnAttention, 34);
        ActivityUserInfoBinding.sViewsWithIds.put(R.id.ivAttention, 35);
        ActivityUserInfoBinding.sViewsWithIds.put(R.id.tvAttention, 36);
        ActivityUserInfoBinding.sViewsWithIds.put(R.id.btnHello, 37);
        ActivityUserInfoBinding.sViewsWithIds.put(R.id.ivHello, 38);
        ActivityUserInfoBinding.sViewsWithIds.put(R.id.tvHello, 39);
        ActivityUserInfoBinding.sViewsWithIds.put(R.id.llChat, 40);
    }


    public ActivityUserInfoBinding(DataBindingComponent bindingComponent, View view) {
        // The 0 means no observable fields are tracked, which is why onFieldChange has nothing to
        // handle.
        super(bindingComponent, view, 0);
        // Returns one entry per slot, 41 in all (indices 0 to 40), filled from both the tags and
        // the id table.
        final Object[] bindings = mapBindings(bindingComponent, view, 41, ActivityUserInfoBinding.includes, ActivityUserInfoBinding.sViewsWithIds);
        this.btnAttention = (LinearLayout) bindings[34];
        this.btnHello = (LinearLayout) bindings[37];
        this.flTitle = (FrameLayout) bindings[23];
        this.ivAttention = (ImageView) bindings[35];
        this.ivBg = (ImageView) bindings[24];
        this.ivHead = (ImageView) bindings[26];
        this.ivHello = (ImageView) bindings[38];
        this.llChat = (LinearLayout) bindings[40];
        this.llTitleContainer = (LinearLayout) bindings[25];
        this.lvMenu = (LinearLayout) bindings[33];
        this.mainAppbar = (AppBarLayout) bindings[22];
        this.coordinatorLayout = (CoordinatorLayout) bindings[0];
        // Each bound view has its tag cleared right after it is mapped; the id-only views are not
        // touched.
        this.coordinatorLayout.setTag(null);
        this.tvNickname = (TextView) bindings[1];
        this.tvNickname.setTag(null);
        this.tvBirthday = (TextView) bindings[10];
        this.tvBirthday.setTag(null);
        this.tvConstellation = (TextView) bindings[11];
        this.tvConstellation.setTag(null);
        this.tvQqMasked = (TextView) bindings[12];
        this.tvQqMasked.setTag(null);
        this.tvWeixinMasked = (TextView) bindings[13];
        this.tvWeixinMasked.setTag(null);
        this.tvPhoneMasked = (TextView) bindings[14];
        this.tvPhoneMasked.setTag(null);
        this.tvPremaritalSex = (TextView) bindings[15];
        this.tvPremaritalSex.setTag(null);
        this.tvCharmPart = (TextView) bindings[16];
        this.tvCharmPart.setTag(null);
        this.tvAgeRange = (TextView) bindings[17];
        this.tvAgeRange.setTag(null);
        this.tvProvinceFilter = (TextView) bindings[18];
        this.tvProvinceFilter.setTag(null);
        this.tvHeightRange = (TextView) bindings[19];
        this.tvHeightRange.setTag(null);
        this.tvBasicInfo = (TextView) bindings[2];
        this.tvBasicInfo.setTag(null);
        this.tvEducationFilter = (TextView) bindings[20];
        this.tvEducationFilter.setTag(null);
        this.tvIncomeFilter = (TextView) bindings[21];
        this.tvIncomeFilter.setTag(null);
        this.tvFrom = (TextView) bindings[3];
        this.tvFrom.setTag(null);
        this.tvManifesto = (TextView) bindings[4];
        this.tvManifesto.setTag(null);
        this.tvJob = (TextView) bindings[5];
        this.tvJob.setTag(null);
        this.tvWeight = (TextView) bindings[6];
        this.tvWeight.setTag(null);
        this.tvMarriage = (TextView) bindings[7];
        this.tvMarriage.setTag(null);
        this.tvIncomeText = (TextView) bindings[8];
        this.tvIncomeText.setTag(null);
        this.tvProvince = (TextView) bindings[9];
        this.tvProvince.setTag(null);
        this.recyclerView = (RecyclerView) bindings[27];
        this.toolbar = (Toolbar) bindings[32];
        this.tvAttention = (TextView) bindings[36];
        this.tvHello = (TextView) bindings[39];
        this.tvPhone = (TextView) bindings[31];
        this.tvPhotoNull = (TextView) bindings[28];
        this.tvQQ = (TextView) bindings[29];
        this.tvWeixin = (TextView) bindings[30];
        // Stores this binding on the root view so it can be found again from that view.
        this.setRootTag(view);
        // Sets dirty bit 2, which matches both masks in executeBindings, so the first pass fills
        // every bound view even while both beans are still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: bit 2 alone already selects both branches (4 & 5 and 4 & 6
            // are both nonzero), so the other bits add nothing.
            this.dirtyFlags = 4L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true after any setter or invalidateAll until executeBindings clears the bits.
            // A new binding is never clean, because the constructor invalidates.
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        // The variable ids are the BR ids passed to notifyPropertyChanged in the two setters. A
        // value of the wrong type fails the cast with a ClassCastException.
        boolean variableSet = true;
        switch (variableId) {
            case BR.condBean: {
                this.setCondBean((CondBean) variable);
                break;
            }
            case BR.userDetailInfo: {
                this.setUserDetailInfo((UserDetailInfoBean) variable);
                break;
            }
            // Ids other than the two return false, so the caller can tell this layout has no such
            // variable.
            default: {
                variableSet = false;
                break;
            }
        }
        return variableSet;
    }

    /**
     * Sets bit 0 only: with dirtyFlags 1, 1 & 5 is 1 and 1 & 6 is 0, so only the user views are
     * rewritten. Null is accepted and gives those views texts built from nulls.
     */
    public void setUserDetailInfo(final UserDetailInfoBean userDetailInfo) {
        this.userDetailInfo = userDetailInfo;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(BR.userDetailInfo);
        super.requestRebind();
    }

    public UserDetailInfoBean getUserDetailInfo() {
        return this.userDetailInfo;
    }

    /**
     * Sets bit 1 only: with dirtyFlags 2, 2 & 5 is 0 and 2 & 6 is 2, so only the five condition
     * views are rewritten.
     */
    public void setCondBean(final CondBean condBean) {
        this.condBean = condBean;
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(BR.condBean);
        super.requestRebind();
    }

    public CondBean getCondBean() {
        return this.condBean;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object obj, final int fieldId) {
        // Bean fields are not observed, so changes made inside a bean after it was set reach the
        // views only when its setter or invalidateAll is called again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        // The bits are copied and cleared under the lock, so a setter that runs during this pass
        // sets a fresh bit and gets a later pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Each bean is read once into a local, so the whole pass works from one pair of references
        // even if a setter replaces a field meanwhile.
        final UserDetailInfoBean userDetailInfo = this.userDetailInfo;
        final CondBean condBean = this.condBean;
        String userEducation = null;
        String userProvince = null;
        String userHeight = null;
        String userPremaritalSex = null;
        String userIsMarriage = null;
        String userNickname = null;
        String userWeixin = null;
        String userCharmPart = null;
        String userQq = null;
        String userAge = null;
        String userMobile = null;
        String userBirthday = null;
        String userJob = null;
        // Weight is a primitive, so without a bean it stays 0 rather than null.
        int userWeight = 0;
        String userManifesto = null;
        String userIncome = null;
        String userFromText = null;
        String provinceText = null;
        String marriageText = null;
        String weixinMasked = null;
        String qqMasked = null;
        String basicInfoText = null;
        String mobileMasked = null;
        String birthdayText = null;
        String constellationText = null;
        String jobText = null;
        String userWeightText = null;
        String manifestoText = null;
        String educationFilterText = null;
        String ageRangeText = null;
        String incomeFilterText = null;
        String incomeText = null;
        String heightRangeText = null;
        String provinceFilterText = null;
        // Mask 5 is bits 0 and 2: user texts are rebuilt after setUserDetailInfo or invalidateAll.
        if ((dirtyFlags & 0x5L) != 0x0L) {
            // Without a bean every user value stays null, and the formatting calls below still run
            // on those nulls, so their handling of null decides what the views show.
            if (userDetailInfo != null) {
                userEducation = userDetailInfo.getEducation();
                userProvince = userDetailInfo.getProvince();
                userHeight = userDetailInfo.getHeight();
                userPremaritalSex = userDetailInfo.getPremarital_sex();
                userIsMarriage = userDetailInfo.getIs_marriage();
                userNickname = userDetailInfo.getNickname();
                userWeixin = userDetailInfo.getWeixin();
                userCharmPart = userDetailInfo.getCharm_part();
                userQq = userDetailInfo.getQq();
                userAge = userDetailInfo.getAge();
                userMobile = userDetailInfo.getMobile();
                userBirthday = userDetailInfo.getBirthday();
                userJob = userDetailInfo.getJob();
                userWeight = userDetailInfo.getWeight();
                userManifesto = userDetailInfo.getManifesto();
                userIncome = userDetailInfo.getIncome();
            }
            // The raw province goes into the user_from resource, while tvProvince gets the value
            // passed through emptyIfNullOrDefault.
            userFromText = this.tvFrom.getResources().getString(R.string.user_from, userProvince);
            provinceText = TextFormatUtils.emptyIfNullOrDefault(userProvince);
            marriageText = TextFormatUtils.emptyIfNullOrDefault(userIsMarriage);
            weixinMasked = TextFormatUtils.maskText(userWeixin);
            qqMasked = TextFormatUtils.maskText(userQq);
            basicInfoText = TextFormatUtils.concatThree(userAge, userHeight, userEducation);
            mobileMasked = TextFormatUtils.maskText(userMobile);
            birthdayText = TextFormatUtils.emptyIfNullOrDefault(userBirthday);
            // Uses the raw birthday, not the birthdayText shown in tvBirthday.
            constellationText = TextFormatUtils.constellationFromBirthday(userBirthday);
            jobText = TextFormatUtils.emptyIfNullOrDefault(userJob);
            // The int weight is boxed into the format-argument array for the user_weight resource.
            userWeightText = this.tvWeight.getResources().getString(R.string.user_weight, new Object[]{userWeight});
            manifestoText = TextFormatUtils.placeholderIfNull(userManifesto);
            incomeText = TextFormatUtils.emptyIfNullOrDefault(userIncome);
        }
        // Mask 6 is bits 1 and 2: condition texts are rebuilt after setCondBean or invalidateAll.
        if ((dirtyFlags & 0x6L) != 0x0L) {
            String startHeight = null;
            String startAge = null;
            String education = null;
            String endAge = null;
            String income = null;
            String endHeight = null;
            String province = null;
            // A null condBean leaves all seven values null. The start and end values are joined by
            // joinWithDash into one text each for age and for height.
            if (condBean != null) {
                startHeight = condBean.getStart_height();
                startAge = condBean.getStart_age();
                education = condBean.getEducation();
                endAge = condBean.getEnd_age();
                income = condBean.getIncome();
                endHeight = condBean.getEnd_height();
                province = condBean.getProvince();
            }
            educationFilterText = TextFormatUtils.emptyIfNull(education);
            ageRangeText = TextFormatUtils.joinWithDash(startAge, endAge);
            incomeFilterText = TextFormatUtils.emptyIfNull(income);
            heightRangeText = TextFormatUtils.joinWithDash(startHeight, endHeight);
            provinceFilterText = TextFormatUtils.emptyIfNull(province);
        }
        // Views are written only when their mask matched, so a pass caused by one bean leaves the
        // other bean's views as they were; the locals of the skipped branch are still null and
        // must not reach the views.
        if ((dirtyFlags & 0x5L) != 0x0L) {
            TextViewBindingAdapter.setText(this.tvNickname, userNickname);
            TextViewBindingAdapter.setText(this.tvBirthday, birthdayText);
            // The constellation is derived from the birthday; the age goes into tvBasicInfo.
            TextViewBindingAdapter.setText(this.tvConstellation, constellationText);
            TextViewBindingAdapter.setText(this.tvQqMasked, qqMasked);
            TextViewBindingAdapter.setText(this.tvWeixinMasked, weixinMasked);
            TextViewBindingAdapter.setText(this.tvPhoneMasked, mobileMasked);
            // Nickname, premarital sex and charm part go to their views with no formatting.
            TextViewBindingAdapter.setText(this.tvPremaritalSex, userPremaritalSex);
            TextViewBindingAdapter.setText(this.tvCharmPart, userCharmPart);
            TextViewBindingAdapter.setText(this.tvBasicInfo, basicInfoText);
            TextViewBindingAdapter.setText(this.tvFrom, userFromText);
            TextViewBindingAdapter.setText(this.tvManifesto, manifestoText);
            TextViewBindingAdapter.setText(this.tvJob, jobText);
            TextViewBindingAdapter.setText(this.tvWeight, userWeightText);
            TextViewBindingAdapter.setText(this.tvMarriage, marriageText);
            TextViewBindingAdapter.setText(this.tvProvince, provinceText);
            TextViewBindingAdapter.setText(this.tvIncomeText, incomeText);
        }
        if ((dirtyFlags & 0x6L) != 0x0L) {
            TextViewBindingAdapter.setText(this.tvAgeRange, ageRangeText);
            TextViewBindingAdapter.setText(this.tvProvinceFilter, provinceFilterText);
            TextViewBindingAdapter.setText(this.tvHeightRange, heightRangeText);
            TextViewBindingAdapter.setText(this.tvEducationFilter, educationFilterText);
            TextViewBindingAdapter.setText(this.tvIncomeFilter, incomeFilterText);
        }
    }

    /**
     * Inflates through DataBindingUtil with the default component; attachToRoot decides whether
     * the new views are added to root.
     */
    public static ActivityUserInfoBinding inflate(final LayoutInflater inflater, final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityUserInfoBinding inflate(final LayoutInflater inflater, final ViewGroup root, final boolean attachToRoot, final DataBindingComponent bindingComponent) {
        return (ActivityUserInfoBinding) DataBindingUtil.inflate(inflater, R.layout.activity_user_info, root, attachToRoot, bindingComponent);
    }

    public static ActivityUserInfoBinding inflate(final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent, then binds the root through the tag check in bind.
     */
    public static ActivityUserInfoBinding inflate(final LayoutInflater inflater, final DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_user_info, null, false), bindingComponent);
    }

    public static ActivityUserInfoBinding bind(final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityUserInfoBinding bind(final View view, final DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's own tag is accepted. Any other view, including one
        // whose tag is null, throws a RuntimeException that shows the tag it found.
        if (!"layout/activity_user_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityUserInfoBinding(bindingComponent, view);
    }
}
