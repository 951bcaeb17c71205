/*
 * Handles the download confirmation click: it builds a spinner progress dialog on the update
 * handler's activity and starts downloading that activity's version file from the stored URL.
 */
package cn.alrovan.pppayment;

import android.app.ProgressDialog;
import android.content.DialogInterface;

class DownloadConfirmListener implements
		DialogInterface.OnClickListener {
	private final String downloadUrl;

	final UpdateCheckHandler host;

	DownloadConfirmListener(UpdateCheckHandler handler, String downloadUrl) {
		host = handler;

		this.downloadUrl = downloadUrl;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 自动更新
		host.activity.progressDialog = new ProgressDialog(host.activity);

		// The dialog is stored in the activity field and replaces any earlier dialog reference
		// held there.
		host.activity.progressDialog.setTitle("正在下载");
		host.activity.progressDialog.setMessage("正在下载" + host.activity.versionInfo.getVersion() + "版本，请稍候...");
		host.activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		String downloadFile = host.activity.versionInfo.getDownloadFile();
		// The target file name comes from the activity's version info, not from the click. The
		// button index is ignored, so any button wired to this listener starts the download.
		host.activity.startDownload(downloadFile, downloadUrl);
	}

}
