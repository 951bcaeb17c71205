/*
 * Base class the app extends to receive delivered and failed operator orders; it drives
 * OrderDeliveryManager.deliverPendingOrders through a Handler with a doubling delay.
 * startOperatorsOrderDeal resets the delay to 1000 ms and schedules a run. goOnOperatorsOrderDeal
 * doubles the delay and schedules again unless a run is already queued, up to 256000 ms.
 * stopOperatorsOrderHandle drops the queued run. destroy also releases the context and clears the
 * global reference in PlatformGlobalState.
 */
package com.nd.commplatform;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.nd.commplatform.entry.NdBuyInfo;
import com.nd.commplatform.webpay.NdLogger;
import com.nd.commplatform.webpay.OrderDeliveryManager;
import com.nd.commplatform.webpay.PlatformGlobalState;

import java.util.List;

public abstract class NdOperatorsOrderCallbackListener {
	
    private Context context;
	
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == 0) {
				OrderDeliveryManager.getInstance().deliverPendingOrders(context);
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Starts at -1, so goOnOperatorsOrderDeal before any start doubles it to -2, fails the >= 0
	 * test and schedules nothing.
	 */
	private long delay = -1;
	
	/**
	 * call delivery goods function in the buy list
	 * @param paylist  goods list
	 */
	public abstract void deliveryGoods(Context ctx, List<NdBuyInfo> paylist);
	
	/**
	 * @param paylist  this list has failed orders
	 */
	public abstract void failedOrdersNotify(Context ctx, List<NdBuyInfo> paylist);
	
	public NdOperatorsOrderCallbackListener(Context ctx) {
	    // Only the application context is kept, so the listener holds no Activity reference.
	    context = ctx.getApplicationContext();
	}
	
	public Context getContext() {
	    return context;
	}
	
	public void goOnOperatorsOrderDeal() {
		if (!handler.hasMessages(0)) {
			// Trace from a start at 1000: successive calls schedule 2000, 4000, … 256000 ms (eight
			// reschedules). The next call makes 512000, which is over the limit, so it only logs
			// and polling ends until the next start.
			delay *= 2;
			if (delay <= 1000 * 256 && delay >= 0) {
				NdLogger.d("OperatorsOrderCallback go on delay: " + delay);
				handler.sendEmptyMessageDelayed(0, delay);
			} else {
				NdLogger.d("OperatorsOrderCallback out of delay: " + delay);
			}
		}
	}
	
	public void startOperatorsOrderDeal() {
		if (handler.hasMessages(0)) {
			NdLogger.d("OperatorsOrderCallback start: is already run, restart.");
			handler.removeMessages(0);
		}
		delay = 1000;
		handler.sendEmptyMessageDelayed(0, delay);
		NdLogger.d("OperatorsOrderCallback start: delay " + delay);
	}
	
	public void stopOperatorsOrderHandle() {
		// The null check keeps this callable after destroy has nulled the handler.
		if (handler != null && handler.hasMessages(0)) {
			handler.removeMessages(0);
			NdLogger.d("OperatorsOrderCallback stop: stopped");
		}
	}
	
	public void destroy() {
		context = null;
		if (handler != null) {
			if (handler.hasMessages(0)) {
				handler.removeMessages(0);
			}
			handler = null;
		}
		if (PlatformGlobalState.operatorsOrderCallback != null) {
			PlatformGlobalState.operatorsOrderCallback = null;
		}
		NdLogger.d("OperatorsOrderCallback destroy: destroyed");
	}
}
