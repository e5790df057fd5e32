/*
 * Shows up to three knowledge cards plus a "more" entry, and routes card button clicks to a
 * caller-supplied KnowledgeActionListener. The constructor inflates the layout and caches child
 * views. setData stores the title, child name and list, sets which explain buttons and more
 * container are visible, then fills cards through refreshCards. setListener must follow setData,
 * because it reads knowledges.size() to decide which buttons get the small listener classes. Each
 * of those classes reads knowledges and listener back from this view and indexes the list by its
 * card number.
 */
package com.iflytek.elpmobile.parentassistant.ui.prepareexam;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.model.SubjectInfo;
import com.iflytek.elpmobile.parentassistant.ui.prepareexam.model.PrepareExamKnowledges;

import java.util.ArrayList;
import java.util.List;

public class PrepareExamKnowledgeView extends RelativeLayout {

	/**
	 * Callbacks for card actions: explain and practice receive one card's item, more receives the
	 * whole list.
	 */
	public interface KnowledgeActionListener {

		void onCardExplain(PrepareExamKnowledges.PrepareExamKnowledge mData);

		void onPratice(PrepareExamKnowledges.PrepareExamKnowledge mData);

		void onMore(ArrayList<PrepareExamKnowledges.PrepareExamKnowledge> mData);

	}

	private TextView title;

	/**
	 * First card's widgets, all found inside layout_1 because the three cards share the same child
	 * ids.
	 */
	private ViewGroup firstLayout;
	private TextView firstSubtitle;
	private TextView firstMasterTitle;
	private TextView firstMasterContent;
	private TextView firstScoreContent;
	private TextView firstAverageContent;
	private Button firstExplainButton;
	private Button firstPracticeButton;

	/**
	 * Second card's widgets, found inside layout_2.
	 */
	private ViewGroup secondLayout;
	private TextView secondSubtitle;
	private TextView secondMasterTitle;
	private TextView secondMasterContent;
	private TextView secondScoreContent;
	private TextView secondAverageContent;
	private Button secondExplainButton;
	private Button secondPracticeButton;

	/**
	 * Third card's widgets, found inside layout_3.
	 */
	private ViewGroup thirdLayout;
	private TextView thirdSubtitle;
	private TextView thirdMasterTitle;
	private TextView thirdMasterContent;
	private TextView thirdScoreContent;
	private TextView thirdAverageContent;
	private Button thirdExplainButton;
	private Button thirdPracticeButton;

	/**
	 * moreLayout receives the more click; moreContainer is the part shown or hidden by list size.
	 */
	private RelativeLayout moreLayout;
	private LinearLayout moreContainer;

	/**
	 * Package-visible so the click listener classes can read it; null until setData, with indexes
	 * 0 to 2 mapped to the three cards.
	 */
	List<PrepareExamKnowledges.PrepareExamKnowledge> knowledges;
	/**
	 * Prefixed to each card's mastery title.
	 */
	private String childName;

	/**
	 * Each view's own listener, set by setListener, receives clicks from that view's cards.
	 */
	KnowledgeActionListener listener;

	/**
	 * Inflates the layout into this view itself before caching children; refreshCards does nothing
	 * here because knowledges is still null.
	 */
	public PrepareExamKnowledgeView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.prepare_exam_knowledge,
				this);
		findViews();
		refreshCards();
	}

	/**
	 * data must be non-null because its size is read at once, and GlobalVariables must hold a
	 * current child. Example: 5 items show the more container, while 3 items hide it.
	 */
	public void setData(String title, String childName,
						List<PrepareExamKnowledges.PrepareExamKnowledge> data, SubjectInfo subjectInfo) {
		this.title.setText(title);
		this.childName = childName;
		knowledges = data;
		// Only items beyond the three cards call for the more entry, so exactly 3 still hides it.
		if (knowledges.size() > 3) {
			moreContainer.setVisibility(VISIBLE);
		} else {
			moreContainer.setVisibility(GONE);
		}
		// 初中年级（07、08、09）且科目不是物理、数学、化学时，隐藏讲解按钮
		if (!("07".equals(GlobalVariables.getUserInfo().getCurrChild()
				.getGradeCode()) || "08".equals(GlobalVariables.getUserInfo()
				.getCurrChild().getGradeCode()) || "09".equals(GlobalVariables
				.getUserInfo().getCurrChild().getGradeCode())) || "物理".equals(subjectInfo.getName()) || "数学".equals(subjectInfo.getName()) || "化学".equals(subjectInfo.getName())) {
			// Worked cases: grade "10" with any subject shows the buttons; grade "08" with 数学
			// shows them; grade "08" with another subject takes the else branch.
			firstExplainButton.setVisibility(VISIBLE);
			secondExplainButton.setVisibility(VISIBLE);
			thirdExplainButton.setVisibility(VISIBLE);
		} else {
			// GONE also removes the buttons from layout, not just from sight.
			firstExplainButton.setVisibility(GONE);
			secondExplainButton.setVisibility(GONE);
			thirdExplainButton.setVisibility(GONE);
		}
		// Runs after visibility is set; refreshCards only ever sets cards VISIBLE, so a card
		// beyond the new list keeps its previous visibility and text.
		refreshCards();
	}

	/**
	 * Each card's children are searched inside its own layout, since a lookup from this view would
	 * return the first card's matching id.
	 */
	private void findViews() {
		title = (TextView) findViewById(R.id.tv_title);

		firstLayout = (ViewGroup) findViewById(R.id.layout_1);
		firstSubtitle = (TextView) firstLayout.findViewById(R.id.tv_subtitle);
		firstMasterTitle = (TextView) firstLayout
				.findViewById(R.id.tv_child_master_title);
		firstMasterContent = (TextView) firstLayout
				.findViewById(R.id.tv_child_master_content);
		firstScoreContent = (TextView) firstLayout
				.findViewById(R.id.tv_score_content);
		firstAverageContent = (TextView) firstLayout
				.findViewById(R.id.tv_average_master_content);
		firstExplainButton = (Button) firstLayout
				.findViewById(R.id.btn_card_explain);
		firstPracticeButton = (Button) firstLayout
				.findViewById(R.id.btn_card_practice);

		secondLayout = (ViewGroup) findViewById(R.id.layout_2);
		secondSubtitle = (TextView) secondLayout
				.findViewById(R.id.tv_subtitle);
		secondMasterTitle = (TextView) secondLayout
				.findViewById(R.id.tv_child_master_title);
		secondMasterContent = (TextView) secondLayout
				.findViewById(R.id.tv_child_master_content);
		secondScoreContent = (TextView) secondLayout
				.findViewById(R.id.tv_score_content);
		secondAverageContent = (TextView) secondLayout
				.findViewById(R.id.tv_average_master_content);
		secondExplainButton = (Button) secondLayout
				.findViewById(R.id.btn_card_explain);
		secondPracticeButton = (Button) secondLayout
				.findViewById(R.id.btn_card_practice);

		thirdLayout = (ViewGroup) findViewById(R.id.layout_3);
		thirdSubtitle = (TextView) thirdLayout
				.findViewById(R.id.tv_subtitle);
		thirdMasterTitle = (TextView) thirdLayout
				.findViewById(R.id.tv_child_master_title);
		thirdMasterContent = (TextView) thirdLayout
				.findViewById(R.id.tv_child_master_content);
		thirdScoreContent = (TextView) thirdLayout
				.findViewById(R.id.tv_score_content);
		thirdAverageContent = (TextView) thirdLayout
				.findViewById(R.id.tv_average_master_content);
		thirdExplainButton = (Button) thirdLayout
				.findViewById(R.id.btn_card_explain);
		thirdPracticeButton = (Button) thirdLayout
				.findViewById(R.id.btn_card_practice);

		// rl_more carries the click listener set in setListener; ll_more_base is what setData
		// shows or hides.
		moreLayout = (RelativeLayout) findViewById(R.id.rl_more);
		moreContainer =(LinearLayout) findViewById(R.id.ll_more_base);
	}

	/**
	 * Each size check fills card n only when item n-1 exists. For example, a 2-item list fills the
	 * first two cards and leaves the third untouched. Rates get a "%" suffix and the total score
	 * gets "分".
	 */
	private void refreshCards() {
		if (null != knowledges) {
			if (knowledges.size() >= 1) {
				firstLayout.setVisibility(VISIBLE);
				firstSubtitle.setText(knowledges.get(0).getKnowledgeName());
				firstMasterTitle.setText(childName + "的掌握率：");
				firstMasterContent
						.setText(knowledges.get(0).getScoreRate() + "%");
				firstScoreContent.setText(knowledges.get(0).getTotalScore()
						+ "分");
				firstAverageContent.setText(knowledges.get(0)
						.getClassScoreRate()
						+ "%");
			}
			if (knowledges.size() >= 2) {
				secondLayout.setVisibility(VISIBLE);
				secondSubtitle.setText(knowledges.get(1).getKnowledgeName());
				secondMasterTitle.setText(childName + "的掌握率：");
				secondMasterContent.setText(knowledges.get(1).getScoreRate()
						+ "%");
				secondScoreContent.setText(knowledges.get(1).getTotalScore()
						+ "分");
				secondAverageContent.setText(knowledges.get(1)
						.getClassScoreRate()
						+ "%");
			}
			if (knowledges.size() >= 3) {
				thirdLayout.setVisibility(VISIBLE);
				thirdSubtitle.setText(knowledges.get(2).getKnowledgeName());
				thirdMasterTitle.setText(childName + "的掌握率：");
				thirdMasterContent.setText(knowledges.get(2).getScoreRate()
						+ "%");
				thirdScoreContent.setText(knowledges.get(2).getTotalScore()
						+ "分");
				thirdAverageContent.setText(knowledges.get(2)
						.getClassScoreRate()
						+ "%");
			}
		}
	}

	/**
	 * A null argument is ignored and keeps any earlier listener. Only buttons of filled cards get
	 * listeners, so each listener's get(index) finds an item when attached.
	 */
	public void setListener(KnowledgeActionListener listn) {
		if (null != listn) {
			listener = listn;
			if (knowledges.size() >= 1) {
				firstExplainButton
						.setOnClickListener(new ExplainFirstClickListener(this));
				firstPracticeButton
						.setOnClickListener(new PracticeFirstClickListener(this));
			}
			if (knowledges.size() >= 2) {
				secondExplainButton
						.setOnClickListener(new ExplainSecondClickListener(this));
				secondPracticeButton
						.setOnClickListener(new PracticeSecondClickListener(this));
			}
			if (knowledges.size() >= 3) {
				thirdExplainButton
						.setOnClickListener(new ExplainThirdClickListener(this));
				thirdPracticeButton
						.setOnClickListener(new PracticeThirdClickListener(this));
			}
			// Attached whatever the list size, even when the more container is hidden.
			moreLayout.setOnClickListener(new MoreClickListener(this));
		}
	}
}
