package cn.alrovan.pppayment;

import java.io.File;

import air.HappyFarmForAd91.R;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

// 插件入口：付款方应用带着订单（orderNo、amount）启动
public class InitialAct extends Activity implements DialogInterface.OnClickListener {
	static final String VERSION = "1.0";

	ProgressDialog progressDialog;

	VersionInfo versionInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pp_initial);
		final UpdateCheckHandler handler = new UpdateCheckHandler(this);
		new Thread() {
			@Override
			public void run() {
				versionInfo = new PayService().getVersionInfo(); // 查询插件当前版本
				handler.sendEmptyMessage(0);
			}
		}.start();
	}

	void startDownload(String file, String url) {
		progressDialog.show();
		new FileDownloadThread(this, url, new File(getExternalFilesDir(null), file).getPath()).start();
	}

	// 在下载线程上调用
	void onDownloadFinished(final String path, final boolean ok) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressDialog.dismiss();
				if (!ok) {
					new DialogHelper().showDialog(InitialAct.this, InitialAct.this, "下载失败",
							"新版本下载失败，请稍后再试！", true);
					return;
				}
				// 交给系统安装新版本
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(new File(path)),
						"application/vnd.android.package-archive");
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		finish();
	}
}
