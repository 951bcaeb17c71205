package com.nd.commplatform.entry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A product to buy, under the game's own serial for the order.
 */
public class NdBuyInfo implements Parcelable {
	private String serial;
	private String productId;
	private String productName;
	private double productPrice;
	private double productOrginalPrice;
	private int count;
	private String payDescription;

	public NdBuyInfo() {
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public double getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(double productPrice) {
		this.productPrice = productPrice;
	}

	public double getProductOrginalPrice() {
		return productOrginalPrice;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getPayDescription() {
		return payDescription;
	}

	public void setPayDescription(String payDescription) {
		this.payDescription = payDescription;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(serial);
		out.writeString(productId);
		out.writeString(productName);
		out.writeDouble(productPrice);
		out.writeDouble(productOrginalPrice);
		out.writeInt(count);
		out.writeString(payDescription);
	}

	public static final Parcelable.Creator<NdBuyInfo> CREATOR = new Parcelable.Creator<NdBuyInfo>() {
		@Override
		public NdBuyInfo createFromParcel(Parcel in) {
			NdBuyInfo info = new NdBuyInfo();
			info.serial = in.readString();
			info.productId = in.readString();
			info.productName = in.readString();
			info.productPrice = in.readDouble();
			info.productOrginalPrice = in.readDouble();
			info.count = in.readInt();
			info.payDescription = in.readString();
			return info;
		}

		@Override
		public NdBuyInfo[] newArray(int size) {
			return new NdBuyInfo[size];
		}
	};
}
