/*
 * Dispatches UI-thread messages for the user-message screen by their what code: an SMS code was
 * sent, an authentication result, hiding the progress dialog, an input error, and the pay-flag
 * step that decides how payment continues. Senders put their values in the message bundle, and the
 * handler also reads requestMessage and responseMessage, which it shares with the activity. Case
 * 110018 either asks for confirmation and then authenticates, authenticates at once, or opens the
 * bank card screen. It then schedules 110009 one second later to dismiss the progress dialog.
 * Unknown codes show a plugin error dialog.
 */
package cn.alrovan.pppayment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class UserMessageHandler extends Handler {
	final UserMessageAct activity;

	UserMessageHandler(UserMessageAct activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 110002:
			activity.smsCodeLayout.setVisibility(View.VISIBLE);
			activity.progressDialog.dismiss();
			activity.smsCodeEdit.requestFocus();
			activity.onSmsCodeSent();
			String smsCode = activity.responseMessage.getSmsCode();
			if(smsCode != null && !smsCode.equals("")){
			    activity.smsCodeEdit.setText(smsCode);
	            activity.smsCodeEdit.setSelection(smsCode.length());
			}else{
			    activity.shortMessageEditText( activity.responseMessage.getSmsTip());
			}
			// 已获取短信验证码，显示提示信息
			String sendTo = activity.responseMessage.getSendTo();
			// With mask flag 1 the number shown is rebuilt from the request mobile, keeping
			// characters 0-2 and 7-10: 12345678901 becomes 123****8901. This needs a mobile of at
			// least 11 characters.
			if(activity.responseMessage.getMaskFlag().equals("1")){
				sendTo = activity.requestMessage.getMobile().substring(0, 3) + "****"
						+ activity.requestMessage.getMobile().substring(7, 11);
		
			}
			activity.dialogHelper.showDialog(activity, activity.dialogListener,
					"获取短信验证码成功", "已将验证码发送到" + sendTo + ",请注意查收！",
					false);

			break;
		case 110003:
			Bundle bundle = msg.getData();
			// -1 and false are the defaults when the sender left these keys out.
			int iResult = bundle.getInt("iResult", -1);
			boolean isShowAuth = bundle.getBoolean("isShowAuth", false);
			activity.handleAuthResult(iResult,isShowAuth);

			break;
		case 110009:
			if (activity.progressDialog != null) {
				if (activity.progressDialog.isShowing()) {
					// 隐去ProgressDialog
					activity.progressDialog.dismiss();
				}
			}
			break;
		case 110004:
			Bundle b = msg.getData();
			activity.errorTitle = b.getString("title");
			activity.errorText = b.getString("text");
			// getInt yields 0 when the key is missing, so requestFieldFocus then receives 0.
			int requestFocus = b.getInt("requestFocus");
			activity.requestFieldFocus(requestFocus);
			activity.dialogHelper.showDialog(activity, activity.dialogListener, activity.errorTitle, activity.errorText,
					false);
			activity.progressDialog.dismiss();
			break;
		case 110018:
			Bundle bund = msg.getData();
			String payCard = bund.getString("show_pay_card");
			String cardholderName = bund.getString("show_cardholedr_name");
			Intent intent = new Intent();
			Bundle extras = new Bundle();
			extras.putSerializable("bundle_check_phone_requestMessage",
					activity.requestMessage);
			extras.putSerializable("bundle_check_phone_responseMessage",
					activity.responseMessage);
			extras.putSerializable("bundle_myAlrovan_errorMessageList",
					activity.errorMessageList);
			extras.putString("cardindex", activity.responseMessage.getCardIndex());
			extras.putString("show_pay_card", payCard);
			extras.putString("show_cardholedr_name", cardholderName);
			intent.putExtras(extras);

			// Integer.valueOf throws NumberFormatException on a non-numeric pay flag, so the
			// default branch only sees numeric values outside 1 to 4.
			switch (Integer.valueOf(activity.responseMessage.getPayFlag())) {
			case 1:
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				// The confirm text is on the negative button and the cancel text is on the
				// positive one, so confirming runs the negative-button listener that starts the
				// auth thread.
				builder.setTitle("提示").setMessage("您即将支付 " + activity.responseMessage.getAmount() + " 元,是否确认支付？")
						.setNegativeButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
                                new AuthCheckThread(activity, intent).start();
							}
						}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						});

				activity.showAlertDialog(builder);
				break;

			case 2:
                new AuthCheckThread(activity, intent).start();
			
				break;
			case 3: {
			        // Flags 3 and 4 both hand the packed request, response, error list and card
			        // display fields to the bank card screen with request code 0.
			        intent.setClass(activity, BankcardPayAct.class);
					activity.startActivityForResult(intent,
							0);
		}
				break;
			case 4: {
                intent.setClass(activity, BankcardPayAct.class);
                activity.startActivityForResult(intent,
                        0);
			    
			}
				break;
			default:
				activity.dialogHelper.showDialog(activity, activity.dialogListener, "错误",
						"插件异常！", true);
				break;
			}
			// 隐去ProgressDialog
			activity.handler.sendEmptyMessageDelayed(110009, 1000);

			break;
		default:
			activity.dialogHelper.showDialog(activity, activity.dialogListener, "错误", "插件异常！", true);
			activity.progressDialog.dismiss();
			break;
		}
	}
}
