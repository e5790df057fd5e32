/*
 * Shows one PK result passed in as the serializable extra info: a summary line, both children's
 * names, avatars, correct rates and spend times as text and progress bars, win or lose images, and
 * the like state. initViews reads the extra and finishes the screen when it is absent. Otherwise
 * it finds the views, switches the labels for a loss and calls bindData, which ends with
 * refreshLikeState and bindRoleImages. The like button marks the result liked once, reports it to
 * the network manager and messages PKListActivity. Share buttons capture the window as an image
 * and hand it to UmengShareHelpler for the chosen target.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine.pk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseActivity;
import com.iflytek.elpmobile.parentassistant.ui.home.activity.DiaryActivity;
import com.iflytek.elpmobile.parentassistant.ui.widget.CCircleImageView;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;
import com.iflytek.elpmobile.parentassistant.utils.DateFormateUtil;
import com.iflytek.elpmobile.parentassistant.utils.share.ShareContent;
import com.iflytek.elpmobile.parentassistant.utils.share.UmengShareHelpler;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * PK详情
 */
public class PKDetailActivity extends BaseActivity implements View.OnClickListener {


    private LinearLayout likeButton;

    /**
     * 挑战的人
     */
    private final String challengerRole = "Challenger";

    /**
     * 应战的人
     */
    private final String defenderRole = "Defender";

    /**
     * 半小时
     */
    private final float maxSpendTime = 30 * 60.0f;

    private TextView infoText;

    private TextView subjectText;

    private TextView childNameText;

    private TextView otherNameText;

    private TextView childRateText;

    private TextView otherRateText;

    private TextView childTimeText;

    private TextView otherTimeText;

    private ProgressBar childRateBar;

    private ProgressBar otherRateBar;

    private ProgressBar childTimeBar;

    private ProgressBar otherTimeBar;

    private CCircleImageView childHead;

    private CCircleImageView otherHead;

    private ImageView leftRoleImage;

    private ImageView rightRoleImage;

    private ImageView resultImage;

    private ImageView likeImage;

    private LinearLayout myChildLayout;

    private PKDetailInfo info;

    /**
     * Screen-side copy of the like state. It is set from the info's like status and flipped to
     * true on the first like, and nothing here sets it back to false.
     */
    private boolean liked = false;

    @Override
    public String getPageTag() {
        return "mine.PKDetailActivity";
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {

        setContentView(R.layout.pk_detail_activity);

        initViews();

    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onDestroyActivity() {

    }

    @Override
    public boolean onMessage(Message message) {

        return false;
    }

    private void initViews() {

        // Without the info extra the screen finishes before any view lookup, so no later method
        // runs with a null info.
        if (getIntent().hasExtra("info")) {
            this.info = (PKDetailInfo) getIntent().getSerializableExtra("info");
        }
        if (info == null) {
            finish();
            return;
        }
        // Only the string 1 counts as liked. Null or any other value leaves the like button
        // active.
        liked = "1".equals(info.getLikeStatus());
        infoText = (TextView) findViewById(R.id.txt_pk_info);
        subjectText = (TextView) findViewById(R.id.txt_pk_subject);
        childNameText = (TextView) findViewById(R.id.txt_pk_child_name);
        otherNameText = (TextView) findViewById(R.id.txt_pk_other_child_name);
        childRateText = (TextView) findViewById(R.id.txt_child_correctrate);
        otherRateText = (TextView) findViewById(R.id.txt_other_correctrate);
        childTimeText = (TextView) findViewById(R.id.txt_child_time);
        otherTimeText = (TextView) findViewById(R.id.txt_other_time);
        childRateBar = (ProgressBar) findViewById(R.id.pro_pk_child_correctrate);
        otherRateBar = (ProgressBar) findViewById(R.id.pro_pk_other_correctrate);
        childTimeBar = (ProgressBar) findViewById(R.id.pro_pk_child_time);
        otherTimeBar = (ProgressBar) findViewById(R.id.pro_pk_other_time);
        childHead = (CCircleImageView) findViewById(R.id.img_pk_child_head);
        otherHead = (CCircleImageView) findViewById(R.id.img_pk_other_child_head);
        leftRoleImage = (ImageView) findViewById(R.id.img_left_role);
        rightRoleImage = (ImageView) findViewById(R.id.img_right_role);
        resultImage = (ImageView) findViewById(R.id.img_pk_result);
        likeImage = (ImageView) findViewById(R.id.img_send_like);
        myChildLayout = (LinearLayout) findViewById(R.id.layout_my_child);
        likeButton = (LinearLayout) findViewById(R.id.btn_pk_like);
        likeButton.setOnClickListener(this);
        findViewById(R.id.btn_pk_send_diary).setOnClickListener(this);
        findViewById(R.id.btn_pk_share_wechat).setOnClickListener(this);
        findViewById(R.id.btn_pk_share_wxcircle).setOnClickListener(this);
        findViewById(R.id.btn_pk_share_qq).setOnClickListener(this);
        findViewById(R.id.btn_pk_share_zone).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);

        TextView likeText= (TextView)findViewById(R.id.txt_pk_like);
        TextView sendDiaryText= (TextView)findViewById(R.id.txt_pk_send_diary);
        TextView hintText= (TextView)findViewById(R.id.txt_pk_hint);
        // The layout texts are for a win. A loss replaces the like, diary and hint labels with
        // their encouragement versions.
        if(!info.getPkResult()) {
            likeText.setText(getString(R.string.str_pk_like_for_fail));
            sendDiaryText.setText(getString(R.string.str_pk_send_diary_for_fail));
            hintText.setText(getString(R.string.str_pk_hint_for_fail));
        }

        bindData();
    }

    private void bindData() {

        // The local named info shadows the field, so the field is read as this.info throughout
        // this method. The result word means won or lost.
        String result = info.getPkResult() ? "获胜" : "落败";
        String info=getString(R.string.str_pk_detail_info, this.info.getChildName(),
                this.info.getOtherName(), result);

        // Rates are fractions scaled to whole percent, e.g. 0.876 rounds to 88. The same integer
        // feeds both the label and the bar.
        int chilRate = Math.round(this.info.getChildCorrectRate() * 100.f);
        int otherRate = Math.round(this.info.getOtherCorrectRate() * 100.f);
        infoText.setText(Html.fromHtml(info));
        subjectText.setText(this.info.getSubject());
        childNameText.setText(this.info.getChildName());
        otherNameText.setText(this.info.getOtherName());
        childRateText.setText(chilRate + "%");
        otherRateText.setText(otherRate + "%");
        childTimeText.setText(DateFormateUtil.a(this.info.getChildSpendTime()));
        otherTimeText.setText(DateFormateUtil.a(this.info.getOtherSpendTime()));
        setBarProgress(childRateBar, chilRate);
        setBarProgress(otherRateBar, otherRate);
        // Spend time in seconds as a share of maxSpendTime, e.g. 2700 s gives 150, which
        // setBarProgress caps at 100.
        setBarProgress(childTimeBar, this.info.getChildSpendTime() / maxSpendTime * 100);
        setBarProgress(otherTimeBar, this.info.getOtherSpendTime() / maxSpendTime * 100);
        // Avatars load only when a non-empty URL is given, trimmed of surrounding whitespace
        // first. Otherwise the view keeps its layout image.
        if (!TextUtils.isEmpty(this.info.getChildAvatar())) {
            ImageLoader.getInstance().displayImage(this.info.getChildAvatar().trim(), childHead);
        }
        if (!TextUtils.isEmpty(this.info.getOtherAvatar())) {
            ImageLoader.getInstance().displayImage(this.info.getOtherAvatar().trim(), otherHead);
        }
        resultImage.setImageResource(this.info.getPkResult() ? R.drawable.ic_pk_win : R.drawable.ic_pk_fail);
        myChildLayout.setBackgroundResource(this.info.getPkResult() ? R.color.pk_win : R.color.pk_fail);
        refreshLikeState();
        bindRoleImages();
    }

    /**
     * 设置进度条
     *
     * @param bar
     * @param process
     */
    private void setBarProgress(ProgressBar bar, float process) {
        // Any positive value is raised to at least 2 so a tiny result still shows a sliver, and
        // capped at 100. Zero or a negative value gives an empty bar. The cast truncates, so 45.7
        // becomes 45 and 0.5 becomes 2.
        int progress = (int) (process <= 0 ? 0 : Math.min(Math.max(process, 2), 100));
        bar.setProgress(progress);
    }

    /**
     * 绑定挑战图片
     */
    private void bindRoleImages() {
        // The left image depends on both role and result. The right image is always the losing
        // image of the opposite role.
        if (challengerRole.equals(info.getRole())) {
            leftRoleImage.setImageResource(this.info.getPkResult() ? R.drawable.ic_pk_challenger_win : R.drawable.ic_pk_challenger_fail);
            rightRoleImage.setImageResource(R.drawable.ic_pk_defender_fail);
        } else {
            leftRoleImage.setImageResource(info.getPkResult() ? R.drawable.ic_pk_defender_win : R.drawable.ic_pk_left_defender_fail);
            rightRoleImage.setImageResource(R.drawable.ic_pk_right_challenger_fail);
        }
    }

    /**
     * 获取屏幕截图
     *
     * @return
     */
    private Bitmap captureScreen() {

        View cv = this.getWindow().getDecorView();
        // The decor view's drawing cache supplies a bitmap of the whole window.
        cv.setDrawingCacheEnabled(true);
        Bitmap viewBitmap = cv.getDrawingCache();
        //获取状态栏高度
        Rect frame = new Rect();
        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible frame is taken as the status bar height, which is cropped off
        // below.
        int statusBarHeight = frame.top;
        //获取屏幕长和高
        int width = this.getWindowManager().getDefaultDisplay().getWidth();
        int height = this.getWindowManager().getDefaultDisplay().getHeight();
        //去掉状态栏
        Bitmap finalBitmap = Bitmap.createBitmap(viewBitmap, 0, statusBarHeight, width, height - statusBarHeight);
        // The cache is disabled and destroyed, and the full bitmap recycled, only after the
        // cropped copy exists, so only finalBitmap is handed out.
        cv.setDrawingCacheEnabled(false);
        cv.destroyDrawingCache();
        if (viewBitmap != null && !viewBitmap.isRecycled()) {
            viewBitmap.recycle();
        }
        return finalBitmap;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_pk_send_diary:
                Intent intent = new Intent(mContext, DiaryActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_pk_like:
                onLikeClicked(v);
                break;
            case R.id.btn_pk_share_wechat:
                share(UmengShareHelpler.ShareType.WX);
                break;
            case R.id.btn_pk_share_wxcircle:
                share(UmengShareHelpler.ShareType.WXCIRCLE);
                break;
            case R.id.btn_pk_share_qq:
                share(UmengShareHelpler.ShareType.QQ);
                break;
            case R.id.btn_pk_share_zone:
                share(UmengShareHelpler.ShareType.QQZONE);
                break;
        }
    }

    private void onLikeClicked(View v) {
        // Likes are one-way: once liked, further taps do nothing.
        if (!liked) {
            info.setLikeStatus("1");
            liked = true;
            refreshLikeState();
            likeButton.setBackgroundResource(R.drawable.btn_like_nor);
            // No callback is passed, so nothing here reacts to the response. The screen has
            // already switched to the liked state.
            ManagerRegistry
                    .getInstance()
                    .getNetworkManager()
                    .sendLike(GlobalVariables.getUserInfo().getToken(),
                            GlobalVariables.getUserInfo().getCurrChildId(), info.getPkId(), null);
            // PKListActivity is sent a message whose what is 3007 through the activity manager.
            Message msg = Message.obtain();
            msg.what = 3007;
            ManagerRegistry.getInstance().getActivityManager()
                    .sendMessage(PKListActivity.class, msg);
            // The toast wording follows the result: a like notice for a win, an encouragement
            // notice for a loss.
            String toast=info.getPkResult()?"您的孩子已收到点赞啦~":"您的孩子已收到温馨的鼓励啦~";
            ToastUtils.showTextDefault(mContext, toast);
        }
    }

    private void refreshLikeState() {
        int resId;
        // When liked, the disabled icon for the result type and the liked background are shown.
        // The unliked branch changes only the icon and leaves the layout background as it is.
        if (liked) {
            likeButton.setBackgroundResource(R.drawable.btn_like_nor);
            resId = info.getPkResult()?R.drawable.ic_like_disable:R.drawable.ic_encourage_disable;
        } else {
            resId = info.getPkResult()?R.drawable.ic_pk_like:R.drawable.ic_encourage;
        }
        likeImage.setImageResource(resId);

    }

    private void share(UmengShareHelpler.ShareType shareType) {
        ShareContent shareContent = new ShareContent(mContext);
        // Every share target gets a screenshot taken at the moment of the tap.
        shareContent.setImage(captureScreen());
        // Only the QQ Zone target gets a title, promotional text and a download link in addition
        // to the image.
        if (shareType == UmengShareHelpler.ShareType.QQZONE) {
            shareContent.setTitle("示例课堂家长端");
            shareContent.setText("成绩好不好，比比就知道，下载示例课堂家长端，关注孩子和好友PK结果！");
            shareContent.setUrl("http://app.download.example/appparent/member/user/download");
        }
        // mContext is cast to Activity for the share helper.
        UmengShareHelpler helpler = new UmengShareHelpler((Activity) mContext);
        helpler.setShareContent(shareContent);
        helpler.share(shareType);
    }

}
