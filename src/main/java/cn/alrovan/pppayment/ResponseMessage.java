package cn.alrovan.pppayment;

import java.io.Serializable;

class ResponseMessage implements Serializable {
	String smsCode;
	String smsTip;
	String sendTo;
	String maskFlag;
	String payFlag;
	String needCardFlag;
	String amount;
	String cardIndex;
	String payCard;
	String cardholderName;

	String getSmsCode() {
		return smsCode;
	}

	String getSmsTip() {
		return smsTip;
	}

	String getSendTo() {
		return sendTo;
	}

	String getMaskFlag() {
		return maskFlag;
	}

	String getPayFlag() {
		return payFlag;
	}

	String getNeedCardFlag() {
		return needCardFlag;
	}

	String getAmount() {
		return amount;
	}

	String getCardIndex() {
		return cardIndex;
	}
}
