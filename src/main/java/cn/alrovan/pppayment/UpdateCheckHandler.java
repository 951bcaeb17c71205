package cn.alrovan.pppayment;

import air.HappyFarmForAd91.R;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class UpdateCheckHandler extends Handler {
	final InitialAct activity;

	UpdateCheckHandler(InitialAct activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		VersionInfo info = activity.versionInfo;
		if (info == null || InitialAct.VERSION.equals(info.getVersion())) {
			// 没有新版本，带着订单进入支付，结果直接交回付款方应用
			Intent intent = new Intent(activity.getIntent());
			intent.setClass(activity, UserMessageAct.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
			activity.startActivity(intent);
			activity.finish();
			return;
		}
		String url = activity.getString(R.string.pp_update_url) + info.getDownloadFile();
		new AlertDialog.Builder(activity).setTitle("版本更新")
				.setMessage("发现新版本" + info.getVersion() + "，请下载更新！")
				.setPositiveButton("下载", new DownloadConfirmListener(this, url))
				.setCancelable(false).show();
	}
}
