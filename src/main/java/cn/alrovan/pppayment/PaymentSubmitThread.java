/*
 * Validates the bank card payment input on a worker thread, fills the activity's request message
 * and sends it through the pay service, then passes the result code to the activity's handler as
 * 110006. When the response asks for a card, the card number and password are encrypted and sent.
 * Otherwise the 6-digit pay password from the on-screen keyboard is sent with a save flag of 1 or
 * 0.
 */
package cn.alrovan.pppayment;

import android.os.Bundle;
import android.os.Message;

class PaymentSubmitThread extends Thread {
	final BankcardPayAct activity;

	PaymentSubmitThread(BankcardPayAct activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();
		Message message = activity.handler.obtainMessage();
		Bundle bundle = new Bundle();
		// Preset to the input-error code 110004 so the validation helpers get a message already
		// tagged for an error dialog. It is retagged only after the request returns.
		message.what = 110004;
		byte passwordBytes[] = null;
		String cardNo = activity.cardNoEdit.getText().toString();
		String cardPassword = activity.cardPasswordEdit.getText().toString();
		String saveFlag = "";
		if (activity.responseMessage.getNeedCardFlag().equals("1")) {// 1是需要卡号和密码
			if (!activity.checkCardInput(cardNo, cardPassword, bundle, message))
				return;
			cardNo = activity.payService.encrypt(cardNo);
			cardPassword = activity.payService.encrypt(cardPassword);
		} else {
			if (activity.payPasswordEdit.getText().toString().equals("")) {
				activity.showInputError(bundle, message, "支付密码不能为空", "请输入支付密码！");
				return;
			}
			if (activity.passwordKeyboard.inputList.size() < 6) {
				activity.showInputError(bundle, message, "支付密码位数不正确",
						"请输入6位支付密码！");
				return;
			}
			passwordBytes = activity.passwordKeyboard.getPasswordBytes();
			if (activity.saveCheckBox.isChecked()) {
				saveFlag = "1";
			} else {
				saveFlag = "0";
			}
		}
		activity.requestMessage.setTransCode("570004");
		activity.requestMessage.setPassword(passwordBytes);
		activity.requestMessage.setSaveFlag(saveFlag);
		activity.requestMessage.setCardPassword(cardPassword);
		activity.requestMessage.setCardNo(cardNo);
		int iResult = activity.payService.sendPayRequest(activity, activity.requestMessage, activity.responseMessage); // 发送请求	
		bundle.putInt("iResult", iResult);
		message.setData(bundle);
		message.what = 110006;
		activity.handler.sendMessage(message);

	}
}
