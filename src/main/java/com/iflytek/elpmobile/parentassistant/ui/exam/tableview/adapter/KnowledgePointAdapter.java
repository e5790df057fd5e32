/*
 * Builds grid cells for knowledge-point data, choosing a layout from the runtime type of each
 * item. Plain text items become single text cells. Mastery-rate items become cells with two pairs
 * of proportional bars under percentage labels. Title items become cells with a title and a
 * subtitle. Styling also depends on position: positions 0 to 2 get a fixed light-gray background
 * instead of the configured one, and text cells at positions 3, 6, 9 and so on are padded and
 * left-aligned. The adapter reads textColor and backgroundColor inherited from
 * AsymmetricItemAdapter.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam.tableview.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.felipecsl.asymmetricgridview.library.model.AsymmetricItem;
import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.exam.tableview.KnowledgePointAsymmetricItem;
import com.iflytek.elpmobile.parentassistant.ui.exam.tableview.KnowledgePointMasterRateAsymmetricItem;
import com.iflytek.elpmobile.parentassistant.ui.exam.tableview.KnowledgePointMasterRateTitleAsymmetricItem;

import java.util.List;

public class KnowledgePointAdapter extends AsymmetricItemAdapter {

    public KnowledgePointAdapter(Context context) {
        super(context);
    }

    public KnowledgePointAdapter(Context context,
                                 List<AsymmetricItem> sampleItems) {
        super(context, sampleItems);
    }

    /**
     * Both getItem and getView go through this method, so it is the single place to change how an
     * item is looked up.
     */
    public AsymmetricItem getAsymmetricItem(int position) {
        return super.getItem(position);
    }

    @Override
    public AsymmetricItem getItem(int position) {
        return getAsymmetricItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        System.out.println("position:" + position);
        // Every branch below inflates a fresh view and overwrites convertView, so a recycled view
        // passed in is not reused.
        AsymmetricItem item = getAsymmetricItem(position);
        if (item instanceof KnowledgePointAsymmetricItem) {
            convertView = inflater.inflate(R.layout.knowledgepoint_asymmetric_gridview_item, parent, false);
            TextView textView = (TextView) convertView.findViewById(R.id.knowledgepoint_asymmetric_gridview_item_textview);
            // Multi-line, so long knowledge-point names wrap inside the cell instead of being cut
            // to one line.
            textView.setSingleLine(false);
            textView.setText(((KnowledgePointAsymmetricItem) item).getText());
            // Matches positions 3, 6, 9 and so on; position 0 is excluded by the second test and
            // keeps the layout's default alignment.
            if (position % 3 == 0 && position >= 3) {
                textView.setPadding(getContext().getResources().getDimensionPixelSize(R.dimen.px26), 0, 0, 0);
                textView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
            }
            // Zero means no color was set, so the layout's own text color stays.
            if (textColor != 0)
                textView.setTextColor(textColor);
            // The background is applied only when a color was set. Positions 0 to 2 then get the
            // fixed light gray, and all later positions get the configured color.
            if (backgroundColor != 0) {
                if (position < 3) {
                    textView.setBackgroundColor(Color.parseColor("#f4f4f4"));
                } else {
                    textView.setBackgroundColor(backgroundColor);
                }
            }
        } else if (item instanceof KnowledgePointMasterRateAsymmetricItem) {
            convertView = inflater.inflate(R.layout.knowledgepoint_baddetail_asymmetric_gridview_complex_item, parent, false);
            TextView textView = (TextView) convertView.findViewById(R.id.knowledgepoint_asymmetric_gridview_item_textview);
            // The cast truncates before display, e.g. a rate of 67.8 shows as "67%".
            int masterRate = (int) ((KnowledgePointMasterRateAsymmetricItem) item).getMasterRate();
            textView.setText(String.valueOf(masterRate) + "%");
            // Raised only after the label is set, so the text stays true while the green bar keeps
            // a weight of at least 2. For example, 0% shows "0%" with green weight 2 and gray
            // weight 98.
            masterRate = Math.max(masterRate,2);
            ImageView greenImageView = (ImageView) convertView.findViewById(R.id.knowledgepoint_asymmetric_gridview_item_imageview_green);
            // A width of 0 with a weight (and -1, MATCH_PARENT, as height) makes the green and
            // gray bars share the row in the ratio masterRate to 100 - masterRate.
            LinearLayout.LayoutParams greenImageViewLayoutparams = new LinearLayout.LayoutParams(0,-1,masterRate);
            greenImageView.setLayoutParams(greenImageViewLayoutparams);
            ImageView grayImageView = (ImageView) convertView.findViewById(R.id.knowledgepoint_asymmetric_gridview_item_imageview_gray);
            LinearLayout.LayoutParams grayImageViewLayoutparams = new LinearLayout.LayoutParams(0,-1,100-masterRate);
            grayImageView.setLayoutParams(grayImageViewLayoutparams);
            // The allround drawable is chosen when the weight is 0 or 100, and the plain fill
            // drawable otherwise.
            if (masterRate == 0 || masterRate == 100) {
                greenImageView.setImageResource(R.drawable.knowledge_point_masterrate_green_fill_allround_bg);
            } else {
                greenImageView.setImageResource(R.drawable.knowledge_point_masterrate_green_fill_bg);
            }

            TextView textView_city = (TextView) convertView.findViewById(R.id.knowledgepoint_asymmetric_gridview_item_textview_city);
            // The second pair is mirrored: gray takes the rate's weight and green the rest, with
            // the same truncation and floor of 2. For example, an average of 40.5 shows "40%" with
            // gray 40 and green 60.
            int badRate = (int) ((KnowledgePointMasterRateAsymmetricItem) item).getAverageRate();
            textView_city.setText(String.valueOf(badRate) + "%");
            badRate = Math.max(badRate,2);
            ImageView grayImageView2 = (ImageView) convertView.findViewById(R.id.knowledgepoint_asymmetric_gridview_item_imageview_gray_city);
            LinearLayout.LayoutParams grayImageView2Layoutparams = new LinearLayout.LayoutParams(0,-1,badRate);
            grayImageView2.setLayoutParams(grayImageView2Layoutparams);
            ImageView greenImageView2 = (ImageView) convertView.findViewById(R.id.knowledgepoint_asymmetric_gridview_item_imageview_green_city);
            LinearLayout.LayoutParams greenImageView2Layoutparams = new LinearLayout.LayoutParams(0,-1,100-badRate);
            greenImageView2.setLayoutParams(greenImageView2Layoutparams);
            // Same drawable choice as above, applied to the gray bar of the second pair.
            if (badRate == 0 || badRate == 100) {
                grayImageView2.setImageResource(R.drawable.knowledge_point_masterrate_gray_fill_allround_bg);
            } else {
                grayImageView2.setImageResource(R.drawable.knowledge_point_masterrate_gray_fill_bg);
            }

        } else if (item instanceof KnowledgePointMasterRateTitleAsymmetricItem) {
            convertView = inflater.inflate(R.layout.knowledgepoint_baddetail_asymmetric_gridview_title_item, parent, false);
            TextView textView = (TextView) convertView.findViewById(R.id.knowledgepoint_asymmetric_gridview_title_textview);
            textView.setText(((KnowledgePointMasterRateTitleAsymmetricItem) item).getTitle());
            TextView textView_city = (TextView) convertView.findViewById(R.id.knowledgepoint_asymmetric_gridview_title_textview_city);
            textView_city.setText(((KnowledgePointMasterRateTitleAsymmetricItem) item).getSubtitle());
            // Same position rule as for text cells, but the color goes on the whole inflated view
            // rather than on a text view.
            if (backgroundColor != 0) {
                if (position < 3) {
                    convertView.setBackgroundColor(Color.parseColor("#f4f4f4"));
                } else {
                    convertView.setBackgroundColor(backgroundColor);
                }
            }
        } else {
            convertView = null;
        }
        return convertView;
    }

}
