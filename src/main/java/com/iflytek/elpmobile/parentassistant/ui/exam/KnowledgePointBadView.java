/*
 * Shows a grid of knowledge points recommended for study, with an optional detail text and a fixed
 * note for parents. getContentView inflates the layout and sets the asymmetric grid's column width
 * and dividers. bindDetail turns each learn node into a grid cell whose column span follows the
 * measured width of its name. setItems then wraps those cells in adapters for the grid.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.felipecsl.asymmetricgridview.library.model.AsymmetricItem;
import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridViewAdapter;
import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.ExamReportType;
import com.iflytek.elpmobile.parentassistant.ui.exam.model.KnowledgeDetail;
import com.iflytek.elpmobile.parentassistant.ui.exam.tableview.KnowledgePointAsymmetricGridView;
import com.iflytek.elpmobile.parentassistant.ui.exam.tableview.KnowledgePointAsymmetricItem;
import com.iflytek.elpmobile.parentassistant.ui.exam.tableview.adapter.AsymmetricItemAdapter;
import com.iflytek.elpmobile.parentassistant.ui.exam.tableview.adapter.KnowledgePointTextAdapter;

import java.util.ArrayList;
import java.util.List;

public class KnowledgePointBadView extends ExamBaseView{

    protected TextView detailText;
    protected TextView parentText;
    protected ImageView icon;
    protected KnowledgePointAsymmetricGridView gridView;

    public KnowledgePointBadView(Context context) {
        super(context);
    }

    @Override
    protected View getContentView() {
        this.hideDivider();
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.exam_knowledgepoint_bad_layout, null);
        detailText = (TextView) contentView.findViewById(R.id.exam_knowledgepoint_bad_text_detail);
        parentText = (TextView) contentView.findViewById(R.id.exam_knowledgepoint_bad_text_parent);
        gridView = (KnowledgePointAsymmetricGridView) contentView.findViewById(R.id.exam_knowledgepoint_bad_asymmetric_gridview);
        // bindDetail later reads this column width back as the unit for measuring item spans.
        gridView.setColumnWidth(getResources().getDimensionPixelSize(R.dimen.px78));
        gridView.setDivider(getResources().getDrawable(R.drawable.knowledgepoint_bad_asymmetric_gridview_item_divider_vertical));
        gridView.setHorizontalDividerResource(R.drawable.knowledgepoint_bad_asymmetric_gridview_item_divider_horizontal);
        gridView.setVerticalDividerResource(R.drawable.knowledgepoint_bad_asymmetric_gridview_item_divider_vertical);

        return contentView;
    }



    public void bindDetail(KnowledgeDetail detail){

        // A null detail leaves the view unchanged.
        if(detail != null){

            setTitle("根据您孩子的情况\n我们推荐补习以下内容");
            TextPaint textPaint = new TextPaint();
            textPaint.setTextSize(getResources().getDimensionPixelOffset(R.dimen.px24));
            // itemHeight holds the grid's column width in pixels, which is the unit for the span
            // computation below.
            float itemHeight = gridView.getColumnWidth();
            List<AsymmetricItem> items = new ArrayList<AsymmetricItem>();
            List<KnowledgeDetail.LearnNode> learnNodeList;
            // Easy-to-learn nodes come first and free-to-learn nodes are appended after them, so
            // the grid keeps that order.
            learnNodeList = detail.getEasy2learn();
            learnNodeList.addAll(detail.getFree2learn());
            for (int i = 0; i < learnNodeList.size(); i++){
                // Null entries are skipped and take no grid cell.
                if(learnNodeList.get(i) != null){
                    // Only the last segment of a path split on >> is shown. For example, A>>B>>C
                    // becomes C, and a name without >> stays whole.
                    String[] s = learnNodeList.get(i).getName().split(">>");
                    String name = s[s.length-1];
                    // 按文字宽度计算所占列数，不超过总列数
                    int h = (int) (textPaint.measureText(name) / itemHeight + 1);
                    if(h > gridView.getColumnCount())
                        h = gridView.getColumnCount();
                    items.add(new KnowledgePointAsymmetricItem(h, 1, name));
                }
            }
            // When the description is null or empty, the detail text is set to GONE so it leaves
            // no blank space.
            if(!TextUtils.isEmpty(detail.getKnowledgeDetailDesc())){
                detailText.setText(detail.getKnowledgeDetailDesc());
                detailText.setVisibility(View.VISIBLE);
            }else {
                detailText.setVisibility(View.GONE);
            }
            parentText.setText("请家长一定关注期末报告，并且在长假前及时关注孩子的智能诊断结果。");
            parentText.setVisibility(View.VISIBLE);
            setItems(items);
        }
    }

    public void setItems(List<AsymmetricItem> itemList){
        // Each call builds fresh adapters over the given list, replacing what the grid showed
        // before. Cells are drawn as white text on one fixed background color.
        AsymmetricItemAdapter adapter = new KnowledgePointTextAdapter(getContext(), itemList);
        adapter.setTextColor(Color.WHITE);
        adapter.setBackgroundColor(Color.rgb(0, 185, 187));
        AsymmetricGridViewAdapter gridAdapater =
                new AsymmetricGridViewAdapter(getContext(), gridView, adapter);
        gridView.setAdapter(gridAdapater);
    }

    @Override
    protected ExamReportType getViewType() {
        return ExamReportType.KnowledgePointBad;
    }
}
