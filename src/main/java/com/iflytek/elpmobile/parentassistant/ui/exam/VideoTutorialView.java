/*
 * Shows recommended tutorial videos for weak exam points, with a text naming the current child,
 * and routes taps on a video by the child's VIP level. getContentView inflates the layout,
 * attaches the adapter and creates the lists. showVideos then adds one group of videos per call
 * and hands the adapter the growing video and title lists.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.model.SubjectInfo;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.ExamReportType;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.LeleVideoDetailInfo;
import com.iflytek.elpmobile.parentassistant.ui.vip.pay.PaymentActivity;
import com.iflytek.elpmobile.parentassistant.utils.EventPlatformLogUtil;
import com.iflytek.elpmobile.parentassistant.ui.widget.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐视频补习课程View
 */
public class VideoTutorialView extends ExamBaseView implements VideoTutorialAdapter.OnVideoClickListener {

    private LinearLayout rootLayout;
    private TextView detailText;
    private GrapeGridview videoGrid;

    private VideoTutorialAdapter videoAdapter;

    private ArrayList<List<LeleVideoDetailInfo>> videoLists;
    private List<LeleVideoDetailInfo> videos;
    private ArrayList<String> videoTitles;

    private SubjectInfo subjectInfo;

    public static final int DEFAULT_POSITION = 0;

    public static final String EXTRA_SUBJECT_INFO = "subjectInfo";
    public static final String EXTRA_KNOWLEDGE_NAME = "knowledgeName";
    public static final String EXTRA_VIDEO_LIST = "videoList";

    public VideoTutorialView(Context context) {
        super(context);
    }

    public VideoTutorialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View getContentView() {

        hideDivider();

        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.video_tutorial_view, null);

        rootLayout = (LinearLayout) contentView.findViewById(R.id.whole_ll);
        detailText = (TextView) contentView.findViewById(R.id.video_tutorial_detail_txt);
        videoGrid = (GrapeGridview) contentView.findViewById(R.id.video_tutorial_grid);

        videoAdapter = new VideoTutorialAdapter(getContext());
        videoGrid.setAdapter(videoAdapter);

        videoLists = new ArrayList<>();
        videos = new ArrayList<>();
        videoTitles = new ArrayList<>();

        return contentView;
    }

    public void showVideos(List<LeleVideoDetailInfo> videosInfo, SubjectInfo subjectInfo, String tagName) {

        // A null or empty list changes nothing, so the section stays as it was.
        if (videosInfo == null || videosInfo.size() == 0) {
            return;
        }

        this.subjectInfo = subjectInfo;

        this.setTitle("推荐视频补习课程");

        rootLayout.setVisibility(View.VISIBLE);

        // Each call appends rather than replaces: the whole list, its tag name and its first video
        // are added. After three calls, the adapter gets three first videos and three tag names in
        // matching order.
        videoLists.add(videosInfo);
        videoTitles.add(tagName);
        videos.add(videosInfo.get(DEFAULT_POSITION));

        // The child's name comes from the global user info and appears twice in the detail text.
        String studentName = GlobalVariables.getUserInfo().getCurrChildName();

        detailText.setText("针对" + studentName + "同学本次考试中比较薄弱的考点，知学宝推荐以下名师视频补习课程，可以在线观看。" +
                "帮助" + studentName + "更好地理解、巩固和掌握薄弱点，争取在下次考试取得好成绩。");

        // This passes the view's own lists each time, after this call's entries are added.
        videoAdapter.setVideos(videos, videoTitles);

        videoAdapter.setOnVideoClickListener(this);

    }

    @Override
    public void onVideoClick(int position) {

        // The click is logged before any branch, so every tap is counted.
        EventPlatformLogUtil.logRecommendVideoClick(getContext()); // 事件统计
        // Gold VIP children are told to watch on the student app, and anyone else goes to the
        // payment screen.
        if (GlobalVariables.getUserInfo().getCurrChild().isGoldVip()) {
            ToastUtils.showTextDefault(getContext(), "请到学生端观看视频！");
        } else {
            Intent intent = new Intent(getContext(), PaymentActivity.class); // 直接进入开通页
            // Silver VIP children open on the update tab, and all others open on the gold tab.
            intent.putExtra("showTab", GlobalVariables.getUserInfo().getCurrChild().isSilverVip() ? "update" : "gold");
            intent.putExtra("INTENT_JUMP_FROM", "FROM_RECOMMAND_VIDEO");
            getContext().startActivity(intent);

        }

    }

    @Override
    protected ExamReportType getViewType() {
        return null;
    }
}
