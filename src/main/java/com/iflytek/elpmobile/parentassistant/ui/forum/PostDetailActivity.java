/*
 * Shows one forum thread: a list header with the poster, title, text, audio, pictures, the
 * share/reply/praise bar and the praiser names, above a paged list of replies fetched from the
 * network. Setup runs only when the launching intent carries a PostInfo under the threadInfo key.
 * initViews then builds the image options, the header and the reply adapter before it asks for the
 * first page. Header pulls, footer pulls and successful sends all go through loadPosts, which
 * moves pageIndex and passes the mode and refresh view on to PostListCallback. Praise changes and
 * back navigation post numbered Messages to MainActivity, with arguments chosen by whether a
 * resource extra was given.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.manager.IManager;
import com.iflytek.elpmobile.parentassistant.manager.NetworkManager;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseActivity;
import com.iflytek.elpmobile.parentassistant.ui.forum.adapter.PostListAdapter;
import com.iflytek.elpmobile.parentassistant.ui.forum.model.ForumReply;
import com.iflytek.elpmobile.parentassistant.ui.forum.model.ForumReplyInfo;
import com.iflytek.elpmobile.parentassistant.ui.forum.model.PostInfo;
import com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.emoji.EmojiManager;
import com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.post.RelativeTimeFormatter;
import com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.view.CommentToolbar;
import com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.view.ToolbarView;
import com.iflytek.elpmobile.parentassistant.ui.forum.view.AccuseDialog;
import com.iflytek.elpmobile.parentassistant.ui.forum.view.DropdownMenu;
import com.iflytek.elpmobile.parentassistant.ui.forum.view.PictureLayout;
import com.iflytek.elpmobile.parentassistant.ui.main.MainActivity;
import com.iflytek.elpmobile.parentassistant.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;
import com.iflytek.elpmobile.parentassistant.ui.widget.audioview.AudioPlayView;
import com.iflytek.elpmobile.parentassistant.utils.StringUtils;
import com.iflytek.elpmobile.parentassistant.utils.media.MediaPlayerHandler;
import com.iflytek.elpmobile.parentassistant.utils.share.ShareContent;
import com.iflytek.elpmobile.parentassistant.utils.share.ShareDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as the click listener for the header buttons and list rows, as the send callback for the
 * comment toolbar, and as both refresh listeners of the pull-to-refresh container, so all user
 * input on this screen lands in this class.
 */
public class PostDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
    ToolbarView.SendCallback, DropdownFreshView.OnHeaderRefreshListener, DropdownFreshView.OnFooterRefreshListener {

    public static final int REQUEST_CODE_DETAIL = 2002;
    @Override
    public boolean onMessage(Message msg) {
        // Returning false means this page handles no messages sent through the activity manager.
        return false;
    }

    @Override
    public String getPageTag() {
        return "forum.PostDetailActivity";
    }

    /**
     * The intent built here carries no threadInfo extra, so initViews finds a null postInfo and
     * sets up none of the views.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PostDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.thread_detail_activity);
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the toolbar, which must already exist; initViews assigns it
        // only when postInfo is present.
        commentToolbar.onActivityResult(requestCode, resultCode, data);
    }

    private void initViews() {
        // Everything below depends on postInfo, so the whole setup is skipped when the extra is
        // missing or is not a PostInfo.
        postInfo = (PostInfo) getIntent().getSerializableExtra(threadInfoKey);
        if (postInfo != null) {
            // -1 is kept when no position extra was passed; the same value is later sent to
            // MainActivity as arg1.
            threadPosition = getIntent().getIntExtra("position", -1);

            try {
                // A missing extra yields null here, and StringUtils.isEmpty on that value later
                // picks the same branch as an empty string.
                resourceSource = getIntent().getStringExtra("resource");
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            goBackView = (LinearLayout) findViewById(R.id.imageViewGoBack);
            goBackView.setOnClickListener(this);

            refreshView = (DropdownFreshView) findViewById(R.id.list);
            refreshView.setOnHeaderRefreshListener(this);
            refreshView.setOnFooterRefreshListener(this);

            listView = (ListView) findViewById(R.id.question_list);
            listView.setOnItemClickListener(this);


            commentToolbar = (CommentToolbar) findViewById(R.id.post_tool_bar);

            // The toolbar's default target is the thread id, so a plain send replies to the thread
            // itself.
            commentToolbar.setCommentText(postInfo.threadId);
            commentToolbar.setCallback(this);

            // The order matters: initHeadView needs displayOptions for the avatar and the adapter,
            // and it needs listView already assigned. refreshNormal needs the adapter that
            // initHeadView creates.
            initDisplayOptions();

            initHeadView();

            refreshNormal();
        }
    }

    /**
     * Submits the text with the current token, child id and thread id through sendReport;
     * ReportResultCallback receives the outcome with a reference to this activity.
     */
    void sendComment(String text) {
        NetworkManager manager = (NetworkManager) ManagerRegistry.getInstance().getManager(IManager.ManagerType.NETWOTK);
        manager.sendReport(GlobalVariables.getUserInfo().getToken(), GlobalVariables.getUserInfo().getCurrChildId(), text, postInfo.threadId, new ReportResultCallback(this));
    }

    private void showShareDialog() {
        ShareContent content = new ShareContent(mContext);
        content.setTitle(postInfo.threadTextTitle);
        content.setContent(postInfo.threadTextContent);
        content.setIcon(R.drawable.ic_launcher);
        // The share link is built by appending the thread id as the ringId query value.
        content.setUrl("http://app.share.example/appparent/member/user/share/?ringId=" + postInfo.threadId);

        ShareDialog dialog = new ShareDialog(mContext);
        dialog.setShareContent(content);
        dialog.show();
    }

    /**
     * Flips the local praise state without a network call; onClick only triggers praisePost, so
     * this runs once something else, such as the praise callback, calls it.
     */
    final void togglePraise() {
        if (postInfo != null) {
            if (postInfo.curUserPraised) {
                postInfo.praiseNum--;
                postInfo.curUserPraised = false;
                String name = GlobalVariables.getUserInfo().getCurrChildName();
                // Removes every praiser entry whose child name matches the current child's name,
                // so entries are matched by name rather than by child id.
                for (int i = 0; i < praisers.size(); i++) {
                    if (name.equals(praisers.get(i).getChildName())) {
                        praisers.remove(i);
                    }
                }
            } else {
                postInfo.praiseNum++;
                postInfo.curUserPraised = true;
                // The new praise goes to index 0, so the current user is listed first in the names
                // line.
                ForumReplyInfo praise = new ForumReplyInfo();
                praise.setPraised(true);
                praise.setPoster(postInfo.threadPoster);
                praise.setChildId(GlobalVariables.getUserInfo().getCurrChildId());
                praise.setChildName(GlobalVariables.getUserInfo().getCurrChildName());
                praisers.add(0, praise);
            }

            // Without a resource extra, MainActivity is told the list position of this thread.
            // Otherwise arg1 is -1 and a second message, what 1006, is sent as well.
            if (StringUtils.isEmpty(resourceSource)) {
                Message msg = Message.obtain();
                msg.what = 1009;
                msg.arg1 = threadPosition;
                ManagerRegistry.getInstance().getActivityManager().sendMessage(MainActivity.class, msg);
            } else {
                Message msg = Message.obtain();
                msg.what = 1009;
                msg.arg1 = -1;
                ManagerRegistry.getInstance().getActivityManager().sendMessage(MainActivity.class, msg);
                Message msg2 = Message.obtain();
                msg2.what = 1006;
                ManagerRegistry.getInstance().getActivityManager().sendMessage(MainActivity.class, msg2);
            }

            // Redraws the names line and the count from the edited list before the icon is swapped
            // to match curUserPraised.
            updatePraisers(praisers);

            if(postInfo.curUserPraised) {
                praiseIcon.setBackgroundResource(R.drawable.zan_click);
            } else {
                praiseIcon.setBackgroundResource(R.drawable.zan_details);
            }
        }
    }

    /**
     * Builds the praiser sentence and sets the count label from maxCount, which is the server
     * praiseNum unless the list holds ten or fewer entries.
     */
    public void updatePraisers(List<ForumReplyInfo> praisers) {
        praiseNamesText.setVisibility(View.VISIBLE);

        int maxCount = postInfo.praiseNum;
        // Example: with 3 entries and praiseNum 5, maxCount becomes 3, and the label shows 3
        // rather than 5.
        if (praisers.size() <= 10) {
            maxCount = praisers.size();
        }

        // A zero count shows a fixed placeholder message instead of names.
        if (maxCount == 0) {
            praiseNamesText.setText("还没有人点赞哦！");
        } else {
            List<ForumReplyInfo> praiseList = praisers;

            String praiseNames = "";
            // For 1 to 10, every counted name is listed with a suffix and separators between them,
            // and a closing phrase follows the last one.
            if (maxCount > 0 && maxCount <= 10) {
                for (int i = 0; i <= maxCount - 1; i++) {
                    praiseNames += praiseList.get(i).getChildName() + "的家长";
                    if (i < maxCount - 1) {
                        praiseNames += "、";
                    }
                }

                praiseNames += "觉得很赞";
            } else {
                // Example: with 15 entries and praiseNum 20, maxCount stays 20, the first 10 names
                // are listed, and the closing phrase includes 20. This branch reads indexes 0 to
                // 9, so it relies on the list having more than ten entries.
                for (int i = 0; i < 10; i++) {
                    praiseNames += praiseList.get(i).getChildName() + "的家长";
                    if (i < 9) {
                        praiseNames += "、";
                    }
                }

                praiseNames += "等" + maxCount + "人觉得很赞";
            }

            praiseNamesText.setText(praiseNames);
        }

        praiseNumText.setText(maxCount + "");
    }

    /**
     * Sends the praise request for the given post; ReportActionCallback is handed both this
     * activity and the post so it can act on the result.
     */
    void praisePost(final PostInfo postData) {
        NetworkManager manager = (NetworkManager) ManagerRegistry.getInstance().getManager(IManager.ManagerType.NETWOTK);
        manager.praiseThread(GlobalVariables.getUserInfo().getToken(), GlobalVariables.getUserInfo().getCurrChildId(),
                postData.threadId, new ReportActionCallback(this, postData));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageViewGoBack:
                // The result messages go out before finish so that MainActivity gets the latest
                // reply count even when the back button in the layout is used.
                sendBackResult();
                finish();

                break;
            case R.id.btn_show_menu: {
                // The negative offsets move the dropdown left and up from the menu anchor by two
                // dimension resources.
                menuPopup.showAsDropDown(menuLayout, -mContext.getResources().getDimensionPixelSize(R.dimen.px190), -mContext.getResources().getDimensionPixelSize(R.dimen.px20));
                break;
            }
            case R.id.thread_list_item_share: {
                showShareDialog();
                break;
            }
            case R.id.thread_list_item_reply: {
                commentToolbar.setVisibility(View.VISIBLE);
                // Resets the reply target to the thread, because a tapped reply row may have
                // pointed the toolbar at that reply instead.
                commentToolbar.setCommentText(postInfo.threadId);
                commentToolbar.showLandlordReply(postInfo.threadPosterNick);

                break;
            }
            case R.id.thread_list_item_praise: {
                praisePost(postInfo);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Runs the same result messaging as the back button before the default back handling
        // closes the page.
        sendBackResult();
        super.onBackPressed();
    }

    private void sendBackResult() {
        // postInfo is null when initViews skipped setup, and nothing is reported in that case.
        if (postInfo == null) {
            return;
        }
        if (StringUtils.isEmpty(resourceSource)) {
            Message msg = Message.obtain();
            msg.what = 1010;
            msg.arg1 = threadPosition;
            // arg2 carries the thread's reply count, but only on the branch without a resource
            // extra.
            msg.arg2 = postInfo.replyNum;
            ManagerRegistry.getInstance().getActivityManager().sendMessage(MainActivity.class, msg);
        } else {
            Message msg = Message.obtain();
            msg.what = 1010;
            msg.arg1 = -1;
            ManagerRegistry.getInstance().getActivityManager().sendMessage(MainActivity.class, msg);
            Message msg2 = Message.obtain();
            msg2.what = 1006;
            ManagerRegistry.getInstance().getActivityManager().sendMessage(MainActivity.class, msg2);
        }
    }

    @Override
    public void onFooterRefresh(DropdownFreshView view) {
        this.loadPosts(view, RefreshMode.Footer);
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        this.loadPosts(view, RefreshMode.Header);
    }

    /**
     * Normal mode with a null view loads page 0 without touching any refresh indicator.
     */
    private void refreshNormal() {
        loadPosts(null, RefreshMode.Normal);
    }

    private void initHeadView() {
        // Inflated with no parent; the view is attached only later through addHeaderView.
        headView = (LinearLayout) LinearLayout.inflate(this, R.layout.post_list_head_view, null);

        ImageView head = (ImageView) headView.findViewById(R.id.post_list_head_head_portrait);
        ImageLoader.getInstance().displayImage(postInfo.threadPosterAvatar, head, displayOptions);

        TextView title = (TextView) headView.findViewById(R.id.post_list_head_title);

        if(!StringUtils.isEmpty(postInfo.threadTextTitle)) {
            // toSpannable may create link spans, and they need LinkMovementMethod to respond to
            // taps.
            title.setText(StringUtils.toSpannable(mContext, postInfo.threadTextTitle, false));
            title.setMovementMethod(LinkMovementMethod.getInstance());
        } else
            title.setText("快来使用智学网啊");

        TextPaint tp = title.getPaint();
        // Fake bold draws the title heavier through the paint, without needing a bold typeface.
        tp.setFakeBoldText(true);


        audioView = (AudioPlayView) headView.findViewById(R.id.post_list_item_audioplayer);

        // Hidden by default, so the player appears only for posts that have an audio URL.
        audioView.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(postInfo.mAudioUrl)) {
            audioView.setVisibility(View.VISIBLE);

            audioView.setSource(MediaPlayerHandler.PlayType.Uri, postInfo.mAudioUrl, postInfo.mAudioLength);

            audioView.setSource(postInfo.mAudioUrl);
        }

        final ImageView iv_vip = (ImageView) headView.findViewById(R.id.iv_vip_icon);

        final TextView userName = (TextView) headView.findViewById(R.id.post_list_head_user_name);

        // A hidden poster gets a fixed alias, and the VIP icon keeps whatever visibility the
        // layout gives it.
        if (postInfo.isHidden)
            userName.setText("x同学");
        else {
            // System messages show the bare nickname and no VIP badge. Other posts add a suffix to
            // the nickname and pick the badge and name colour from mVipState 0, 1 or 2. Any other
            // state leaves the badge visible without a background set here.
            if (postInfo.msgType.equals("systemMsg")) {
                userName.setText(postInfo.threadPosterNick);
                iv_vip.setVisibility(View.GONE);
            } else {
                userName.setText(postInfo.threadPosterNick + "的家长");
                iv_vip.setVisibility(View.VISIBLE);

                switch (postInfo.mVipState) {
                    case 0:
                        iv_vip.setBackgroundResource(R.drawable.icon_vip_grey);
                        userName.setTextColor(0xFFA3A3A3);
                        break;
                    case 1:
                        iv_vip.setBackgroundResource(R.drawable.icon_trial_big);
                        userName.setTextColor(0xFF1CC1A0);
                        break;
                    case 2:
                        iv_vip.setBackgroundResource(R.drawable.icon_vip_big);
                        userName.setTextColor(0xFFFE6C00);
                        break;
                }

            }
        }

        menuLayout = (RelativeLayout) headView.findViewById(R.id.btn_show_menu);
        menuLayout.setOnClickListener(this);

        ReportMenuListener menuItemListener = new ReportMenuListener();
        menuPopup = new DropdownMenu((Activity) mContext, menuItemListener);

        sendTimeText = (TextView) headView.findViewById(R.id.post_list_head_send_time);
        try {
            // If the time values cannot be parsed, the exception is printed and the label keeps
            // its layout text.
            sendTimeText.setText(RelativeTimeFormatter.formatRelativeTime(postInfo.nowTime, postInfo.createTime));
        } catch(NumberFormatException ex) {
            ex.printStackTrace();
        }

        shareLayout = (LinearLayout) headView.findViewById(R.id.thread_list_item_share);
        replyLayout = (LinearLayout) headView.findViewById(R.id.thread_list_item_reply);
        praiseLayout = (LinearLayout) headView.findViewById(R.id.thread_list_item_praise);
        praiseIcon = (ImageView) headView.findViewById(R.id.imgPraise);

        shareLayout.setOnClickListener(this);
        replyLayout.setOnClickListener(this);
        praiseLayout.setOnClickListener(this);

        shareNumText = (TextView) headView.findViewById(R.id.thread_list_item_share_num);
        replyNumText = (TextView) headView.findViewById(R.id.post_txt_replies_num);
        replyNumText.setText(postInfo.replyNum + "");

        replyHintText = (TextView) headView.findViewById(R.id.post_head_reply_hint);

        praiseNumText = (TextView) headView.findViewById(R.id.thread_detail_praise_number);
        praiseNumText.setText(postInfo.praiseNum + "");

        praiseNamesText = (TextView) headView.findViewById(R.id.praise_name);

        if(postInfo.curUserPraised)
            praiseIcon.setBackgroundResource(R.drawable.zan_click);
        else
            praiseIcon.setBackgroundResource(R.drawable.zan_details);


        topText = (TextView) headView.findViewById(R.id.thread_top);
        if (postInfo.isSticky)
            topText.setVisibility(View.VISIBLE);
        else
            topText.setVisibility(View.INVISIBLE);

        RelativeLayout mypageUserInfo = (RelativeLayout) headView.findViewById(R.id.mypage_userinfos);
        mypageUserInfo.setOnClickListener(new ReplyToPosterListener());

        // The empty-reply hint is shown only while replyNum is zero.
        setReplyHintVisible(postInfo.replyNum == 0);

        initHeadContent();

        pictureLayout = (PictureLayout) headView.findViewById(R.id.thread_list_item_images);

        // Sorting happens before the tag comparison, so the same images in a different order still
        // count as equal and are not reloaded.
        Collections.sort(postInfo.threadImageList);

        // setPictures runs only when the stored tag differs from the current image list, which
        // avoids rebuilding identical pictures.
        if (pictureLayout.getTag() == null || !pictureLayout.getTag().equals(postInfo.threadImageList)) {
            pictureLayout.setTag(postInfo.threadImageList);
            pictureLayout.setVisibility(View.GONE);
            pictureLayout.setPictures(postInfo.threadImageList);
        }

        // The header is added before setAdapter, which older ListView versions require for header
        // views.
        listView.addHeaderView(headView);

        if (commentAdapter == null) {
            // comments is passed to the adapter, so addNewComments changes what the list shows
            // once the adapter is refreshed.
            commentAdapter = new PostListAdapter(this, comments, displayOptions, messageHandler);

            listView.setAdapter(commentAdapter);
        }
    }

    /**
     * Changes visibility only when it differs from the current state, so repeated calls cause no
     * extra layout passes.
     */
    void setReplyHintVisible(boolean visible) {
        if (visible && replyHintText.getVisibility() != View.VISIBLE) {
            replyHintText.setVisibility(View.VISIBLE);
        } else if (!visible && replyHintText.getVisibility() != View.GONE) {
            replyHintText.setVisibility(View.GONE);
        }
    }

    class ReplyToPosterListener implements View.OnClickListener {

        /**
         * Tapping the poster's info area points the toolbar back at the thread and labels it with
         * the poster's nickname, without changing the toolbar's visibility.
         */
        @Override
        public void onClick(View v) {
            commentToolbar.setCommentText(postInfo.threadId);

            commentToolbar.showLandlordReply(postInfo.threadPosterNick);

        }
    }

    private void initHeadContent() {
        TextView content = (TextView) headView.findViewById(R.id.post_list_head_content);

        String contentString = postInfo.threadTextContent;

        // Builds link spans first, then lets EmojiManager update the same builder, so the text can
        // hold both links and emoji.
        SpannableStringBuilder stringBuilder = StringUtils.toSpannable(this, contentString, true);
        EmojiManager.getInstance().buildSpannableBuilder(this, stringBuilder);

        content.setText(stringBuilder);
        content.setMovementMethod(LinkMovementMethod.getInstance());
        // The content view is hidden for empty text, but the spannable is set either way.
        if (StringUtils.isEmpty(contentString)) {
            content.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Footer mode asks for the next page. Every other mode starts again at page 0 and zeroes
     * loadedCount. Example: after two footer pulls pageIndex is 2, and a header pull resets it to
     * 0.
     */
    final void loadPosts(final DropdownFreshView view, final RefreshMode mode) {
        final String token = GlobalVariables.getUserInfo().getToken();
        if (mode == RefreshMode.Footer) {
            pageIndex++;
        } else {
            pageIndex = 0;
            loadedCount = 0;
        }

        final NetworkManager manager = (NetworkManager) ManagerRegistry.getInstance().getManager(IManager.ManagerType.NETWOTK);
        manager.getThreadReplies(token, GlobalVariables.getUserInfo().getCurrChildId(), postInfo.threadId, pageIndex, pageSize, new PostListCallback(this, mode, view));
    }

    /**
     * Resets only the indicator that the mode used. A null view, or Normal and AddNew modes, leave
     * the container as it is.
     */
    final void finishRefresh(final DropdownFreshView view, final RefreshMode mode) {
        if (view != null) {
            switch (mode) {
                case Footer:
                    view.resetFooter();
                    break;
                case Header:
                    view.collapseHeader();
                    break;
            }
        }
    }

    private void initDisplayOptions() {
        // Memory and disk caching are both enabled, and the same icon is shown for an empty URI,
        // while loading and on failure. RGB_565 uses 2 bytes per pixel instead of the 4 that
        // ARGB_8888 uses.
        displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .showImageForEmptyUri(R.drawable.icon)
            .showStubImage(R.drawable.icon)
            .showImageOnFail(R.drawable.icon)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .displayer(new RoundedBitmapDisplayer(100))
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
    }

    @Override
    public void onSendSucceeded(Object tag) {
        // After a send succeeds, the list reloads from page 0 with no refresh view, so the new
        // comment shows up without a pull gesture.
        this.loadPosts(null, RefreshMode.AddNew);
        commentToolbar.hideToolsPanel();
    }

    @Override
    public void onSendFailed() {
        commentToolbar.hideToolsPanel();
    }

    @Override
    public void onPauseActivity() {
        // Stops any audio that is still playing when the page leaves the foreground.
        AudioPlayView.pauseAll();
    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onDestroyActivity() {

    }

    /**
     * Sets the height from the current width and a ratio. Example: width 600 at 4:3 gives 600 / 4
     * * 3 = 450. A width of 0, before layout, leaves the view unchanged.
     */
    private void setHeightByRatio(android.view.View view, int ratioWidth, int ratioHeight) {
        int viewWidth = view.getWidth();
        if (viewWidth > 0) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = (int) ((float) viewWidth / ratioWidth * ratioHeight);
            view.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header view, so reply rows start at 1 and map to adapter index
        // position - 1.
        if (position >= 1) {
            ForumReply reply = null;

            reply = commentAdapter.getPost(position - 1);

            // Replies to one's own comment are blocked by comparing the current child id with the
            // reply's user id, and a toast is shown instead.
            if (StringUtils.isEqual(GlobalVariables.getUserInfo().getCurrChildId(), reply.getUserId())) {
                ToastUtils.showText(this, "不可以回复自己哦！", 2000);
            } else {
                commentToolbar.setVisibility(View.VISIBLE);
                // The toolbar now targets the reply's id rather than the thread id until the reply
                // button or the poster area resets it.
                commentToolbar.setCommentText(reply.getId());

                commentToolbar.showReplyTo(reply.getPosterNick() + "的家长");
            }
        }
    }

    /**
     * Appends only the replies whose id is not already in comments and returns how many were
     * added. The incoming list is not checked against itself.
     */
    public int addNewComments(List<ForumReply> list) {
        List<ForumReply> newList = new ArrayList<ForumReply>();
        // The lock on comments covers both the duplicate check and the append, so the list cannot
        // change between them.
        synchronized (comments) {
            int addCount = 0;
            for (ForumReply reply : list) {
                boolean isExisted = false;
                // Each new reply is compared with every stored reply, so the cost grows with the
                // product of the two list sizes.
                for (ForumReply oldReply : comments) {
                    if (reply.getId().equals(oldReply.getId())) {
                        isExisted = true;
                    }
                }

                if (!isExisted) {
                    newList.add(reply);
                    addCount++;
                }
            }

            comments.addAll(newList);

            return addCount;
        }
    }

    public class ReportMenuListener implements View.OnClickListener {
        // 供同包的对话框监听器访问外部页面
        final PostDetailActivity activity = PostDetailActivity.this;

        @Override
        public void onClick(View v) {
            // The dropdown is dismissed before acting on the tap; only the report item does
            // anything further.
            menuPopup.dismiss();
            switch (v.getId()){
                case R.id.btn_report:
                    final AccuseDialog.Builder builder = new AccuseDialog.Builder(mContext);
                    // Both dialog listeners get this menu listener, and through its activity field
                    // they can reach the page.
                    builder.setPositiveButton("提交举报", new ReportConfirmListener(ReportMenuListener.this, builder));
                    builder.setNegativeButton("取消", new DialogDismissListener(ReportMenuListener.this));// 取消
                    builder.create().show();
                    break;
            }
        }

    }

    /**
     * The intent extra key under which the launching screen must put the PostInfo.
     */
    private final String threadInfoKey = "threadInfo";
    DisplayImageOptions displayOptions;

    enum RefreshMode {
        /**
         * Footer pages forward; Normal, Header and AddNew all restart from page 0 and differ only
         * in how finishRefresh treats the view.
         */
        Normal, Header, Footer, AddNew
    }

    private LinearLayout goBackView;
    DropdownFreshView refreshView;
    private TextView topText;
    PostInfo postInfo;
    PostListAdapter commentAdapter;
    ListView listView;
    int pageIndex = 0;
    /**
     * The page size sent with each replies request.
     */
    int pageSize = 10;
    /**
     * An empty value selects the branch that reports threadPosition to MainActivity. Any non-empty
     * value sends -1 plus the extra 1006 message.
     */
    private String resourceSource = "";

    int loadedCount = 0;
    /**
     * Shared with the list adapter; addNewComments locks on it while it appends.
     */
    List<ForumReply> comments = new ArrayList<ForumReply>();

    private CommentToolbar commentToolbar;
    private PictureLayout pictureLayout;
    private LinearLayout replyLayout;
    private LinearLayout praiseLayout;
    private LinearLayout shareLayout;
    private AudioPlayView audioView;
    private TextView replyHintText;

    private TextView shareNumText;
    TextView replyNumText;
    private TextView praiseNamesText;
    private TextView praiseNumText;
    /**
     * Ordered with the newest local praise first. updatePraisers reads at most the first ten
     * entries.
     */
    protected List<ForumReplyInfo> praisers = new ArrayList<ForumReplyInfo>();
    private ImageView praiseIcon;
    TextView sendTimeText;

    public RelativeLayout menuLayout;
    public DropdownMenu menuPopup;
    private LinearLayout headView;

    /**
     * The index of this thread in the caller's list, read from the position extra, or -1 when none
     * was given.
     */
    private int threadPosition = -1;

    /**
     * Handed to the list adapter at construction time; this activity's own onMessage handles
     * nothing.
     */
    Handler messageHandler = new TimeUpdateHandler(this);
}
