/*
 * Downloads a URL to a local file on a worker thread using the shared HTTP client, then reports
 * the path and a success flag to the initial activity. The body is streamed to disk before the
 * status code is checked, so a non-200 response still leaves its body at the path but is reported
 * as failed. Each caught exception is printed and leaves the flag false, and the callback still
 * runs.
 */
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

	FileDownloadThread(InitialAct activity, String url, String filePath) {
		super();
		this.activity = activity;
		this.url = url;
		this.filePath = filePath;
	}

	@Override
	public void run() {
		boolean ok = false;
		try {
			HttpGet httpGet = new HttpGet(url);
			HttpResponse httpResponse = Globaldata.httpClient.execute(httpGet);
			HttpEntity httpEntity = httpResponse.getEntity();
			// With no entity nothing is written and the result stays false.
			if (httpEntity != null) {
				InputStream inputStream = httpEntity.getContent();
				FileOutputStream fileOutputStream = new FileOutputStream(
						filePath);
				try {
					byte buffer[] = new byte[1024];
					// read returns how many bytes it filled, up to 1024, and only that many are
					// written; -1 ends the loop.
					for (int i = inputStream.read(buffer); i != -1; i = inputStream
							.read(buffer)) {
						fileOutputStream.write(buffer, 0, i);
					}
				} finally {
					inputStream.close();
					fileOutputStream.close();
				}
				ok = httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK;
			}
		} catch (ConnectException e) {
			e.printStackTrace();
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Called on this worker thread, not the UI thread.
		activity.onDownloadFinished(filePath, ok);
	}
}
