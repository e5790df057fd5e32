/*
 * A grid view from the AsymmetricGridView library, set up in its constructor through the library's
 * configuration calls, one of which is given the px50 dimension. When the parent leaves the height
 * unspecified, it measures with a large AT_MOST bound instead, so the grid takes the height its
 * content needs.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam.tableview;

import android.content.Context;
import android.util.AttributeSet;

import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridView;
import com.iflytek.elpmobile.parentassistant.R;

public class KnowledgePointAsymmetricGridView extends AsymmetricGridView {


    public KnowledgePointAsymmetricGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        b(3);
        c(1);

        f(getResources().getDimensionPixelOffset(R.dimen.px50));
        b(false);
        a(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // Expand to full content height when the parent does not constrain it
            int hsModeUnspecified = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            // Shifting Integer.MAX_VALUE right by two keeps the size below 2^30, inside the size
            // bits of a MeasureSpec, so it cannot spill into the two mode bits.
            super.onMeasure(widthMeasureSpec, hsModeUnspecified);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }


}
