package cn.alrovan.pppayment;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;

import cn.alrovan.pppayment.global.Globaldata;

class FileDownloadThread extends Thread {

	private final String filePath;

	private final String url;

	final InitialAct activity;

	FileDownloadThread(InitialAct initialact, String url, String filePath) {
		super();
		activity = initialact;
		this.url = url;
		this.filePath = filePath;
	}

	@Override
	public void run() {
		boolean flag = false;
		try {
			HttpGet httpget = new HttpGet(url);
			HttpResponse httpresponse = Globaldata.httpClient.execute(httpget);
			HttpEntity httpentity = httpresponse.getEntity();
			if (httpentity != null) {
				InputStream inputstream = httpentity.getContent();
				FileOutputStream fileoutputstream = new FileOutputStream(
						filePath);
				try {
					byte buffer[] = new byte[1024];
					for (int i = inputstream.read(buffer); i != -1; i = inputstream
							.read(buffer)) {
						fileoutputstream.write(buffer, 0, i);
					}
				} finally {
					inputstream.close();
					fileoutputstream.close();
				}
				flag = httpresponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK;
			}
		} catch (ConnectException connectexception) {
			connectexception.printStackTrace();
		} catch (ConnectTimeoutException connecttimeoutexception) {
			connecttimeoutexception.printStackTrace();
		} catch (SocketTimeoutException sockettimeoutexception) {
			sockettimeoutexception.printStackTrace();
		} catch (UnsupportedEncodingException unsupportedencodingexception) {
			unsupportedencodingexception.printStackTrace();
		} catch (ClientProtocolException clientprotocolexception) {
			clientprotocolexception.printStackTrace();
		} catch (IOException ioexception) {
			ioexception.printStackTrace();
		}
		activity.onDownloadFinished(filePath, flag);
	}
}
