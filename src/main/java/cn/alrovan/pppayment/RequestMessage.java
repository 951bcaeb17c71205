package cn.alrovan.pppayment;

import java.io.Serializable;

class RequestMessage implements Serializable {
	String orderNo;
	String amount;
	String mobile;
	String smsCode;
	String transCode;
	byte password[];
	String saveFlag;
	String cardNo;
	String cardPassword;

	String getMobile() {
		return mobile;
	}

	void setTransCode(String transCode) {
		this.transCode = transCode;
	}

	void setPassword(byte password[]) {
		this.password = password;
	}

	void setSaveFlag(String saveFlag) {
		this.saveFlag = saveFlag;
	}

	void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	void setCardPassword(String cardPassword) {
		this.cardPassword = cardPassword;
	}
}
