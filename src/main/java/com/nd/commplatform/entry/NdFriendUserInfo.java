package com.nd.commplatform.entry;

public class NdFriendUserInfo {
	private final NdBaseUserInfo baseUserInfo;
	private final int point;

	public NdFriendUserInfo(NdBaseUserInfo baseUserInfo, int point) {
		this.baseUserInfo = baseUserInfo;
		this.point = point;
	}

	public NdBaseUserInfo getBaseUserInfo() {
		return baseUserInfo;
	}

	public int getPoint() {
		return point;
	}
}
