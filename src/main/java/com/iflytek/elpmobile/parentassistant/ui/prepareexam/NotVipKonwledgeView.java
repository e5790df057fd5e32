/*
 * A LinearLayout that inflates a fixed card layout into itself, holding a text view and a "look"
 * button whose click listener is set once at construction. setViewType picks the card text for the
 * current child. Two types format string resources with the child's name, two build the text
 * inline, and any other type leaves the text as it was. Both constructors run the same setup.
 */
package com.iflytek.elpmobile.parentassistant.ui.prepareexam;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.ui.prepareexam.model.NotVipViewType;

public class NotVipKonwledgeView extends LinearLayout {

    private TextView contentText;
    private Button lookButton;

    public NotVipKonwledgeView(Context context) {
        super(context);
        initViews(context);
        // Forces software rendering for this view's layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public NotVipKonwledgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as the root attaches the layout's children to this view, which lets
        // the findViewById calls below find them.
        inflater.inflate(R.layout.not_vip_konwledge_view, this);
        contentText = (TextView)findViewById(R.id.btn_card_text);
        lookButton = (Button)findViewById(R.id.btn_card_look);
        lookButton.setOnClickListener(new VipIntroduceClickListener(this));
    }

    public void setViewType(NotVipViewType viewType) {
        updateContent(viewType);
    }

    /**
     * The child's name is read on each call, so the text follows whichever child is current then;
     * a null viewType throws NullPointerException at the enum switch.
     */
    private void updateContent(NotVipViewType viewType) {
        String name = GlobalVariables.getUserInfo().getCurrChildName();
        switch(viewType) {
            case HoldBadKonwledge:
                // String.format fills the resource's format specifiers with the name, passed as
                // the single argument.
                contentText.setText(String.format(getContext().getString(R.string.score_bad_text), name));
                break;
            case HoldAverageKonwledge:
                contentText.setText(String.format(getContext().getString(R.string.score_average_text), name));
                break;
            case HoldGoodKonwledge:
                // These texts are built inline, repeating the name by concatenation instead of
                // taking a formatted resource.
                contentText.setText("以下未掌握的考点，" + name + "掌握度是要高于其他同学的，所以优势应该保持，如果这些考点不丢分，" + name + "就能在期末考试中争当学霸。");
                break;
            case ConsolidationExercise:
                contentText.setText("你知道这一学期" + name + "都错了哪些题吗？这些题" + name + "现在都能做对吗？在期末考试之前温习错题是最有效的复习方式。“巩固练习”集合了" + name + "在本学期的所有错题，并按照知识点对错题进行了梳理，帮助" + name + "有针对性的温习错题。");
                break;
            default:
                break;
        }
    }
}
