package com.nd.commplatform.entry;

public enum NdLoginStatus {
	NotLogined, GuestLogin, AccountLogin
}
