package cn.alrovan.pppayment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

class DialogHelper {
	// exit为true时点“确定”交给listener（关闭页面），否则只关掉提示框
	void showDialog(Activity activity, DialogInterface.OnClickListener listener,
			String title, String text, boolean exit) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(text)
				.setPositiveButton("确定", exit ? listener : null).show();
	}
}
