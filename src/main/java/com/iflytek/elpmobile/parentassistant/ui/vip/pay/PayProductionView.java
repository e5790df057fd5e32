/*
 * Custom view that inflates a product list layout, builds one PayProductItemView per product and
 * keeps a single row selected, reporting each new choice to an OnProductSelectedListener.
 * setProducts rebuilds the rows and selects the first one, so the listener must be set before
 * setProducts to receive that first selection. The agreement link opens VipAgreementActivity.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.vip.pay.model.ProductInfo;

import java.util.List;

public class PayProductionView extends LinearLayout implements View.OnClickListener {

    private LinearLayout productListLayout;
    private List<ProductInfo> products;
    /**
     * Position of the selected row, or -1 after setProducts when there is no row.
     */
    int selectedIndex;

    private OnProductSelectedListener productSelectedListener;

    /**
     * 用户协议
     */
    private TextView agreementText;

    public interface OnProductSelectedListener {
        void onProductSelected(ProductInfo productInfo);
    }

    public PayProductionView(Context context) {
        super(context);

        initViews();
    }

    public PayProductionView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.pay_production_list, this, true);

        // 用户协议
        agreementText = (TextView) findViewById(R.id.btn_vip_agreement);

        // 商品列表
        productListLayout = (LinearLayout) findViewById(R.id.layout_productlist);

        agreementText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == agreementText) {
            Intent intent = new Intent(getContext(), VipAgreementActivity.class);
            getContext().startActivity(intent);
        }
    }

    public void setProducts(List<ProductInfo> products, boolean showDiscount) {
        productListLayout.removeAllViews();
        this.products = products;
        // With a null or empty list no rows exist, selectedIndex stays -1 and the listener is not
        // called.
        selectedIndex = -1;

        if (products != null && products.size() > 0) {
            for (int i = 0; i < products.size(); i++) {
                PayProductItemView productItemView = new PayProductItemView(getContext());

                productItemView.bind(products.get(i), i, showDiscount);
                productItemView.setOnClickListener(itemClickListener);
                productListLayout.addView(productItemView);
            }

            selectItem(0);
        }
    }

    /**
     * index must be valid for products, since the listener receives products.get(index). Row i
     * matches product i because rows are added in list order.
     */
    void selectItem(int index) {
        selectedIndex = index;

        for (int i = 0; i < productListLayout.getChildCount(); i++) {
            PayProductItemView productItemView = (PayProductItemView) productListLayout
                    .getChildAt(i);

            productItemView.setSelectedState(i == index ? true : false);
        }

        if (productSelectedListener != null) {
            productSelectedListener.onProductSelected(products.get(index));
        }

    }

    public void setOnProductSelectedListener(OnProductSelectedListener onProductSelectedListener) {
        this.productSelectedListener = onProductSelectedListener;
    }

    /**
     * 设置控件是否可用
     */
    @Override
    public void setEnabled(boolean enabled) {
        // Applies only to the item rows; the agreement link and this layout's own enabled state
        // are left as they are.
        for (int i = 0; i < productListLayout.getChildCount(); i++) {
            PayProductItemView productItemView = (PayProductItemView) productListLayout
                    .getChildAt(i);

            productItemView.setEnabled(enabled);
        }
    }

    /**
     * 处理商品事件相关的监听器
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Works because the rows are the layout's only children, added in product order.
            // Tapping the row that is already selected does nothing, so the listener is not told
            // twice.
            int index = productListLayout.indexOfChild(v);

            if (index != selectedIndex) {
                selectItem(index);
            }
        }
    };
}
