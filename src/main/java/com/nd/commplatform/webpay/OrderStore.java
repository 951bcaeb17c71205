/*
 * Keeps orders in a SQLite table with one row per serial, behind a single process-wide helper.
 * insert writes or replaces a row, getOrders reads every row back into new NdBuyInfo objects, and
 * delete removes a row by serial. Each call gets its database from the helper, which opens it when
 * first needed.
 */
package com.nd.commplatform.webpay;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.nd.commplatform.entry.NdBuyInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Orders paid outside the page (SMS, operators), kept until their goods are delivered or they failed.
 */
public class OrderStore extends SQLiteOpenHelper {
	private static final Uri ORDERS = Uri.parse("content://nd.commplatform.orders/orders");
	private static OrderStore instance;

	/**
	 * Synchronized so that two threads can't each build a helper. The application context keeps
	 * the shared helper from holding on to the activity or service that asked first.
	 */
	public static synchronized OrderStore getInstance(Context context) {
		if (instance == null)
			instance = new OrderStore(context.getApplicationContext());
		return instance;
	}

	private OrderStore(Context context) {
		super(context, "nd_orders.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The serial is the primary key, so insert's CONFLICT_REPLACE overwrites an earlier row
		// with the same serial instead of failing.
		db.execSQL("CREATE TABLE orders (serial TEXT PRIMARY KEY NOT NULL, product_id TEXT, product_name TEXT,"
				+ " price REAL, count INTEGER, description TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Keeps the order, replacing one with the same serial; null when it can't.
	 */
	public Uri insert(String serial, NdBuyInfo buyInfo) {
		ContentValues values = new ContentValues();
		values.put("serial", serial);
		// With a null buyInfo only the serial is stored and the other columns stay null, so
		// getOrders reads that order's price and count as 0.
		if (buyInfo != null) {
			values.put("product_id", buyInfo.getProductId());
			values.put("product_name", buyInfo.getProductName());
			values.put("price", buyInfo.getProductPrice());
			values.put("count", buyInfo.getCount());
			values.put("description", buyInfo.getPayDescription());
		}
		try {
			long row = getWritableDatabase().insertWithOnConflict("orders", null, values,
					SQLiteDatabase.CONFLICT_REPLACE);
			// insertWithOnConflict returns -1 when the row couldn't be written. Otherwise the row
			// id is appended to ORDERS; for example, row 5 gives the orders URI ending in /5.
			return row == -1 ? null : ContentUris.withAppendedId(ORDERS, row);
		} catch (SQLException e) {
			SdkLogger.error(e);
			return null;
		}
	}

	public int delete(String serial) {
		// Returns the number of rows removed: 1 when the serial was stored, 0 when it wasn't.
		return getWritableDatabase().delete("orders", "serial = ?", new String[] { serial });
	}

	public List<NdBuyInfo> getOrders() {
		List<NdBuyInfo> orders = new ArrayList<NdBuyInfo>();
		Cursor cursor = getReadableDatabase().query("orders",
				new String[] { "serial", "product_id", "product_name", "price", "count", "description" },
				null, null, null, null, null);
		try {
			while (cursor.moveToNext()) {
				NdBuyInfo order = new NdBuyInfo();
				order.setSerial(cursor.getString(0));
				order.setProductId(cursor.getString(1));
				order.setProductName(cursor.getString(2));
				order.setProductPrice(cursor.getDouble(3));
				order.setCount(cursor.getInt(4));
				order.setPayDescription(cursor.getString(5));
				orders.add(order);
			}
		} finally {
			// Runs even if reading a row throws, so the cursor is closed either way.
			cursor.close();
		}
		return orders;
	}
}
