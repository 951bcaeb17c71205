package cn.alrovan.pppayment.global;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public class Globaldata {
	public static final HttpClient httpClient = new DefaultHttpClient();
}
