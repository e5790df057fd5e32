/*
 * A RelativeLayout that inflates a discount panel into itself and shows one of two texts.
 * setDiscountMode makes the panel visible and picks upgrade or graduate mode. Upgrade mode hides
 * the detail link and states how many days remain until the child's VIP end time, counted from the
 * server's current date. Graduate mode shows text chosen by grade code and a detail link that
 * opens GraduateDiscountNoteActivity.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.model.UserConfig;
import com.iflytek.elpmobile.parentassistant.utils.DateFormateUtil;

/**
 * 套餐优惠控件
 */
public class PayDiscountView extends RelativeLayout implements View.OnClickListener {
    /**
     * Both constructors call initView, so the panel works whether it is created in code or
     * inflated from XML.
     */
    public PayDiscountView(Context context) {
        super(context);
        initView();
    }

    public PayDiscountView(Context context, AttributeSet attrs){
        super(context,attrs);
        initView();
    }

    /**
     * Set in initView and rewritten by each mode method.
     */
    private TextView titleText,contentText,detailText;

    private void initView() {
        // With attachToRoot set to true, the layout's children are added straight under this view,
        // so the findViewById calls below search this panel.
        LayoutInflater.from(getContext()).inflate(R.layout.pay_discount, this,true);

        titleText = (TextView) findViewById(R.id.vip_discount_text1);
        contentText = (TextView) findViewById(R.id.vip_discount_content);
        detailText = (TextView) findViewById(R.id.vip_discount_detail);
        detailText.setOnClickListener(this);
    }

    /**
     * 设置优惠模式
     * @param mode  true-升级优惠 false-毕业优惠
     */
    public void setDiscountMode(boolean mode) {
        // Each call makes the panel visible; nothing in this class hides it again.
        setVisibility(VISIBLE);
        if(mode) {
            showUpgradeDiscount();
        }else {
            showGraduateDiscount();
        }
    }

    private void showUpgradeDiscount() {
        titleText.setText("\u5957\u9910\u5347\u7ea7\u4f18\u60e0");
        detailText.setVisibility(GONE);

        // The server's current time is parsed with the pattern yyyy-MM-dd to milliseconds, and the
        // day count runs from that to the child's VIP end time; the end time is also formatted for
        // display.
        long days = DateFormateUtil.daysBetweenMillis(DateFormateUtil.parseToMillis("yyyy-MM-dd", UserConfig.getInstance().getServerCurTime()),
                GlobalVariables.getUserInfo().getCurrChild().getVipEndTime());
        contentText.setText("\u8ddd\u79bb\u539f\u57fa\u7840\u5957\u9910\u5230\u671f\u65e5\u671f" + DateFormateUtil.formatDate(DateFormateUtil.DateFormater.DD.getValue(), GlobalVariables.getUserInfo().getCurrChild().getVipEndTime()) + "\u8fd8\u6709" + days + "\u5929\uff0c\u76f8\u5e94\u4f59\u989d\u5df2\u4ece\u603b\u4ef7\u4e2d\u51cf\u53bb");
    }

    private void showGraduateDiscount() {
        titleText.setText("\u6bd5\u4e1a\u751f\u4f18\u60e0");
        detailText.setVisibility(VISIBLE);

        // Only codes 09 and 12 set the content text; any other grade leaves whatever text the view
        // already held.
        if("09".equals(GlobalVariables.getUserInfo().getCurrChild().getGradeCode())) {
            contentText.setText("\u521d\u4e09\u8ba1\u8d39\u622a\u6b62\u65e5\u671f\u4e3a6\u670815\u65e5\uff0c\u4f46\u670d\u52a1\u622a\u6b62\u65e5\u671f\u52306\u670830\u65e5");
        }else if("12".equals(GlobalVariables.getUserInfo().getCurrChild().getGradeCode())){
            contentText.setText("\u9ad8\u4e09\u8ba1\u8d39\u622a\u6b62\u65e5\u671f\u4e3a5\u670831\u65e5\uff0c\u4f46\u670d\u52a1\u622a\u6b62\u65e5\u671f\u52306\u670830\u65e5");
        }
    }

    @Override
    public void onClick(View v) {
        // Only the detail link reacts, and it is visible only in graduate mode.
        if(v == detailText) {
            Intent intent = new Intent(getContext(),GraduateDiscountNoteActivity.class);
            getContext().startActivity(intent);
        }
    }
}
