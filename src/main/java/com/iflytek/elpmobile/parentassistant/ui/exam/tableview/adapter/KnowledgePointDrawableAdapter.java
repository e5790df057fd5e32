/*
 * Renders only plain knowledge-point text items, reusing a recycled view when the grid passes one
 * in. The text is styled with the inherited text color and background drawable. Items of any other
 * type get no view.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam.tableview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.felipecsl.asymmetricgridview.library.model.AsymmetricItem;
import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.exam.tableview.KnowledgePointAsymmetricItem;

import java.util.List;

public class KnowledgePointDrawableAdapter extends AsymmetricItemAdapter {

    public KnowledgePointDrawableAdapter(Context context) {
        super(context);
    }

    public KnowledgePointDrawableAdapter(Context context, List<AsymmetricItem> sampleItems) {
        super(context, sampleItems);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AsymmetricItem item = getItem(position);
        if (item instanceof KnowledgePointAsymmetricItem) {
            // Inflates only when there is nothing to recycle; otherwise the existing cell's text
            // view is restyled and refilled.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.knowledgepoint_asymmetric_gridview_item, parent, false);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.knowledgepoint_asymmetric_gridview_item_textview);
            // Applied without checking, unlike KnowledgePointAdapter. A text color of 0 gives
            // fully transparent text and a null drawable clears the background, so set both before
            // the grid draws.
            textView.setTextColor(textColor);
            textView.setBackgroundDrawable(backgroundDrawable);
            textView.setText(((KnowledgePointAsymmetricItem) item).getText());
        } else {
            convertView = null;
        }
        return convertView;
    }
}
