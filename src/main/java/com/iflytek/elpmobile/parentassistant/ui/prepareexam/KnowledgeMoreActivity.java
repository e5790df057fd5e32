/*
 * Shows a list of knowledge-point cards passed in by the launching Intent and lets the user
 * reorder them by the default order, by the child's mastery rate, or by score. initViews reads the
 * "knowledges" list and a subject from the Intent, keeps the received list unchanged and binds the
 * adapter to a shallow copy, sortedKnowledges. onClick updates sortMode, sortOrder and the header
 * indicators, then sortKnowledges reorders or replaces the copy and notifies the adapter, which
 * reads rows straight from that copy. The adapter also reads the current child's grade code and
 * the subject name to decide, row by row, whether the explain button shows.
 */
package com.iflytek.elpmobile.parentassistant.ui.prepareexam;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.model.SubjectInfo;
import com.iflytek.elpmobile.parentassistant.ui.base.BaseActivity;
import com.iflytek.elpmobile.parentassistant.ui.prepareexam.model.PrepareExamKnowledges;

import java.util.ArrayList;
import java.util.Collections;

public class KnowledgeMoreActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Values for sortMode; each of the three header controls selects one, and sortKnowledges
     * switches on them.
     */
    private final static int SORT_DEFAULT = 1;
    private final static int SORT_MASTER = 2;
    private final static int SORT_SCORE = 3;

    /**
     * Values for sortOrder; only SORT_MASTER and SORT_SCORE read it, and SORT_DEFAULT ignores it.
     */
    private final static int ORDER_DESC = 0;
    private final static int ORDER_ASC = 1;

    /**
     * The accent color marks the active sort control; the normal color marks inactive ones.
     */
    private final static String COLOR_ACCENT = "#06c1ae";
    private final static String COLOR_TEXT_NORMAL = "#363535";

    private String childName;

    /**
     * Starts in default mode, so tapping the default button does nothing until another sort has
     * been chosen.
     */
    private int sortMode = SORT_DEFAULT;
    private int sortOrder = ORDER_DESC;

    private ImageView leftImage;
    private TextView titleText;

    private Button defaultSortButton;

    private LinearLayout scoreSortLayout;
    private TextView scoreSortText;
    private ImageView scoreSortImage;

    private LinearLayout masterSortLayout;
    private TextView masterSortText;
    private ImageView masterSortImage;
    private ListView knowledgeList;
    private KnowledgeMoreAdapter knowledgeAdapter;
    /**
     * knowledges keeps the order as received and is never reordered here, so it is the source for
     * restoring the default order; sortedKnowledges is the list the adapter shows and is sorted in
     * place or replaced by a fresh copy.
     */
    private ArrayList<PrepareExamKnowledges.PrepareExamKnowledge> knowledges;
    private ArrayList<PrepareExamKnowledges.PrepareExamKnowledge> sortedKnowledges;

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.knowledge_more);
        initViews();
    }

    /**
     * Read from the "subjectInfor" extra; getView reads its name for every row, so it must be
     * non-null once rows bind.
     */
    private SubjectInfo subjectInfo;
    private void initViews() {
        // childName is captured once here and reused in the title, the mastery header label and
        // every card.
        childName = GlobalVariables.getUserInfo().getCurrChildName();
        leftImage = (ImageView)findViewById(R.id.prepare_exam_more_left_img);
        leftImage.setOnClickListener(this);

        titleText = (TextView)findViewById(R.id.prepare_exam_more_title);
        titleText.setText(childName + "期末备考指南");

        defaultSortButton = (Button)findViewById(R.id.btn_default_sort);
        defaultSortButton.setOnClickListener(this);

        masterSortLayout = (LinearLayout)findViewById(R.id.ll_master_sort);
        masterSortLayout.setOnClickListener(this);

        masterSortText = (TextView)findViewById(R.id.tv_master_sort);
        masterSortText.setText(childName + "的掌握率");
        masterSortImage = (ImageView)findViewById(R.id.iv_master_sort);

        scoreSortLayout = (LinearLayout)findViewById(R.id.ll_score_sort);
        scoreSortLayout.setOnClickListener(this);

        scoreSortText = (TextView)findViewById(R.id.tv_score_sort);
        scoreSortImage = (ImageView)findViewById(R.id.iv_score_sort);

        knowledgeList = (ListView)findViewById(R.id.lv_knowledges);
        // The Intent must carry a "knowledges" extra: the cast is unchecked, and a null result
        // would make the clone on the next line throw NullPointerException.
        knowledges = (ArrayList<PrepareExamKnowledges.PrepareExamKnowledge>)getIntent().getSerializableExtra("knowledges");
        // ArrayList.clone makes a shallow copy, so sorting this list leaves the order of
        // knowledges intact while both lists share the same elements.
        sortedKnowledges = (ArrayList<PrepareExamKnowledges.PrepareExamKnowledge>)knowledges.clone();
        subjectInfo = (SubjectInfo)getIntent().getSerializableExtra("subjectInfor");
        // The adapter is attached only after sortedKnowledges is set, because getCount reads that
        // field as soon as the list asks for rows.
        knowledgeAdapter = new KnowledgeMoreAdapter();
        knowledgeList.setAdapter(knowledgeAdapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.prepare_exam_more_left_img:
                onBackPressed();
                break;
            // A tap while already in default mode is ignored; otherwise both arrows go back to the
            // unsorted image, the default label takes the accent color and the received order is
            // restored.
            case R.id.btn_default_sort:
                if (sortMode != SORT_DEFAULT) {
                    sortMode = SORT_DEFAULT;
                    resetSortIndicator(masterSortImage, masterSortText);
                    resetSortIndicator(scoreSortImage, scoreSortText);
                    defaultSortButton.setTextColor(Color.parseColor(COLOR_ACCENT));
                    sortKnowledges();
                }
                break;
            // Coming from another mode, the first tap clears the mastery indicator, selects score
            // descending and dims the default label; each later tap flips the order, e.g. default,
            // tap to score descending, tap to ascending, tap to descending.
            case R.id.ll_score_sort:
                if (sortMode == SORT_SCORE) {
                    if (sortOrder == ORDER_DESC) {
                        setSortAscending(scoreSortImage, scoreSortText);
                    } else {
                        setSortDescending(scoreSortImage, scoreSortText);
                    }
                } else {
                    sortMode = SORT_SCORE;
                    resetSortIndicator(masterSortImage, masterSortText);
                    setSortDescending(scoreSortImage, scoreSortText);
                    defaultSortButton.setTextColor(Color.parseColor(COLOR_TEXT_NORMAL));
                }
                // Resorting runs on every tap in this branch, including order toggles within score
                // mode.
                sortKnowledges();
                break;
            // Mirrors the score branch for mastery rate, clearing the score indicator instead.
            case R.id.ll_master_sort:
                if (sortMode == SORT_MASTER) {
                    if (sortOrder == ORDER_DESC) {
                        setSortAscending(masterSortImage, masterSortText);
                    } else {
                        setSortDescending(masterSortImage, masterSortText);

                    }
                } else {
                    sortMode = SORT_MASTER;
                    resetSortIndicator(scoreSortImage, scoreSortText);
                    setSortDescending(masterSortImage, masterSortText);
                    defaultSortButton.setTextColor(Color.parseColor(COLOR_TEXT_NORMAL));
                }
                sortKnowledges();
                break;
        }
    }

    /**
     * Shows the ascending arrow and records ORDER_ASC; the label color is left alone, and since
     * ascending is only reached from descending in the same mode, it keeps the accent color set
     * then.
     */
    private void setSortAscending(ImageView imageView, TextView textView) {
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.asc));
        sortOrder = ORDER_ASC;
    }

    /**
     * Used both when a mode is first selected and when toggling back from ascending, so it also
     * puts the label in the accent color.
     */
    private void setSortDescending(ImageView imageView, TextView textView) {
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.desc));
        textView.setTextColor(Color.parseColor(COLOR_ACCENT));
        sortOrder = ORDER_DESC;
    }

    /**
     * Leaves sortOrder unchanged; the next time a mode is entered, setSortDescending sets it.
     */
    private void resetSortIndicator(ImageView imageView, TextView textView) {
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.not_sort));
        textView.setTextColor(Color.parseColor(COLOR_TEXT_NORMAL));
    }
    /**
     * Default mode replaces sortedKnowledges with a fresh copy of knowledges instead of sorting,
     * since no comparator gives the received order. The other modes sort the current
     * sortedKnowledges in place with the comparator matching sortOrder. Collections.sort is
     * stable, so items that compare equal keep their relative order from the previous display.
     */
    private void sortKnowledges() {
        switch (sortMode) {
            case SORT_DEFAULT:
                // The adapter reads the sortedKnowledges field on every call, so assigning a new
                // list here is enough before notifying it.
                sortedKnowledges = (ArrayList<PrepareExamKnowledges.PrepareExamKnowledge>)knowledges.clone();
                knowledgeAdapter.notifyDataSetChanged();
                break;
            case SORT_MASTER:
                if (sortOrder == ORDER_ASC) {
                    Collections.sort(sortedKnowledges, new ScoreRateAscComparator(this));
                } else {
                    Collections.sort(sortedKnowledges, new ScoreRateDescComparator(this));
                }
                knowledgeAdapter.notifyDataSetChanged();
                break;
            case SORT_SCORE:
                if (sortOrder == ORDER_ASC) {
                    Collections.sort(sortedKnowledges, new TotalScoreAscComparator(this));
                } else {
                    Collections.sort(sortedKnowledges, new TotalScoreDescComparator(this));
                }
                knowledgeAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public String getPageTag() {
        return "prepareexam.KnowledgeMoreActivity";
    }

    @Override
    public void onPauseActivity() {}

    @Override
    public void onResumeActivity() {}

    @Override
    public void onDestroyActivity() {}

    @Override
    public boolean onMessage(Message message) {
        return false;
    }

    /**
     * Rows come straight from sortedKnowledges by position, and getItemId returns the position
     * itself, so an item's id changes whenever the list is resorted.
     */
    class KnowledgeMoreAdapter extends BaseAdapter {
        final KnowledgeMoreActivity activity = KnowledgeMoreActivity.this;
        private LayoutInflater inflater;
        public KnowledgeMoreAdapter() {
            inflater = LayoutInflater.from(KnowledgeMoreActivity.this);
        }
        @Override
        public int getCount() {
            return sortedKnowledges.size();
        }

        @Override
        public Object getItem(int i) {
            return sortedKnowledges.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Caches the card's child views on the row's tag so recycled rows skip the findViewById
         * lookups.
         */
        class KnowledgeCardHolder {
            public TextView subtitleText;
            public TextView childMasterTitle;
            public TextView childMasterContent;
            public TextView scoreContent;
            public TextView averageMasterContent;
            public Button explainButton;
            public Button practiceButton;
        }
        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            KnowledgeCardHolder holder = null;
            // A new row is inflated with a null parent and its holder is stored as the tag; a
            // recycled row takes its holder from that tag.
            if (convertView == null) {
                convertView  = inflater.inflate(R.layout.prepare_exam_knowledge_card, null);
                // Forces software rendering for this card's layer.
                convertView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                holder = new KnowledgeCardHolder();
                holder.subtitleText = (TextView)convertView.findViewById(R.id.tv_subtitle);
                holder.childMasterTitle = (TextView)convertView.findViewById(R.id.tv_child_master_title);
                holder.childMasterContent = (TextView)convertView.findViewById(R.id.tv_child_master_content);
                holder.scoreContent = (TextView)convertView.findViewById(R.id.tv_score_content);
                holder.averageMasterContent = (TextView)convertView.findViewById(R.id.tv_average_master_content);
                holder.explainButton = (Button)convertView.findViewById(R.id.btn_card_explain);
                holder.practiceButton = (Button)convertView.findViewById(R.id.btn_card_practice);
                convertView.setTag(holder);
            } else {
                holder = (KnowledgeCardHolder)convertView.getTag();
            }

            // For grade codes "07", "08" and "09", the explain button shows only for the subject
            // names 物理, 数学 and 化学; for any other grade code it always shows. Visibility is set on
            // every bind because a recycled row keeps the previous row's setting, and the current
            // child and subjectInfo must be non-null here.
            if ("07".equals(GlobalVariables.getUserInfo().getCurrChild().getGradeCode()) || "08".equals(GlobalVariables.getUserInfo().getCurrChild().getGradeCode()) || "09".equals(GlobalVariables.getUserInfo().getCurrChild().getGradeCode())) {
                if ("物理".equals(subjectInfo.getName()) || "数学".equals(subjectInfo.getName()) || "化学".equals(subjectInfo.getName())) {
                    holder.explainButton.setVisibility(View.VISIBLE);
                } else {
                    holder.explainButton.setVisibility(View.GONE);
                }
            } else {
                holder.explainButton.setVisibility(View.VISIBLE);
            }
            // Rate and score values are concatenated with "%" and "分" as they come, with no number
            // formatting.
            holder.subtitleText.setText(sortedKnowledges.get(i).getKnowledgeName());
            holder.childMasterTitle.setText(childName + "的掌握率：");
            holder.childMasterContent.setText(sortedKnowledges.get(i).getScoreRate() + "%");
            holder.scoreContent.setText(sortedKnowledges.get(i).getTotalScore() + "分");
            holder.averageMasterContent.setText(sortedKnowledges.get(i).getClassScoreRate() + "%");
            // Both buttons get this row's item as their tag and a new listener built with the
            // adapter on every bind, so a recycled row never keeps an earlier row's item.
            holder.explainButton.setTag(sortedKnowledges.get(i));
            holder.explainButton.setOnClickListener(new CardExplainClickListener(KnowledgeMoreAdapter.this));
            holder.practiceButton.setTag(sortedKnowledges.get(i));
            holder.practiceButton.setOnClickListener(new PracticeClickListener(KnowledgeMoreAdapter.this));
            return convertView;
        }
    }
}
