/*
 * Hosts the four main tabs in a tab host whose own tab bar is hidden, and switches them from four
 * bottom buttons whose order matches the tab order. onCreateActivity starts MainInitTask on a new
 * thread, loads UserConfig, builds the tabs and then opens any page named by a push extra.
 * Messages from other pages arrive in onMessage and are forwarded only to tab fragments that
 * already exist, looked up by tag; onFragmentMessage lets a fragment switch tabs. onActivityResult
 * runs the avatar flow: a picked or captured image is cropped into the temp head file, and then
 * the mine tab is told through modifyAvatar.
 */
package com.iflytek.elpmobile.parentassistant.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.model.UserConfig;
import com.iflytek.elpmobile.parentassistant.application.AppConfig;
import com.iflytek.elpmobile.parentassistant.notice.NoticeCountManager;
import com.iflytek.elpmobile.parentassistant.project.jpush.ReceiverType;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.parentassistant.ui.forum.MainPostFragment;
import com.iflytek.elpmobile.parentassistant.ui.home.fragment.HomepageFragment;
import com.iflytek.elpmobile.parentassistant.ui.mine.MineFragment;
import com.iflytek.elpmobile.parentassistant.ui.mine.pk.PKListActivity;
import com.iflytek.elpmobile.parentassistant.ui.search.CameraSearchFragment;
import com.iflytek.elpmobile.parentassistant.ui.widget.MyFragmentTabHost;
import com.iflytek.elpmobile.parentassistant.ui.widget.PortraitPickDialog;
import com.iflytek.elpmobile.parentassistant.ui.widget.cropimage.CCropImageActivity;

import java.io.File;

/**
 * 主页面：首页、家长圈、拍照搜题、我的四个标签。其他页面发来的消息转给对应的标签页：
 * 1006/1008/1009/1010 家长圈帖子变化，2001 切换了当前孩子，3004 会员信息已刷新，
 * 3005 更换皮肤（arg1 为皮肤序号），3008 未读数变化（obj 为 NoticeModuleType）。
 */
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * 标签的 tag，也是标签页 Fragment 的 tag；顺序即标签序号
     */
    private static final String TAB_HOME = "home";
    private static final String TAB_FORUM = "forum";
    private static final String TAB_SEARCH = "search";
    private static final String TAB_MINE = "mine";

    /**
     * These indexes must follow both the addTab order in initTabs and the button order in
     * mTabButtons, because selectTab uses one index for both.
     */
    private static final int INDEX_HOME = 0;
    private static final int INDEX_FORUM = 1;
    private static final int INDEX_SEARCH = 2;
    private static final int INDEX_MINE = 3;

    private MyFragmentTabHost mTabHost;

    /**
     * 底部的标签按钮，序号与标签一致
     */
    private View[] mTabButtons;

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        mBackToExit = true;
        setContentView(R.layout.main_activity);
        // 表情和皮肤数据在后台线程加载
        new Thread(new MainInitTask(this)).start();
        // UserConfig is loaded before initTabs, so it is already in place when the first tab
        // fragment is created.
        UserConfig.load();
        initTabs();
        // This runs after the tabs exist, so a page opened from a push appears on top of a main
        // screen that is already set up.
        openPushTarget();
    }

    private void initTabs() {
        mTabHost = (MyFragmentTabHost) findViewById(R.id.main_tabhost);
        // setup must be called before any addTab; R.id.tab_content_layout is the container that
        // the tab fragments are placed in.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.tab_content_layout);
        // 标签由底部按钮切换，自带的标签栏隐藏
        mTabHost.getTabWidget().setVisibility(View.GONE);
        // The indicator only labels the hidden tab bar; the tag given to newTabSpec is also the
        // fragment tag that the get...Fragment lookups search for.
        mTabHost.addTab(mTabHost.newTabSpec(TAB_HOME).setIndicator(TAB_HOME), HomepageFragment.class, null);
        mTabHost.addTab(mTabHost.newTabSpec(TAB_FORUM).setIndicator(TAB_FORUM), MainPostFragment.class, null);
        mTabHost.addTab(mTabHost.newTabSpec(TAB_SEARCH).setIndicator(TAB_SEARCH), CameraSearchFragment.class, null);
        mTabHost.addTab(mTabHost.newTabSpec(TAB_MINE).setIndicator(TAB_MINE), MineFragment.class, null);

        // The button order must match the tab indexes, so btn_remind is the button for the home
        // tab.
        mTabButtons = new View[]{findViewById(R.id.btn_remind), findViewById(R.id.btn_forum), findViewById(R.id.btn_search), findViewById(R.id.btn_mine)};
        for (View button : mTabButtons) {
            button.setOnClickListener(this);
        }
        // selectTab updates the tab and the buttons together, so the home button starts out
        // selected as well.
        selectTab(INDEX_HOME);
    }

    /**
     * 由推送启动时（"key" 为推送类型）打开对应的页面
     */
    private void openPushTarget() {
        String key = getIntent().getStringExtra("key");
        // Calling equals on the constant's value means a missing "key" extra, which is null, just
        // compares unequal and opens nothing.
        if (ReceiverType.pk.getValue().equals(key)) {
            Intent intent = new Intent(this, PKListActivity.class);
            intent.putExtra("key", key);
            startActivity(intent);
        }
    }

    private void selectTab(int index) {
        // Each button is selected only when its index equals the requested one; for example, index
        // 2 leaves only btn_search selected.
        mTabHost.setCurrentTab(index);
        for (int i = 0; i < mTabButtons.length; i++) {
            mTabButtons[i].setSelected(i == index);
        }
    }

    @Override
    public void onClick(View v) {
        // An unknown view id falls through to default and changes nothing.
        switch (v.getId()) {
            case R.id.btn_remind:
                selectTab(INDEX_HOME);
                break;
            case R.id.btn_forum:
                selectTab(INDEX_FORUM);
                break;
            case R.id.btn_search:
                selectTab(INDEX_SEARCH);
                break;
            case R.id.btn_mine:
                selectTab(INDEX_MINE);
                break;
            default:
                break;
        }
    }

    /**
     * 标签页只在第一次显示时创建，没创建的返回 null
     */
    private HomepageFragment getHomepageFragment() {
        // findFragmentByTag uses the tab tags from initTabs; the cast relies on each tag being
        // used only for its own tab's fragment class.
        return (HomepageFragment) getSupportFragmentManager().findFragmentByTag(TAB_HOME);
    }

    private MainPostFragment getPostFragment() {
        return (MainPostFragment) getSupportFragmentManager().findFragmentByTag(TAB_FORUM);
    }

    private MineFragment getMineFragment() {
        return (MineFragment) getSupportFragmentManager().findFragmentByTag(TAB_MINE);
    }

    @Override
    public boolean onMessage(Message msg) {
        // All three lookups happen before the switch, and any of them can be null if its tab has
        // not been created; the search tab is never looked up, so it receives none of these
        // messages.
        HomepageFragment homepageFragment = getHomepageFragment();
        MainPostFragment postFragment = getPostFragment();
        MineFragment mineFragment = getMineFragment();
        switch (msg.what) {
            case 1006:
            case 1008:
            case 1009:
            case 1010:
                // Post changes go only to the forum tab and are dropped if that tab has not been
                // created.
                if (postFragment != null) {
                    postFragment.messageFromActivity(msg);
                }
                break;
            // UserConfig is reloaded first, so the configuration is current before any fragment is
            // told about the change.
            case 2001:
                // 切换了当前孩子，arg1 为孩子的序号
                UserConfig.load();
                if (homepageFragment != null) {
                    homepageFragment.childChange();
                }
                if (mineFragment != null) {
                    mineFragment.childChanged(msg.arg1);
                }
                // The forum tab gets the whole message, arg1 included, rather than a separate
                // call.
                if (postFragment != null) {
                    postFragment.messageFromActivity(msg);
                }
                break;
            case 3004:
                if (mineFragment != null) {
                    mineFragment.refreshVipTime();
                }
                break;
            case 3005:
                if (mineFragment != null) {
                    mineFragment.replaceSkin(msg.arg1);
                }
                break;
            // msg.obj is cast without a check, so whoever sends this message has to put a
            // NoticeModuleType in obj.
            case NoticeCountManager.MSG_NOTICE_COUNT_CHANGED:
                NoticeCountManager.NoticeModuleType type = (NoticeCountManager.NoticeModuleType) msg.obj;
                if (homepageFragment != null) {
                    homepageFragment.onNoticeCountChange(type);
                }
                if (mineFragment != null) {
                    mineFragment.onNoticeCountChange(type);
                }
                break;
            default:
                break;
        }
        // false is returned for every message, whether or not a case handled it.
        return false;
    }

    /**
     * 3003：首页的“更多热帖”，切到家长圈
     */
    @Override
    public void onFragmentMessage(Message msg) {
        switch (msg.what) {
            case 3003:
                // This goes through selectTab, so the bottom buttons follow the tab switch.
                selectTab(INDEX_FORUM);
                break;
            default:
                break;
        }
    }

    /**
     * “我的”页更换头像：相册或拍照得到图片后裁剪，裁剪结果存到临时头像文件后上传
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, capture or crop stops here, so no crop starts and the mine tab is not
        // told.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case PortraitPickDialog.REQUEST_PICK_IMAGE:
                // A picked image arrives as data.getData(); a missing Intent or URI leaves nothing
                // to crop.
                if (data != null && data.getData() != null) {
                    startCrop(data.getData());
                }
                break;
            case PortraitPickDialog.REQUEST_TAKE_PHOTO:
                // The camera branch ignores data and crops the temp head file directly, so the
                // capture has to write its photo to that file.
                startCrop(Uri.fromFile(new File(AppConfig.getTempHeadFile())));
                break;
            case PortraitPickDialog.REQUEST_CODE_CROP:
                // The mine tab is told only if it has been created; otherwise the cropped file
                // stays in the temp head path and modifyAvatar is not called.
                MineFragment mineFragment = getMineFragment();
                if (mineFragment != null) {
                    mineFragment.modifyAvatar();
                }
                break;
            default:
                break;
        }
    }

    private void startCrop(Uri uri) {
        Intent intent = new Intent(this, CCropImageActivity.class);
        intent.setData(uri);
        // In the camera case the source and the destination are the same file: the crop reads the
        // captured photo from the temp head path and writes its result back there.
        intent.putExtra("savePath", AppConfig.getTempHeadFile());
        startActivityForResult(intent, PortraitPickDialog.REQUEST_CODE_CROP);
    }

    @Override
    public String getPageTag() {
        return "main.MainActivity";
    }

    /**
     * These lifecycle hooks are overridden with empty bodies, so this page adds no work on pause,
     * resume or destroy.
     */
    @Override
    public void onPauseActivity() {
    }

    @Override
    public void onResumeActivity() {
    }

    @Override
    public void onDestroyActivity() {
    }
}
