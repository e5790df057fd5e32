/*
 * Renders only plain knowledge-point text items, reusing a recycled view when the grid passes one
 * in. The text is styled with the inherited text color and a solid background color. Items of any
 * other type get no view.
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

public class KnowledgePointTextAdapter extends AsymmetricItemAdapter {

    public KnowledgePointTextAdapter(Context context) {
        super(context);
    }

    public KnowledgePointTextAdapter(Context context,
                                     List<AsymmetricItem> sampleItems) {
        super(context, sampleItems);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AsymmetricItem item = getItem(position);
        if (item instanceof KnowledgePointAsymmetricItem) {
            // Inflates only when there is nothing to recycle; otherwise the existing cell is
            // refilled with this position's text.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.knowledgepoint_asymmetric_gridview_item, parent, false);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.knowledgepoint_asymmetric_gridview_item_textview);
            // Both values are applied without checking. With their defaults of 0 the text and
            // background are fully transparent, so set them before the grid draws.
            textView.setTextColor(textColor);
            textView.setBackgroundColor(backgroundColor);
            textView.setText(((KnowledgePointAsymmetricItem) item).getText());
        } else {
            convertView = null;
        }
        return convertView;
    }

}
