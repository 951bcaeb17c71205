package cn.alrovan.pppayment;

import java.util.ArrayList;
import java.util.Arrays;

import air.HappyFarmForAd91.R;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class UserMessageAct extends Activity implements View.OnClickListener,
		DialogInterface.OnClickListener {
	final UserMessageHandler handler = new UserMessageHandler(this);

	final PayService payService = new PayService();

	final DialogHelper dialogHelper = new DialogHelper();

	final DialogInterface.OnClickListener dialogListener = this;

	// 服务返回码对应的提示，下标即返回码
	final ArrayList<String> errorMessageList = new ArrayList<String>(Arrays.asList(
			"交易成功", "身份认证未通过", "尚未支付", "验证码或请求有误"));

	final RequestMessage requestMessage = new RequestMessage();

	final ResponseMessage responseMessage = new ResponseMessage();

	ProgressDialog progressDialog;

	View smsCodeLayout;

	EditText smsCodeEdit;

	String errorTitle;

	String errorText;

	private EditText mobileEdit;

	private Button smsButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pp_user_message);
		mobileEdit = (EditText) findViewById(R.id.pp_mobile);
		smsButton = (Button) findViewById(R.id.pp_sms_button);
		smsCodeLayout = findViewById(R.id.pp_sms_layout);
		smsCodeEdit = (EditText) findViewById(R.id.pp_sms_code);
		smsButton.setOnClickListener(this);
		findViewById(R.id.pp_submit).setOnClickListener(this);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("请稍候...");
		// 付款方应用传来的订单
		requestMessage.orderNo = getIntent().getStringExtra("orderNo");
		requestMessage.amount = getIntent().getStringExtra("amount");
	}

	// 获取验证码、提交校验
	@Override
	public void onClick(View v) {
		final boolean sms = v == smsButton;
		requestMessage.mobile = mobileEdit.getText().toString();
		requestMessage.smsCode = smsCodeEdit.getText().toString();
		if (requestMessage.mobile.equals("")) {
			showInputError("手机号不能为空", "请输入手机号！", R.id.pp_mobile);
			return;
		}
		if (!requestMessage.mobile.matches("\\d{11}")) {
			showInputError("手机号不正确", "请输入11位手机号！", R.id.pp_mobile);
			return;
		}
		if (!sms && requestMessage.smsCode.equals("")) {
			showInputError("验证码不能为空", "请输入短信验证码！", R.id.pp_sms_code);
			return;
		}
		progressDialog.show();
		new Thread() {
			@Override
			public void run() {
				if (sms) {
					payService.sendSmsCode(requestMessage, responseMessage);
					handler.sendEmptyMessage(110002);
					return;
				}
				int iResult = payService.checkUser(requestMessage, responseMessage);
				if (iResult != 0) {
					showInputError("校验未通过", errorMessageList.get(iResult), R.id.pp_sms_code);
					return;
				}
				Message msg = handler.obtainMessage(110018);
				msg.getData().putString("show_pay_card", responseMessage.payCard);
				msg.getData().putString("show_cardholedr_name", responseMessage.cardholderName);
				handler.sendMessage(msg);
			}
		}.start();
	}

	void showInputError(String title, String text, int field) {
		Message msg = handler.obtainMessage(110004);
		msg.getData().putString("title", title);
		msg.getData().putString("text", text);
		msg.getData().putInt("requestFocus", field);
		handler.sendMessage(msg);
	}

	void requestFieldFocus(int field) {
		findViewById(field).requestFocus();
	}

	void onSmsCodeSent() {
		smsButton.setText("重新获取");
	}

	void shortMessageEditText(String smsTip) {
		smsCodeEdit.setHint(smsTip);
	}

	void showAlertDialog(AlertDialog.Builder builder) {
		builder.show();
	}

	// 在认证线程上调用
	int checkAuth() {
		return payService.checkAuth(requestMessage);
	}

	// 在认证线程上调用
	void showAuthFailure(int iResult, boolean isShowAuth) {
		Message msg = handler.obtainMessage(110003);
		msg.getData().putInt("iResult", iResult);
		msg.getData().putBoolean("isShowAuth", isShowAuth);
		handler.sendMessage(msg);
	}

	void handleAuthResult(int iResult, boolean isShowAuth) {
		dialogHelper.showDialog(this, dialogListener, "身份认证失败",
				errorMessageList.get(iResult), isShowAuth);
	}

	// 出错后关闭插件
	@Override
	public void onClick(DialogInterface dialog, int which) {
		finish();
	}

	// 支付成功，结果交回付款方应用
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			setResult(resultCode, data);
			finish();
		}
	}
}
