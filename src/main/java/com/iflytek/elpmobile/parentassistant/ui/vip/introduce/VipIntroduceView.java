/*
 * Builds the VIP introduction screen. It inflates a fixed layout, sizes the banner, table and
 * navigator images from the screen width, and adapts the header, buttons and prices to the current
 * child's VIP state. Both constructors run initViews, which ends by applying the global current
 * child, so a user and child must already exist. refresh later reapplies the child only when its
 * VIP level differs from the one last seen. Every purchase button goes through onClick, which
 * sends graduated users to a separate payment screen and others to the payment screen with an
 * optional tab and the source set through setFromSource.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.introduce;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.model.ChildInfo;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.model.UserConfig;
import com.iflytek.elpmobile.parentassistant.ui.vip.pay.GraduatePayActivity;
import com.iflytek.elpmobile.parentassistant.ui.vip.pay.PayHistoryActivity;
import com.iflytek.elpmobile.parentassistant.ui.vip.pay.PaymentActivity;
import com.iflytek.elpmobile.parentassistant.utils.DateFormateUtil;
import com.iflytek.elpmobile.parentassistant.utils.EventPlatformLogUtil;
import com.iflytek.elpmobile.parentassistant.utils.actionlog.EventLogUtil;

/**
 * @category VIP开通介绍
 */
public class VipIntroduceView extends LinearLayout implements View.OnClickListener, VipRefreshable {

    private TextView paymentRecordText;

    private LinearLayout headLayout;
    private TextView headNameText;
    private ImageView headPackageIcon;
    private TextView headPackageNameText;
    private TextView headEndTimeText;
    private Button headOpenSilverButton;
    private Button headOpenGodButton;

    private RelativeLayout topLayout;
    private ImageView topBackgroundImage;
    private LinearLayout topDefaultOpenLayout;
    private Button topDefaultSilverButton;
    private Button topDefaultGodButton;
    private LinearLayout topGodLayout;
    private Button topGodButton;

    private ImageView checkCanonIcon;

    private ImageView serviceTableImage;
    private TextView serviceItemLeftTextOne;
    private TextView serviceItemLeftTextTwo;

    private ImageView exclusiveImage;
    private LinearLayout exclusiveDefaultLayout;
    private Button exclusiveDefaultSilverButton;
    private Button exclusiveDefaultGodButton;
    private LinearLayout exclusiveGodLayout;
    private Button exclusiveGodButton;

    private ImageView defaultBannerImage;
    private ImageView defaultDetailImage;

    private ImageView navigatorOneImage;
    private ImageView navigatorTwoImage;

    private TextView topDefaultSilverPriceText;
    private TextView topDefaultGodPriceText;
    private TextView topGodPriceText;
    private TextView exclusiveDefaultSilverPriceText;
    private TextView exclusiveDefaultGodPriceText;
    private TextView exclusiveGodPriceText;

    /**
     * Last VIP level recorded by refresh. It starts at -1 and initViews does not set it, so the
     * first refresh reapplies the child unless that level is -1. onClick also reads it to pick the
     * payment tab.
     */
    private int vipLevel = -1;

    /**
     * Entry source forwarded to the payment screen and used to choose the extra click logging. Set
     * it through setFromSource before the user taps a purchase button.
     */
    private String fromSource = "FROM_UNKNOWN";

    public VipIntroduceView(Context context) {
        super(context);
        initViews();
    }

    public VipIntroduceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Inflates with attachToRoot true, so the layout becomes this view's own children and
        // every findViewById below searches that tree.
        LayoutInflater.from(getContext()).inflate(R.layout.vip_introduce_layout, this, true);

        paymentRecordText = (TextView) findViewById(R.id.vip_payment_record_txt);
        headLayout = (LinearLayout) findViewById(R.id.vip_head_ll);
        headNameText = (TextView) findViewById(R.id.vip_head_name_txt);
        headPackageIcon = (ImageView) findViewById(R.id.vip_head_package_iv);
        headPackageNameText = (TextView) findViewById(R.id.vip_head_package_name_txt);
        headEndTimeText = (TextView) findViewById(R.id.vip_head_end_time_txt);
        headOpenSilverButton = (Button) findViewById(R.id.vip_head_open_silver_btn);
        headOpenGodButton = (Button) findViewById(R.id.vip_head_open_god_btn);
        topLayout = (RelativeLayout) findViewById(R.id.vip_introduce_top_rl);
        topBackgroundImage = (ImageView) findViewById(R.id.vip_introduce_default_top_bg_iv);
        topDefaultOpenLayout = (LinearLayout) findViewById(R.id.vip_introduce_default_top_open_ll);
        topDefaultSilverButton = (Button) findViewById(R.id.vip_top_default_open_silver_btn);
        topDefaultGodButton = (Button) findViewById(R.id.vip_top_default_open_god_btn);
        topGodLayout = (LinearLayout) findViewById(R.id.vip_top_open_god_ll);
        topGodButton = (Button) findViewById(R.id.vip_top_open_god_btn);
        checkCanonIcon = (ImageView) findViewById(R.id.check_canon_iv);
        serviceTableImage = (ImageView) findViewById(R.id.vip_introduce_service_table_iv);
        serviceItemLeftTextOne = (TextView) findViewById(R.id.vip_introduce_service_item_left_txt_one);
        serviceItemLeftTextTwo = (TextView) findViewById(R.id.vip_introduce_service_item_left_txt_two);
        exclusiveImage = (ImageView) findViewById(R.id.vip_introduce_exclusive_iv);
        exclusiveDefaultLayout = (LinearLayout) findViewById(R.id.vip_introduce_exclusive_default_ll);
        exclusiveDefaultSilverButton = (Button) findViewById(R.id.vip_exclusive_default_open_silver_btn);
        exclusiveDefaultGodButton = (Button) findViewById(R.id.vip_exclusive_default_open_god_btn);
        exclusiveGodLayout = (LinearLayout) findViewById(R.id.vip_introduce_exclusive_god_ll);
        exclusiveGodButton = (Button) findViewById(R.id.vip_exclusive_open_god_btn);
        defaultBannerImage = (ImageView) findViewById(R.id.vip_introduce_default_banner_iv);
        defaultDetailImage = (ImageView) findViewById(R.id.vip_introduce_default_detail_iv);
        navigatorOneImage = (ImageView) findViewById(R.id.vip_introduce_navigator_one_iv);
        navigatorTwoImage = (ImageView) findViewById(R.id.vip_introduce_navigator_two_iv);

        // This view is the single listener for all ten clickable controls, and onClick tells them
        // apart by view id.
        paymentRecordText.setOnClickListener(this);
        headOpenSilverButton.setOnClickListener(this);
        headOpenGodButton.setOnClickListener(this);
        topDefaultSilverButton.setOnClickListener(this);
        topDefaultGodButton.setOnClickListener(this);
        topGodButton.setOnClickListener(this);
        checkCanonIcon.setOnClickListener(this);
        exclusiveDefaultSilverButton.setOnClickListener(this);
        exclusiveDefaultGodButton.setOnClickListener(this);
        exclusiveGodButton.setOnClickListener(this);

        topDefaultSilverPriceText = (TextView) findViewById(R.id.vip_top_default_open_silver_price_txt);
        topDefaultGodPriceText = (TextView) findViewById(R.id.vip_top_default_open_god_price_txt);
        topGodPriceText = (TextView) findViewById(R.id.vip_top_open_god_price_txt);
        exclusiveDefaultSilverPriceText = (TextView) findViewById(R.id.vip_exclusive_default_open_silver_price_txt);
        exclusiveDefaultGodPriceText = (TextView) findViewById(R.id.vip_exclusive_default_open_god_price_txt);
        exclusiveGodPriceText = (TextView) findViewById(R.id.vip_exclusive_open_god_price_txt);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        // top
        LinearLayout.LayoutParams topLayoutParams = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
        topLayoutParams.width = screenWidth;
        // Keeps a 720 by 1098 aspect at full screen width. On a 1080-pixel-wide screen the height
        // is 1080 / 720 * 1098 = 1647, truncated by the int cast.
        topLayoutParams.height = (int) (screenWidth / 720.0f * 1098);
        topLayout.setLayoutParams(topLayoutParams);

        RelativeLayout.LayoutParams topBgLayoutParams = (RelativeLayout.LayoutParams) topBackgroundImage.getLayoutParams();
        topBgLayoutParams.width = screenWidth;
        topBgLayoutParams.height = (int) (screenWidth / 720.0f * 1098);
        topBackgroundImage.setLayoutParams(topBgLayoutParams);
        topBackgroundImage.setBackgroundResource(R.drawable.vip_introduce_default_top_bg_ic);
        // table
        LinearLayout.LayoutParams tableLayoutParams = (LinearLayout.LayoutParams) serviceTableImage.getLayoutParams();
        // The width leaves a px20 margin on each side, while the height still scales from the full
        // screen width. At 1080 pixels it is 1080 / 680 * 377 = 598.8, truncated to 598.
        tableLayoutParams.width = screenWidth - getResources().getDimensionPixelOffset(R.dimen.px20) * 2;
        tableLayoutParams.height = (int) (screenWidth / 680.0f * 377);
        serviceTableImage.setLayoutParams(tableLayoutParams);
        serviceTableImage.setBackgroundResource(R.drawable.vip_introduce_service_table);
        // exclusive
        LinearLayout.LayoutParams exclusiveLayoutParams = (LinearLayout.LayoutParams) exclusiveImage
                .getLayoutParams();
        exclusiveLayoutParams.width = screenWidth - getResources().getDimensionPixelOffset(R.dimen.px20) * 2;
        // Uses the same 680-based ratio as the table, giving 174 pixels on a 1080-pixel-wide
        // screen.
        exclusiveLayoutParams.height = (int) (screenWidth / 680.0f * 110);
        exclusiveImage.setLayoutParams(exclusiveLayoutParams);
        exclusiveImage.setBackgroundResource(R.drawable.vip_introduce_exclusive_ic);
        // default banner
        LinearLayout.LayoutParams defaultBannerLayoutParams = (LinearLayout.LayoutParams) defaultBannerImage
                .getLayoutParams();
        defaultBannerLayoutParams.width = screenWidth;
        // 720 by 664 ratio, which gives 996 pixels tall at 1080 pixels wide.
        defaultBannerLayoutParams.height = (int) (screenWidth / 720.0f * 664);
        defaultBannerImage.setLayoutParams(defaultBannerLayoutParams);
        defaultBannerImage.setBackgroundResource(R.drawable.vip_introduce_default_banner_ic);
        // default detail
        LinearLayout.LayoutParams defaultDetailLayoutParams = (LinearLayout.LayoutParams) defaultDetailImage
                .getLayoutParams();
        defaultDetailLayoutParams.width = screenWidth;
        defaultDetailLayoutParams.height = (int) (screenWidth / 720.0f * 1190);
        defaultDetailImage.setLayoutParams(defaultDetailLayoutParams);
        defaultDetailImage.setBackgroundResource(R.drawable.vip_introduce_default_detail_ic);
        // navigator one
        LinearLayout.LayoutParams navigatorOneLayoutParams = (LinearLayout.LayoutParams) navigatorOneImage
                .getLayoutParams();
        navigatorOneLayoutParams.width = screenWidth - getResources().getDimensionPixelOffset(R.dimen.px20) * 2;
        // 682-based ratio: at 1080 pixels wide this height is 625, and the second navigator image
        // below gets 733.
        navigatorOneLayoutParams.height = (int) (screenWidth / 682.0f * 395);
        navigatorOneImage.setLayoutParams(navigatorOneLayoutParams);
        navigatorOneImage.setBackgroundResource(R.drawable.vip_introduce_navigator_one_ic);
        // navigator two
        LinearLayout.LayoutParams navigatorTwoLayoutParams = (LinearLayout.LayoutParams) navigatorTwoImage
                .getLayoutParams();
        navigatorTwoLayoutParams.width = screenWidth - getResources().getDimensionPixelOffset(R.dimen.px20) * 2;
        navigatorTwoLayoutParams.height = (int) (screenWidth / 682.0f * 463);
        navigatorTwoImage.setLayoutParams(navigatorTwoLayoutParams);
        navigatorTwoImage.setBackgroundResource(R.drawable.vip_introduce_navigator_two_ic);

        // Precondition: the global user info and its current child exist when the view is built.
        // This call does not record vipLevel.
        applyChildInfo(GlobalVariables.getUserInfo().getCurrChild());
    }

    @Override
    public void refresh() {
        // Without a user and current child there is nothing to apply, so the view keeps whatever
        // state it last showed.
        if (GlobalVariables.getUserInfo() == null || GlobalVariables.getUserInfo().getCurrChild() == null) {
            return;
        }
        ChildInfo childInfo = GlobalVariables.getUserInfo().getCurrChild();
        // Only a level change triggers a redraw. A change in graduate or coexist status with the
        // same level does not reach applyChildInfo from here.
        if (vipLevel != childInfo.getVipLevel()) {
            vipLevel = childInfo.getVipLevel();
            applyChildInfo(childInfo);
        }
    }

    /**
     * Styles the screen for a child in passes run in order: graduate styling, then the header for
     * formal VIPs, then either the two-package (coexist) layout or the single-package layout.
     * Later passes can overwrite the header icon, name and button visibility set by earlier ones,
     * so the order matters. It does not update vipLevel.
     */
    public void applyChildInfo(ChildInfo childInfo) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        // Switches the top background and every purchase button to graduate drawables and hides
        // all six price labels. No branch restores them, so once a graduate child has been applied
        // they stay that way on this view.
        if (childInfo.isGraduateGrade()) {
            // top
            RelativeLayout.LayoutParams topBgLayoutParams = (RelativeLayout.LayoutParams) topBackgroundImage
                    .getLayoutParams();
            topBgLayoutParams.width = screenWidth;
            // Uses 1097 instead of 1098, giving 1645 rather than 1647 at 1080 pixels wide. The
            // enclosing top layout keeps the 1098-based height set in initViews.
            topBgLayoutParams.height = (int) (screenWidth / 720.0f * 1097);
            topBackgroundImage.setLayoutParams(topBgLayoutParams);
            topBackgroundImage.setBackgroundResource(R.drawable.vip_introduce_default_top_graduate_bg_ic);

            headOpenSilverButton.setBackgroundResource(R.drawable.vip_introduce_open_now_btn_graduate_bg_selector);
            headOpenGodButton.setBackgroundResource(R.drawable.vip_introduce_open_now_btn_graduate_bg_selector);
            topDefaultSilverButton.setBackgroundResource(R.drawable.vip_introduce_open_now_btn_graduate_bg_selector);
            topDefaultGodButton.setBackgroundResource(R.drawable.vip_introduce_open_now_btn_graduate_bg_selector);
            topGodButton.setBackgroundResource(R.drawable.vip_introduce_open_now_btn_graduate_bg_selector);
            exclusiveDefaultSilverButton
                    .setBackgroundResource(R.drawable.vip_introduce_open_now_btn_graduate_bg_selector);
            exclusiveDefaultGodButton
                    .setBackgroundResource(R.drawable.vip_introduce_open_now_btn_graduate_bg_selector);
            exclusiveGodButton.setBackgroundResource(R.drawable.vip_introduce_open_now_btn_graduate_bg_selector);

            topDefaultSilverPriceText.setVisibility(View.GONE);
            topDefaultGodPriceText.setVisibility(View.GONE);
            topGodPriceText.setVisibility(View.GONE);
            exclusiveDefaultSilverPriceText.setVisibility(View.GONE);
            exclusiveDefaultGodPriceText.setVisibility(View.GONE);
            exclusiveGodPriceText.setVisibility(View.GONE);
        }

        // The header shows the child's name and the VIP end date formatted yyyy-MM-dd, followed by
        // an expiry suffix. Silver members get both a silver renew button and an upgrade button;
        // other formal members get only the god-side renew button.
        if (childInfo.isFormalVip()) {
            headLayout.setVisibility(View.VISIBLE);
            headNameText.setText(childInfo.getUser().getName());
            String endDate = DateFormateUtil
                    .formatDate("yyyy-MM-dd", childInfo.getAccount().getVipInfo().getVipEndTime());
            headEndTimeText.setText(endDate + "到期");
            if (childInfo.isSilverVip()) {
                headPackageIcon.setImageResource(R.drawable.vip_introduce_head_crown_ic);
                headPackageNameText.setText("基础套餐");
                headOpenSilverButton.setVisibility(View.VISIBLE);
                // Graduate children see the renew label, and others see the label for one more
                // year.
                if (childInfo.isGraduateGrade()) {
                    headOpenSilverButton.setText("续费");
                } else {
                    headOpenSilverButton.setText("再开通1年");
                }
                headOpenGodButton.setVisibility(View.VISIBLE);
                headOpenGodButton.setText("升级为学霸");
            } else {
                headPackageIcon.setImageResource(R.drawable.vip_introduce_head_crown_plus_ic);
                headPackageNameText.setText("学霸套餐");
                headOpenSilverButton.setVisibility(View.GONE);
                headOpenGodButton.setVisibility(View.VISIBLE);
                if (childInfo.isGraduateGrade()) {
                    headOpenGodButton.setText("续费");
                } else {
                    headOpenGodButton.setText("再开通1年");
                }
            }
        } else {
            headLayout.setVisibility(View.GONE);
        }

        // Coexist mode shows the two-package top buttons, the service table and the default
        // exclusive block. Otherwise the single-package top and exclusive blocks appear and the
        // table is hidden.
        if (childInfo.isCoexist()) {
            topDefaultOpenLayout.setVisibility(View.VISIBLE);
            topGodLayout.setVisibility(View.GONE);
            serviceTableImage.setVisibility(View.VISIBLE);
            serviceItemLeftTextOne
                    .setBackgroundResource(R.drawable.vip_introduce_service_item_left_icon_ic);
            serviceItemLeftTextTwo
                    .setBackgroundResource(R.drawable.vip_introduce_service_item_left_icon_ic);
            exclusiveDefaultLayout.setVisibility(View.VISIBLE);
            exclusiveGodLayout.setVisibility(View.GONE);
            // Silver members get a silver renew label and an upgrade label. Other formal members
            // get disabled silver buttons and a renew label on the god buttons. Non-members see
            // the open-now label on all four buttons.
            if (childInfo.isFormalVip()) {
                if (childInfo.isSilverVip()) {
                    topDefaultSilverButton.setEnabled(true);
                    topDefaultGodButton.setText("升级为学霸");
                    exclusiveDefaultSilverButton.setEnabled(true);
                    exclusiveDefaultGodButton.setText("升级为学霸");
                    if (childInfo.isGraduateGrade()) {
                        exclusiveDefaultSilverButton.setText("续费");
                        topDefaultSilverButton.setText("续费");
                    } else {
                        exclusiveDefaultSilverButton.setText("再开通1年");
                        topDefaultSilverButton.setText("再开通1年");
                    }
                } else {
                    // Because these buttons are disabled here, the other two branches set enabled
                    // to true explicitly. Without that, a later apply for a silver member or a
                    // non-member would leave the silver buttons disabled.
                    topDefaultSilverButton.setEnabled(false);
                    topDefaultSilverButton.setText("立即开通");
                    exclusiveDefaultSilverButton.setEnabled(false);
                    exclusiveDefaultSilverButton.setText("立即开通");
                    if (childInfo.isGraduateGrade()) {
                        topDefaultGodButton.setText("续费");
                        exclusiveDefaultGodButton.setText("续费");
                    } else {
                        topDefaultGodButton.setText("再开通1年");
                        exclusiveDefaultGodButton.setText("再开通1年");
                    }
                }
            } else {
                topDefaultSilverButton.setText("立即开通");
                topDefaultSilverButton.setEnabled(true);
                topDefaultGodButton.setText("立即开通");
                exclusiveDefaultSilverButton.setText("立即开通");
                exclusiveDefaultSilverButton.setEnabled(true);
                exclusiveDefaultGodButton.setText("立即开通");
            }
        } else {
            topDefaultOpenLayout.setVisibility(View.GONE);
            topGodLayout.setVisibility(View.VISIBLE);
            serviceTableImage.setVisibility(View.GONE);
            serviceItemLeftTextOne
                    .setBackgroundResource(R.drawable.vip_introduce_service_item_left_bg);
            serviceItemLeftTextTwo
                    .setBackgroundResource(R.drawable.vip_introduce_service_item_left_bg);
            exclusiveDefaultLayout.setVisibility(View.GONE);
            exclusiveGodLayout.setVisibility(View.VISIBLE);
            // Gold members in single-package mode overwrite the header icon and package name set
            // above, hide the silver header button and get renew labels. Everyone else gets
            // open-now labels. Header visibility still comes from the isFormalVip check above.
            if (childInfo.isGoldVip()) {
                headPackageIcon.setImageResource(R.drawable.vip_introduce_head_crown_plus_ic);
                headPackageNameText.setText("知学宝套餐");
                headOpenSilverButton.setVisibility(View.GONE);
                headOpenGodButton.setVisibility(View.VISIBLE);
                if (childInfo.isGraduateGrade()) {
                    headOpenGodButton.setText("续费");
                    topGodButton.setText("续费");
                    exclusiveGodButton.setText("续费");
                } else {
                    headOpenGodButton.setText("再开通1年");
                    topGodButton.setText("再开通1年");
                    exclusiveGodButton.setText("再开通1年");
                }
            } else {
                topGodButton.setText("立即开通");
                exclusiveGodButton.setText("立即开通");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vip_payment_record_txt:
                openActivity(PayHistoryActivity.class);
                break;

            case R.id.vip_head_open_silver_btn:
            case R.id.vip_top_default_open_silver_btn:
            case R.id.vip_exclusive_default_open_silver_btn:
                if (!UserConfig.getInstance().isActuallyGraduated()) {
                    startPayment(null);
                } else {
                    Intent payIntent = new Intent(
                            getContext(),
                            GraduatePayActivity.class);
                    getContext().startActivity(payIntent);
                }
                break;

            case R.id.vip_head_open_god_btn:
            case R.id.vip_top_default_open_god_btn:
            case R.id.vip_top_open_god_btn:
            case R.id.vip_exclusive_default_open_god_btn:
            case R.id.vip_exclusive_open_god_btn:
                if (!UserConfig.getInstance().isActuallyGraduated()) {
                    if (vipLevel == 3) {
                        startPayment("update");
                    } else {
                        startPayment("gold");
                    }
                } else {
                    Intent payIntent = new Intent(
                            getContext(),
                            GraduatePayActivity.class);
                    getContext().startActivity(payIntent);
                }
                break;

            // Logs the click before opening the external page.
            case R.id.check_canon_iv:
                EventPlatformLogUtil.logCheckCanonClick(getContext());
                openIntroductionPage();
                break;

            default:
                break;
        }
    }

    /**
     * Opens a fixed web address through an ACTION_VIEW intent, so whichever app handles the link
     * shows it.
     */
    protected void openIntroductionPage() {
        Uri uri = Uri.parse("http://www.learning-portal.example/product/valuePropaganda/");
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        getContext().startActivity(it);
    }

    /**
     * Logs a generic click event, then a source-specific event only for the pre-report and
     * recommended-video sources, and then starts PaymentActivity. The showTab extra is added only
     * when the tab is non-null and non-empty, so a silver click leaves it absent. The jump-from
     * extra always carries fromSource.
     */
    private void startPayment(String showTab) {
        EventLogUtil.logTrackEvent(EventLogUtil.ActionType.BTN_CLICK.getValue(), "/appparent/VipIntroduceView/goPay");
        if ("FROM_PRE_REPORT".equals(fromSource)) {
            EventPlatformLogUtil.logPreReportGoPay(getContext());
        } else if ("FROM_RECOMMAND_VIDEO".equals(fromSource)) {
            EventPlatformLogUtil.logRecommendVideoGoPay(getContext());
        }
        Intent intent = new Intent(getContext(), PaymentActivity.class);
        if (!TextUtils.isEmpty(showTab)) {
            intent.putExtra("showTab", showTab);
        }
        intent.putExtra("INTENT_JUMP_FROM", fromSource);
        getContext().startActivity(intent);
    }

    /**
     * Starts the given activity from this view's context with no extras.
     */
    private void openActivity(Class<?> cls) {
        Intent intent = new Intent(getContext(), cls);
        getContext().startActivity(intent);
    }

    /**
     * Affects only later purchase clicks. startPayment compares the value with two source strings
     * and forwards it unchanged to the payment screen.
     */
    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }

}
