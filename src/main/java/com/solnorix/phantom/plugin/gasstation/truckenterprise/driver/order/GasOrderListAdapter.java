/*
 * Backs a list of gas orders. Each row shows the creation time, status, station name and address,
 * and paid amount, plus the refund amount for refund orders. Callers fill the backing list through
 * replaceOrders, which clears it first, or appendOrders; both notify the list view. getView then
 * binds each row through a ViewHolder cached in the row's tag. The status picks the row's action
 * button: pay rows open the order, evaluate rows start EvaluateActivity, and the button is hidden
 * for every other status. Tapping the row itself goes through openOrder.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.order;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnorix.phantom.plugin.gasstation.enterprise.R;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.util.MoneyUtils;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.util.PreventOverFastClickListener;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate.EvaluateActivity;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.order.bean.GasOrderListItem;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.order.bean.OrderListType;
import com.solnorix.utils.date.DateFormatter;

import java.util.ArrayList;
import java.util.List;

public class GasOrderListAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, read strings and colors, and start activities; openOrder casts it to
     * Activity, so a row click fails with ClassCastException for any other Context.
     */
    private final Context context;

    /**
     * Owned by the adapter; addAll copies the caller's elements in, so later changes to a caller's
     * list do not alter the rows.
     */
    private final List<GasOrderListItem> orders = new ArrayList<>();

    public GasOrderListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int index) {
        return getItemAt(index);
    }

    /**
     * Bounds-checked lookup: with 3 orders, position 3 or -1 gives null instead of throwing.
     */
    public GasOrderListItem getItemAt(int position) {
        return position >= 0 && position < orders.size() ? orders.get(position) : null;
    }

    public void clear() {
        orders.clear();
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Clearing and then delegating means a null or empty list leaves the adapter empty, with a
     * single notifyDataSetChanged.
     */
    public void replaceOrders(List<GasOrderListItem> orders) {
        this.orders.clear();
        appendOrders(orders);
    }

    /**
     * Null or empty input adds nothing but still notifies, so the list redraws either way.
     */
    public void appendOrders(List<GasOrderListItem> orders) {
        if (orders != null && !orders.isEmpty()) {
            this.orders.addAll(orders);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Views are looked up only when a row is first inflated; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gas_order, parent, false);
            holder = new ViewHolder();
            holder.createTime = (TextView) convertView.findViewById(R.id.tv_create_time);
            holder.orderState = (TextView) convertView.findViewById(R.id.tv_order_state);
            holder.gasName = (TextView) convertView.findViewById(R.id.tv_gas_name);
            holder.gasAddress = (TextView) convertView.findViewById(R.id.tv_gas_address);
            holder.payPrice = (TextView) convertView.findViewById(R.id.tv_pay_price);
            holder.refundPrice = (TextView) convertView.findViewById(R.id.tv_refund_price);
            holder.refundLayout = convertView.findViewById(R.id.ll_refund);
            holder.goPay = (TextView) convertView.findViewById(R.id.tv_go_pay);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Plain get with no bounds check; the list view asks only for positions below getCount.
        final GasOrderListItem item = orders.get(position);
        // A non-positive createTime clears the text, so a recycled row drops the previous item's
        // time.
        if (item.createTime > 0) {
            holder.createTime.setText(DateFormatter.format(item.createTime, "yyyy-MM-dd HH:mm:ss"));
        } else {
            holder.createTime.setText("");
        }
        // Button visibility and state color are reset before the branches because a recycled row
        // may still carry INVISIBLE or ac7 from a done or unknown-status row.
        holder.goPay.setVisibility(View.VISIBLE);
        holder.orderState.setTextColor(context.getResources().getColor(R.color.ac1));
        // The listener is replaced on every bind, so a recycled button always acts on the item now
        // shown.
        if (OrderListType.PAY.typeId == item.orderStatus) {
            holder.orderState.setText(context.getString(R.string.order_status_pay));
            holder.goPay.setText(context.getString(R.string.go_pay));
            holder.goPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openOrder(item);
                }
            });
        } else if (OrderListType.EVALUATE.typeId == item.orderStatus) {
            holder.orderState.setText(context.getString(R.string.order_status_evaluale));
            holder.goPay.setText(context.getString(R.string.go_evaluale));
            holder.goPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EvaluateActivity.start(context, item.orderNo, item.gasStationName, String.valueOf(item.gasStationId), false);
                }
            });
        } else if (OrderListType.DONE.typeId == item.orderStatus) {
            holder.orderState.setText(context.getString(R.string.order_status_done));
            holder.orderState.setTextColor(context.getResources().getColor(R.color.ac7));
            holder.goPay.setVisibility(View.INVISIBLE);
        } else {
            // Statuses other than pay, evaluate and done show the item's own orderStatusDes text.
            holder.orderState.setText(item.orderStatusDes);
            holder.orderState.setTextColor(context.getResources().getColor(R.color.ac7));
            holder.goPay.setVisibility(View.INVISIBLE);
        }

        // INVISIBLE rather than GONE keeps the refund line's space, so rows with and without a
        // refund lay out alike.
        if (item.isRefundOrder()) {
            holder.refundLayout.setVisibility(View.VISIBLE);
            holder.refundPrice.setText(context.getString(R.string.uint_money, MoneyUtils.formatFen(item.getRefundTotalAmount())));
        } else {
            holder.refundLayout.setVisibility(View.INVISIBLE);
        }

        holder.gasName.setText(item.gasStationName);
        holder.gasAddress.setText(item.gasStationAddress);
        holder.payPrice.setText(context.getString(R.string.uint_money, MoneyUtils.formatFen(item.payAmount)));

        // Set on every bind, capturing the current item, so a recycled row opens the order it now
        // shows.
        convertView.setOnClickListener(new PreventOverFastClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                openOrder(item);
            }
        });

        return convertView;
    }

    /**
     * A PAY order goes to GasOrderActivity with only its orderNo; every other status, evaluate and
     * done included, goes to GasOrderStatusActivity with the status as well.
     */
    private void openOrder(GasOrderListItem item) {
        if (OrderListType.PAY.typeId == item.orderStatus) {
            GasOrderActivity.start((Activity) context, item.orderNo);
        } else {
            GasOrderStatusActivity.start((Activity) context, item.orderNo, item.orderStatus);
        }
    }

    /**
     * Caches a row's child views so findViewById runs once per inflated row.
     */
    static class ViewHolder {
        TextView createTime;
        TextView orderState;
        TextView gasName;
        TextView gasAddress;
        TextView payPrice;
        TextView goPay;
        TextView refundPrice;
        View refundLayout;
    }
}
