package com.nd.commplatform.webpay;

/**
 * The platform service answers with HTTP statuses: 200 is the SDK's 0, any other status its negative.
 * The SDK's own codes (0 and below, -12 a cancel) pass unchanged.
 */
public class ResultCodeMapper {
	public static int mapResultCode(int code) {
		if (code == 200)
			return 0;
		return code > 0 ? -code : code;
	}
}
