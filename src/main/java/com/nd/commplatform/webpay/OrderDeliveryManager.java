package com.nd.commplatform.webpay;

import android.content.Context;

import com.nd.commplatform.NdOperatorsOrderCallbackListener;
import com.nd.commplatform.entry.NdBuyInfo;
import com.nd.commplatform.service.PlatformService;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the pay service about each kept order and tells the SDK's caller: the goods of the paid ones,
 * the failed ones, and to ask again while any is unpaid.
 */
public class OrderDeliveryManager {
	private static final OrderDeliveryManager instance = new OrderDeliveryManager();

	public static OrderDeliveryManager getInstance() {
		return instance;
	}

	public void deliverPendingOrders(Context context) {
		NdOperatorsOrderCallbackListener callback = PlatformGlobalState.operatorsOrderCallback;
		if (callback == null)
			return;
		OrderStore store = OrderStore.getInstance(context);
		List<NdBuyInfo> paid = new ArrayList<NdBuyInfo>();
		List<NdBuyInfo> failed = new ArrayList<NdBuyInfo>();
		boolean unpaid = false;
		for (NdBuyInfo order : store.getOrders()) {
			int state = PlatformService.getOrderState(order.getSerial());
			if (state == PlatformService.ORDER_PAID)
				paid.add(order);
			else if (state == PlatformService.ORDER_FAILED)
				failed.add(order);
			else
				unpaid = true;
		}
		if (!paid.isEmpty())
			callback.deliveryGoods(context, paid);
		if (!failed.isEmpty())
			callback.failedOrdersNotify(context, failed);
		paid.addAll(failed);
		for (NdBuyInfo order : paid)
			store.delete(order.getSerial());
		if (unpaid)
			callback.goOnOperatorsOrderDeal();
	}
}
