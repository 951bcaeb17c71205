/*
 * Keeps three orders in OrderStore, marks one paid and one failed in the PlatformService stub,
 * then runs the order check through a listener that records every callback. The fake main looper's
 * clock drives the re-asks, so the test can check when they stop.
 */
package com.nd.commplatform.webpay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.nd.commplatform.NdOperatorsOrderCallbackListener;
import com.nd.commplatform.entry.NdBuyInfo;
import com.nd.commplatform.service.PlatformService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {
	/**
	 * Callback events in arrival order, each written as "<event> <serial>" or "again".
	 */
	private final List<String> heard = new ArrayList<String>();

	/**
	 * Adds one entry per order, so an empty list records nothing.
	 */
	private void heard(String what, List<NdBuyInfo> orders) {
		for (NdBuyInfo order : orders)
			heard.add(what + " " + order.getSerial());
	}

	@Test
	public void keptOrdersAreDeliveredDroppedOrAskedForAgainWithBackOff() {
		Context app = RuntimeEnvironment.getApplication();
		OrderStore store = OrderStore.getInstance(app);
		// An order with no serial is not kept.
		assertNull(store.insert(null, null));
		store.insert("P", null);
		store.insert("F", null);
		// U is never given a state here, so it reads as unpaid and keeps the check going.
		store.insert("U", new NdBuyInfo());
		PlatformService.setOrderState("P", PlatformService.ORDER_PAID);
		PlatformService.setOrderState("F", PlatformService.ORDER_FAILED);
		PlatformGlobalState.operatorsOrderCallback = new NdOperatorsOrderCallbackListener(app) {
			@Override
			public void deliveryGoods(Context ctx, List<NdBuyInfo> paylist) {
				heard("goods", paylist);
			}

			@Override
			public void failedOrdersNotify(Context ctx, List<NdBuyInfo> paylist) {
				heard("failed", paylist);
			}

			@Override
			public void goOnOperatorsOrderDeal() {
				heard.add("again");
				// Calls through so the listener's own handling still runs after the event is
				// recorded.
				super.goOnOperatorsOrderDeal();
			}
		};
		PlatformGlobalState.operatorsOrderCallback.startOperatorsOrderDeal();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		// P is delivered before F is reported, and the re-ask for U comes last.
		assertEquals("[goods P, failed F, again]", heard.toString());
		// asked again after 2, 4 ... 256 s, then no more
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1000));
		// The eight re-asks add up to 2+4+…+256 = 510 s, which fits inside the 1000 s run.
		assertEquals(3 + 8, heard.size());

		PlatformService.setOrderState("U", PlatformService.ORDER_PAID);
		PlatformGlobalState.operatorsOrderCallback.startOperatorsOrderDeal();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		// Index 11 is the first entry after the 3 + 8 above.
		assertEquals("goods U", heard.get(11));
		// The delivered and failed orders all left the store, including U once it was delivered.
		assertEquals(0, store.getOrders().size());
	}
}
