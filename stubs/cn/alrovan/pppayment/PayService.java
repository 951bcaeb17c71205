// 代替银行的计费服务（此处不可得）：插件版本、短信验证码、用户校验、身份认证、支付。
// 只有测试自己的调用能让它认证通过（authorized）或记为已付款（paidOrders），否则一律拒绝认证、未付款。
package cn.alrovan.pppayment;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import android.content.Context;
import android.util.Base64;

class PayService {
	// 以下都由测试自己的调用填写
	static VersionInfo latest; // 已发布的插件最新版本

	static final HashMap<String, String[]> accounts = new HashMap<String, String[]>(); // 手机号 -> {payFlag, 卡索引, 卡号, 持卡人}

	static final HashSet<String> authorized = new HashSet<String>(); // 认证通过的手机号

	static final HashSet<String> paidOrders = new HashSet<String>(); // 已付款的订单号

	private static final HashMap<String, String> smsCodes = new HashMap<String, String>();

	private static SecretKey key; // 银行的密钥

	VersionInfo getVersionInfo() {
		return latest;
	}

	void sendSmsCode(RequestMessage request, ResponseMessage response) {
		String code = String.valueOf(100000 + new SecureRandom().nextInt(900000));
		smsCodes.put(request.mobile, code);
		response.smsCode = code;
		response.sendTo = request.mobile;
		response.maskFlag = "1";
	}

	int checkUser(RequestMessage request, ResponseMessage response) {
		if (!request.smsCode.equals(smsCodes.get(request.mobile)))
			return 3;
		String account[] = accounts.get(request.mobile);
		if (account == null)
			account = new String[] { "3", null, null, null }; // 未开户：用卡号和密码支付
		response.payFlag = account[0];
		response.needCardFlag = account[0].equals("3") ? "1" : "0";
		response.cardIndex = account[1];
		response.payCard = account[2];
		response.cardholderName = account[3];
		response.amount = request.amount;
		return 0;
	}

	int checkAuth(RequestMessage request) {
		return authorized.contains(request.mobile) ? 0 : 1;
	}

	String encrypt(String text) {
		try {
			return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	int sendPayRequest(Context context, RequestMessage request, ResponseMessage response) {
		try {
			if (!"570004".equals(request.transCode))
				return 3;
			if (request.password == null) {
				// 卡号和密码须能用银行的密钥解开
				cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(request.cardNo, Base64.NO_WRAP));
				cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(request.cardPassword, Base64.NO_WRAP));
			} else if (request.password.length != 6) {
				return 3;
			}
		} catch (Exception e) {
			return 3;
		}
		return paidOrders.contains(request.orderNo) ? 0 : 2;
	}

	private static synchronized Cipher cipher(int mode) throws Exception {
		if (key == null)
			key = KeyGenerator.getInstance("AES").generateKey();
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(mode, key);
		return cipher;
	}
}
