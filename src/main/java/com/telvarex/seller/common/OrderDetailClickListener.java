/*
 * Opens OrderInformationActivity for one order row. The listener holds the adapter and a row
 * position. On click it reads that position's OrderDetail from the adapter's items and passes it
 * as the serializable extra "userOrder".
 */
package com.telvarex.seller.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telvarex.seller.order.bean.OrderDetail;
import com.telvarex.seller.order.ui.OrderInformationActivity;

// 点击事件处理
class OrderDetailClickListener implements View.OnClickListener {

    final PinnedSectionOrderAdapter adapter;
    private final int position;

    OrderDetailClickListener(PinnedSectionOrderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, OrderInformationActivity.class);
        OrderDetail item = new OrderDetail();
        // The item is looked up at click time from the adapter's current list, not captured when
        // the row was bound.
        item = (OrderDetail) adapter.items.get(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("userOrder", item);
        intent.putExtras(bundle);
        adapter.context.startActivity(intent);
    }
}
