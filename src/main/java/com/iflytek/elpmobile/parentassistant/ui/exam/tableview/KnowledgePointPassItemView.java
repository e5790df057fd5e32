/*
 * Lays out a list of clickable text labels as wrapped lines. setData records the texts, the
 * available row width and the click listener, then builds one single-line TextView per text,
 * measures it, and packs the labels into horizontal rows stacked vertically. Packing is first-fit:
 * each label goes into the earliest row whose leftover width can hold it, and otherwise a new row
 * is started. Label views and widths are kept in lists indexed by label, and rows and their
 * leftover widths in lists indexed by row. Rows are only ever appended, so clearItems has to run
 * before a new setData to remove the previous rows.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam.tableview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class KnowledgePointPassItemView extends LinearLayout {

    private List<String> texts;

    private int itemCount;

    private Context context;

    private int itemBackgroundRes;

    private int availableWidth;

    private int itemMargin;

    private List<TextView> textViews;

    /**
     * Measured text width plus four itemMargins per label, indexed like texts.
     */
    private List<Float> textWidths;

    private List<LinearLayout> rows;

    /**
     * Leftover width per row, indexed like rows; 0 marks a row that takes no more labels.
     */
    private List<Float> remainingWidths;

    /**
     * Number of rows whose leftover width is above zero; while it is 0, the fitting scan is
     * skipped.
     */
    private int openRowCount;

    /**
     * Package-private so that KnowledgePointItemClickListener can read it at click time.
     */
    OnPointClickListener listener;

    public KnowledgePointPassItemView(Context context) {
        this(context, null);
    }

    public KnowledgePointPassItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setData(List<String> texts, int itemBackgroundRes, OnPointClickListener listener) {
        // Null or empty input returns before any field changes, leaving the current rows in place.
        if (texts == null || texts.size() == 0) return;
        this.texts = texts;
        this.itemCount = this.texts.size();
        this.itemBackgroundRes = itemBackgroundRes;
        // Screen width less px30 on each side; with a 1080-wide screen and px30 of 30, each row
        // has 1020 available.
        this.availableWidth = ScreenUtil.getScreenWidth() - getResources().getDimensionPixelOffset(R.dimen.px30) * 2;
        this.itemMargin = getResources().getDimensionPixelOffset(R.dimen.px10);
        this.listener = listener;
        layoutItems();
    }

    public void clearItems(){
        removeAllViews();
        textViews = null;
        textWidths = null;
        rows = null;
        remainingWidths = null;
    }

    private void layoutItems() {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.color.white);
        // One LayoutParams object is shared by every label, so all of them get the same side
        // margins and fill the row height.
        LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        itemLayoutParams.leftMargin = itemMargin;
        itemLayoutParams.rightMargin = itemMargin;

        textViews = new ArrayList<>();
        textWidths = new ArrayList<>();

        for (int i = 0; i < itemCount; i++) {
            TextView item = new TextView(context);
            item.setLayoutParams(itemLayoutParams);
            item.setBackgroundResource(itemBackgroundRes);
            item.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.px28));
            item.setTextColor(getResources().getColor(R.color.white));
            item.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            String text = texts.get(i);
            item.setText(text);
            item.setPadding(itemMargin, 0, itemMargin, 0);
            item.setEllipsize(TextUtils.TruncateAt.END);
            item.setSingleLine(true);

            float textWidth = item.getPaint().measureText(texts.get(i));

            textViews.add(item);
            // Adds left and right padding plus left and right margin, so a text 200 wide with
            // itemMargin 10 counts as 240.
            textWidths.add(textWidth + itemMargin * 4);
            item.setOnClickListener(new KnowledgePointItemClickListener(this,text));
        }

        // Place each item into the first existing row with enough free width, otherwise start a new row
        rows = new ArrayList<>();
        remainingWidths = new ArrayList<>();
        openRowCount = 0;
        for (int i = 0; i < itemCount; i++) {
            float textWidth = textWidths.get(i);
            boolean inserted = false;
            if (openRowCount != 0) {
                for (int j = 0; j < remainingWidths.size(); j++) {
                    float remainingWidth = remainingWidths.get(j);
                    if (remainingWidth > 0 && remainingWidth >= textWidth) {
                        rows.get(j).addView(textViews.get(i));
                        // Only an exact fit closes the row; a row left with any positive width
                        // stays open for later, narrower labels.
                        if (textWidth == remainingWidth) {
                            remainingWidths.set(j, 0f);
                            openRowCount--;
                        } else {
                            remainingWidths.set(j, remainingWidth - textWidth);
                        }
                        inserted = true;
                        break;
                    }
                }
            }
            if (!inserted) addRow(i);
        }
    }

    /**
     * Starts a row holding the label at position. With availableWidth 1020 and a 240 label, 780
     * stays free and the row counts as open; a label at least as wide as availableWidth gets 0, so
     * nothing else joins its row.
     */
    private void addRow(int position) {
        LinearLayout row = createRow();
        addView(row);
        rows.add(row);
        float textWidth = textWidths.get(position);
        row.addView(textViews.get(position));
        if (textWidth >= availableWidth) {
            remainingWidths.add(0f);
        } else {
            remainingWidths.add(availableWidth - textWidth);
            openRowCount++;
        }
    }


    private LinearLayout createRow() {
        LinearLayout row = new LinearLayout(context);
        // Rows span the parent width at the px45 height, with itemMargin above and below.
        LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.px45));
        rowLayoutParams.topMargin = itemMargin;
        rowLayoutParams.bottomMargin = itemMargin;
        row.setLayoutParams(rowLayoutParams);
        row.setOrientation(LinearLayout.HORIZONTAL);
        return row;
    }

    /**
     * Receives the text of the clicked label.
     */
    public interface OnPointClickListener{
        void onPointClick(String knowledgePoint);
    }
}
