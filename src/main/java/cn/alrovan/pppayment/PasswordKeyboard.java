package cn.alrovan.pppayment;

import java.util.ArrayList;

import android.text.Editable;
import android.text.TextWatcher;

// 支付密码键盘：记下支付密码框里按下的数字
class PasswordKeyboard implements TextWatcher {
	final ArrayList<Character> inputList = new ArrayList<Character>();

	byte[] getPasswordBytes() {
		byte bytes[] = new byte[inputList.size()];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) inputList.get(i).charValue();
		}
		return bytes;
	}

	@Override
	public void afterTextChanged(Editable s) {
		inputList.clear();
		for (int i = 0; i < s.length(); i++) {
			inputList.add(s.charAt(i));
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
