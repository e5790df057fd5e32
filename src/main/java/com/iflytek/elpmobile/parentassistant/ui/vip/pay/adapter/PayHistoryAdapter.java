/*
 * List adapter for the user's payment history. getView reuses row views through a ViewHolder kept
 * in the view tag and stores it in the shared holder field. bindView then fills that holder from
 * the item at the same position: trade number, price, formatted time, and a label, color, arrow
 * and cancel button chosen by state. The adapter is the click listener for every cancel button.
 * The button's tag leads back to its holder, whose position picks the order to cancel through
 * NetworkManager, and CancelOrderCallback updates the row when the server replies.
 */
package com.iflytek.elpmobile.parentassistant.ui.vip.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.application.ManagerRegistry;
import com.iflytek.elpmobile.parentassistant.manager.IManager;
import com.iflytek.elpmobile.parentassistant.manager.NetworkManager;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.ui.vip.pay.model.PayHistoryInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PayHistoryAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * The caller's list is kept by reference, not copied; null counts as empty.
     */
    private ArrayList<PayHistoryInfo> items;
    private LayoutInflater inflater;
    Context context;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public PayHistoryAdapter(Context context, ArrayList<PayHistoryInfo> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Returns null for a null list or an index at or past the end; for example, index 3 of a
     * 3-item list gives null.
     */
    public PayHistoryInfo getItemAt(int index) {
        if (items == null) {
            return null;
        }
        return items.size() > index ? items.get(index) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }


    public static class ViewHolder {
        TextView tradeNo;
        TextView tradeTime;
        TextView price;
        TextView state;
        ImageView arrow;
        RelativeLayout cancelOrder;
        int position;
    }

    /**
     * Shared between getView and bindView, so bindView must run right after getView sets it and
     * reads only the current row's holder.
     */
    private ViewHolder holder;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row inflates the layout and caches its views once; a recycled row reuses the
        // holder from its tag.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.pay_historylist_item, null);

            holder.tradeNo = (TextView) convertView
                    .findViewById(R.id.tv_tradeno);
            holder.tradeTime = (TextView) convertView
                    .findViewById(R.id.tv_tradetime);

            holder.price = (TextView) convertView
                    .findViewById(R.id.tv_tradeprice);

            holder.state = (TextView) convertView
                    .findViewById(R.id.tv_tradestate);
            holder.arrow = (ImageView) convertView
                    .findViewById(R.id.iv_into);
            holder.cancelOrder = (RelativeLayout) convertView.findViewById(R.id.cancel_order);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        bindView(position);
        return convertView;
    }

    /**
     * Only the cancel button is handled; clicks from any other id are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_order:
                onCancelClick(v);
                break;
            default:
                break;
        }
    }

    /**
     * Relies on position being below getCount, since getItemAt returns null past the end and
     * phInfo is dereferenced at once.
     */
    private void bindView(int position) {

        PayHistoryInfo phInfo = getItemAt(position);

        holder.tradeNo.setText(phInfo.mTradeNo);

        holder.price.setText(phInfo.mPrice);

        // 0 and 4 are waiting for payment, 2 and 5 failed, and 3 is cancelled. For 6 and unknown
        // states the status text is cleared and the arrow and cancel button are hidden.
        switch (phInfo.mState) {
            case 0:
            case 4:
                holder.state.setText("等待支付");

                holder.state.setTextColor(0xff00b9bb);
                holder.arrow.setVisibility(View.VISIBLE);
                holder.cancelOrder.setVisibility(View.VISIBLE);

                break;
            case 1: // 支付成功
                holder.state.setText("支付成功");
                holder.state.setTextColor(0xff666666);
                holder.arrow.setVisibility(View.VISIBLE);
                holder.cancelOrder.setVisibility(View.GONE);

                break;
            case 2:
            case 5:
                holder.state.setText("支付失败");
                holder.state.setTextColor(0xffff5a00);
                holder.arrow.setVisibility(View.GONE);
                holder.cancelOrder.setVisibility(View.GONE);
                break;
            case 3:
                holder.state.setText("已取消");
                holder.state.setTextColor(0xff666666);
                holder.arrow.setVisibility(View.GONE);
                holder.cancelOrder.setVisibility(View.GONE);

                break;
            case 6:
            default:
                holder.state.setText("");
                holder.arrow.setVisibility(View.GONE);
                holder.cancelOrder.setVisibility(View.GONE);
                break;
        }

        long time = phInfo.mTradeTime;
        // A time of zero skips formatting and leaves the time text as it was. Other values are
        // read as milliseconds since the epoch and formatted in the default time zone.
        if (time != 0) {
            SimpleDateFormat tempDate = new SimpleDateFormat("yyyy.MM.dd HH:mm");
            String date = tempDate.format(new Date(time));
            holder.tradeTime.setText(date);
        }

        holder.position = position;
        // The tag and listener are set again on every bind, so a recycled button always points at
        // the holder for its current position.
        holder.cancelOrder.setTag(holder);
        holder.cancelOrder.setOnClickListener(this);
    }

    /**
     * 取消订单
     */
    private void onCancelClick(View v) {
        // The position comes from the holder at click time. The request sends the user's token and
        // that item's trade number.
        ViewHolder hold = (ViewHolder) v.getTag();
        final int position = hold.position;
        ((NetworkManager) ManagerRegistry.getInstance().getManager(IManager.ManagerType.NETWOTK)).
                cancelPayOrder(GlobalVariables.getUserInfo().getToken(), getItemAt(position).mTradeNo,
                        new CancelOrderCallback(this, hold, position));
    }
}
