package cn.alrovan.pppayment;

import java.util.ArrayList;

import air.HappyFarmForAd91.R;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

public class BankcardPayAct extends Activity implements View.OnClickListener,
		DialogInterface.OnClickListener, Handler.Callback {
	final Handler handler = new Handler(this);

	final PayService payService = new PayService();

	final PasswordKeyboard passwordKeyboard = new PasswordKeyboard();

	final DialogHelper dialogHelper = new DialogHelper();

	EditText cardNoEdit;

	EditText cardPasswordEdit;

	EditText payPasswordEdit;

	CheckBox saveCheckBox;

	RequestMessage requestMessage;

	ResponseMessage responseMessage;

	private ArrayList<String> errorMessageList;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pp_bankcard_pay);
		cardNoEdit = (EditText) findViewById(R.id.pp_card_no);
		cardPasswordEdit = (EditText) findViewById(R.id.pp_card_password);
		payPasswordEdit = (EditText) findViewById(R.id.pp_pay_password);
		saveCheckBox = (CheckBox) findViewById(R.id.pp_save);
		payPasswordEdit.addTextChangedListener(passwordKeyboard);
		findViewById(R.id.pp_pay).setOnClickListener(this);
		Intent intent = getIntent();
		requestMessage = (RequestMessage) intent.getSerializableExtra("bundle_check_phone_requestMessage");
		responseMessage = (ResponseMessage) intent.getSerializableExtra("bundle_check_phone_responseMessage");
		errorMessageList = (ArrayList<String>) intent.getSerializableExtra("bundle_myAlrovan_errorMessageList");
	}

	@Override
	public void onClick(View v) {
		new PaymentSubmitThread(this).start();
	}

	boolean checkCardInput(String cardNo, String cardPassword, Bundle bundle, Message message) {
		if (!cardNo.matches("\\d{16,19}")) {
			showInputError(bundle, message, "卡号不正确", "请输入16至19位银行卡号！");
			return false;
		}
		if (!cardPassword.matches("\\d{6}")) {
			showInputError(bundle, message, "密码不正确", "请输入6位银行卡密码！");
			return false;
		}
		return true;
	}

	void showInputError(Bundle bundle, Message message, String title, String text) {
		bundle.putString("title", title);
		bundle.putString("text", text);
		message.setData(bundle);
		handler.sendMessage(message);
	}

	// 110004 输入有误，110006 支付结果
	@Override
	public boolean handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		if (msg.what == 110004) {
			dialogHelper.showDialog(this, this, bundle.getString("title"), bundle.getString("text"), false);
			return true;
		}
		int iResult = bundle.getInt("iResult");
		if (iResult == 0) {
			setResult(RESULT_OK, new Intent().putExtra("orderNo", requestMessage.orderNo));
		}
		dialogHelper.showDialog(this, this, "支付结果", errorMessageList.get(iResult), iResult == 0);
		return true;
	}

	// 支付成功后关闭，结果交回
	@Override
	public void onClick(DialogInterface dialog, int which) {
		finish();
	}
}
