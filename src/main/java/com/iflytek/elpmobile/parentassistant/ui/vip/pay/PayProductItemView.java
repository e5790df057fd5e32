/*
 * Shows one product row in a picker, inflating pay_product_item into itself. bind picks the
 * duration line from the current child's state: with flag set it shows days until VIP expiry;
 * otherwise a graduating child sees days until graduation, and any other child sees the product's
 * number and unit. bind then shows the price, plus a struck-through original price when
 * discounted. The row's position is stored as its view tag. setSelectedState and setEnabled only
 * restyle views and keep no state of their own.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.model.UserConfig;
import com.iflytek.elpmobile.parentassistant.ui.vip.pay.model.ProductInfo;
import com.iflytek.elpmobile.parentassistant.utils.DateFormateUtil;

public class PayProductItemView extends RelativeLayout {
    private TextView durationText;
    private TextView priceText;
    private TextView unitText;
    private TextView originPriceText;
    private ImageView selectIcon;
    private TextView vipEndText;

    public PayProductItemView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.pay_product_item, this, true);
        durationText = (TextView) findViewById(R.id.iv_product_duration);
        vipEndText = (TextView) findViewById(R.id.iv_product_vipendtiem);
        priceText = (TextView) findViewById(R.id.tv_product_price);
        unitText = (TextView) findViewById(R.id.tv_product_unit);
        originPriceText = (TextView) findViewById(R.id.tv_product_exprice);
        selectIcon = (ImageView) findViewById(R.id.iv_selecticon);
    }

    public void bind(ProductInfo data, int position, boolean flag) {
        // Boxed as an Integer tag, so readers can cast getTag() back to Integer.
        setTag(position);

        if (flag) {
            // Both values are epoch millis; the current date comes from the server's yyyy-MM-dd
            // string rather than the device clock, so the day count follows server time.
            long vipEndTime = GlobalVariables.getUserInfo().getCurrChild().getVipEndTime();
            long curTime = DateFormateUtil.parseToMillis("yyyy-MM-dd", UserConfig.getInstance().getServerCurTime());
            long distance = DateFormateUtil.daysBetweenMillis(curTime, vipEndTime);
            durationText.setText("距到期日" + distance + "天");
        } else {
            if (GlobalVariables.getUserInfo().getCurrChild().isGraduateGrade()) {
                long graduateTime = DateFormateUtil.parseToMillis("yyyy-MM-dd", UserConfig.getInstance().getGraduateTime());
                long curTime = DateFormateUtil.parseToMillis("yyyy-MM-dd", UserConfig.getInstance().getServerCurTime());
                long distance = DateFormateUtil.daysBetweenMillis(curTime, graduateTime);
                // Only a positive day count is shown; zero or less switches to the fixed
                // last-graduation-season label.
                if (distance > 0) {
                    durationText.setText("距毕业" + distance + "天");
                } else {
                    durationText.setText("最后毕业季");
                }
            } else {
                showDuration(data);
            }
        }
        // Shown only for a formal VIP in a graduating grade; nothing in bind sets it back to GONE,
        // so in all other cases it keeps its layout visibility.
        if (GlobalVariables.getUserInfo().getCurrChild().isFormalVip() && GlobalVariables.getUserInfo().getCurrChild().isGraduateGrade()) {
            vipEndText.setVisibility(View.VISIBLE);
            String endTime = DateFormateUtil.formatDate("yyyy-MM-dd", GlobalVariables.getUserInfo().getCurrChild().getVipEndTime());
            vipEndText.setText("原套餐到期日" + endTime);
        }
        priceText.setText(String.valueOf(data.getRMBPrice().getPrice()));
        showOriginPrice(data);
    }

    private void showDuration(ProductInfo data) {
        // An empty unit or a zero number leaves durationText unchanged, so a rebound row keeps its
        // previous text.
        if (!TextUtils.isEmpty(data.getUnit()) && data.getNumber() != 0) {
            String unit = data.getUnit();
            String s = String.valueOf(data.getNumber());
            // Number and unit become one text with separate styles, e.g. number 12 gets green_17
            // and the unit after it gets gray66_17.
            SpannableStringBuilder builder = new SpannableStringBuilder();
            SpannableString spannableString1 = new SpannableString(s);
            TextAppearanceSpan textAppearanceSpan1 = new TextAppearanceSpan(getContext(), R.style.green_17);
            spannableString1.setSpan(textAppearanceSpan1, 0, s.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append(spannableString1);

            SpannableString spannableString2 = new SpannableString(unit);
            TextAppearanceSpan textAppearanceSpan2 = new TextAppearanceSpan(getContext(), R.style.gray66_17);
            spannableString2.setSpan(textAppearanceSpan2, 0, unit.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append(spannableString2);
            durationText.setText(builder);
        }
    }

    private void showOriginPrice(ProductInfo data) {
        // The original price appears only when it exceeds the current price; e.g. price 198 and
        // original 298 show 原价 with a struck-through 298, and equal prices hide the view.
        if (data.getRMBPrice().getPrice() < data.getRMBPrice().getOriginPrice()) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("原价");
            SpannableString originPrice = new SpannableString(String.valueOf(data.getRMBPrice().getOriginPrice()));
            Object strikethroughSpan = new StrikethroughSpan();
            // The strikethrough covers only the number, not the 原价 prefix before it.
            originPrice.setSpan(strikethroughSpan, 0, String.valueOf(data.getRMBPrice().getOriginPrice()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(originPrice);
            originPriceText.setVisibility(View.VISIBLE);
            originPriceText.setText(spannableStringBuilder);
        } else {
            originPriceText.setVisibility(View.GONE);
        }
    }

    public void setSelectedState(boolean selected) {
        selectIcon.setSelected(selected);
    }


    /**
     * Only three text colors and the icon's enabled state change; super is not called, and
     * originPriceText and vipEndText keep their colors.
     */
    @Override
    public void setEnabled(boolean enable) {
        if (enable) {
            durationText.setTextColor(Color.parseColor("#4a4a4a"));
            priceText.setTextColor(Color.parseColor("#fe6c00"));
            unitText.setTextColor(Color.parseColor("#4a4a4a"));
            selectIcon.setEnabled(enable);
        } else {
            durationText.setTextColor(Color.parseColor("#afb1b1"));
            priceText.setTextColor(Color.parseColor("#afb1b1"));
            unitText.setTextColor(Color.parseColor("#afb1b1"));
            selectIcon.setEnabled(enable);
        }

    }
}
