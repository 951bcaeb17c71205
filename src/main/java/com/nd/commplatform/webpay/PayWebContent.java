/*
 * Shows a payment web page in a WebView and acts as the native side of that page. initViews reads
 * the pay URL. loadContent adds version and pay-type parameters and then either GETs the URL or
 * POSTs the encoded order. After that, PayWebViewClient catches links that contain
 * PlatformGlobalState.actionUrlPrefix plus an action name and runs them natively. These actions
 * can open panels, dial, send SMS, store or delete orders, deliver goods, or call back into the
 * page with "javascript:{fn(args)};". The client, smsReceiver and the outer fields share state:
 * orderSerial, buyInfo, the callback script names and smsParams. This state carries an action's
 * data over to the SMS broadcast that later reports how the send went.
 */
package com.nd.commplatform.webpay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.net.wifi.WifiManager;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.commplatform.entry.NdBuyInfo;
import com.nd.commplatform.widget.NdFrameInnerContent;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付页面
 */
public class PayWebContent extends NdFrameInnerContent {

	private Dialog loadingDialog;
	private ProgressBar progressBar;
	private WebView webView;
	private WebViewClient webViewClient;
	private boolean isVersion2 = false;
	/**
	 * Decoded Text, SPNo and ReturnUrl values of the last SmsSend action; cleared before each
	 * parse and read again when the sent broadcast arrives.
	 */
	private HashMap<String, String> smsParams = new HashMap<String, String>();
	
	/**
	 * Order being paid, taken from BuyInfoHolder or the intent in loadContent; stored with each
	 * order insert and handed to deliveryGoods on a successful result.
	 */
	private NdBuyInfo buyInfo;
    
    /**
     * Broadcast actions attached to outgoing SMS; smsReceiver tells SmsSend results (first) from
     * CallToSendSms results (second) by these strings.
     */
    public static final String SMS_SENT_ACTION = "com.android.sms.ndsns.MESSAGE_SENT";
    public static final String SMS_SEND_BACK_ACTION = "com.android.sms.ndsns.MESSAGE_SEND_BACK";
    /**
     * Name of the page function to call with 1 or 0 once the CallToSendSms message reports back;
     * nulled after the single call.
     */
    private String smsCallbackJs;
    private String unicomCallbackJs;
    /**
     * Last order serial named by the page; PayResultNotice uses it to delete the stored order.
     */
    private String orderSerial;
    private int payType;
	// payment page address
	private String url;
	
	/**
	 * True when the page last asked for input to be enabled; false while the transparent blocking
	 * dialog is up.
	 */
	private boolean userAccessEnabled = false;
	

	public PayWebContent(Context context) {
		super(context);
	}
	   /**
		* Resolves a relative url against the base url.
		* @param baseUrl base url
		* @param relativeUrl url to resolve
		* @return the resolved url
		*/
	private String resolveUrl(String baseUrl, String relativeUrl){
	       // Empty or null input is returned as is, and absolute http(s) URLs need no base.
	       if (relativeUrl == null || relativeUrl.length() == 0) 
	              return relativeUrl;
	    
	       if (relativeUrl.startsWith("http://") || relativeUrl.startsWith("https://"))
	                return relativeUrl;
	    
	       if (relativeUrl.charAt(0) == '/'){
	          if (baseUrl.startsWith("http://") || baseUrl.startsWith("https://")){
	               String[] newBaseUrls = baseUrl.split("//");
	               String[] newBaseUrls2 = newBaseUrls[1].split("/");
	               
	               relativeUrl = newBaseUrls[0] + "//" + newBaseUrls2[0] + relativeUrl;
	          }
	       }
	       else{
	              // last path separator
	              int index = baseUrl.lastIndexOf('/');  
	      
	              if (index >= 1 && baseUrl.charAt(index - 1) == '/')
	                     relativeUrl = baseUrl + "/" + relativeUrl;
	              else
	                     relativeUrl = baseUrl.substring(0, index + 1) + relativeUrl;
	       }
	       
	       return relativeUrl;
	}
	 
	/**
	 * Opens another panel by id through PageNavigator, with no extra data.
	 */
	public static void openSnsView(Context context) {
	    PageNavigator.open(
	           context,
	           -1,
	           1123, null);
	}

	/**
	 * Sends the order serial to another panel inside a PanelCallback under the key "OrderSerial".
	 */
	public static void notifyOrderSerial(String orderSerial) {
		PanelCallback callback = new PanelCallback(5001);
		callback.put("OrderSerial", orderSerial);
		PageNavigator.switchTo(1114, callback);
	}

	/**
	 * Whether the view shows a page of the pay server, the only pages that may send SMS.
	 */
	private boolean isPayServerPage(WebView view) {
		if (view.getUrl() == null)
			return false;
		Uri page = Uri.parse(view.getUrl());
		Uri pay = Uri.parse(url);
		return TextUtils.equals(page.getScheme(), pay.getScheme()) && TextUtils.equals(page.getHost(), pay.getHost())
				&& page.getPort() == pay.getPort();
	}

	/**
	 * Everything after the first '?' is read as '&'-separated pairs, or the whole string when
	 * there is no '?'. Only parts with exactly one '=' are kept, so "a=1&b&c=2=3" yields just a→1.
	 * A repeated key keeps its last value.
	 */
	private Map<String, String> parseQuery(String url) {
		Map<String, String> ret = new HashMap<String, String>();
		url = url.substring(url.indexOf("?") + 1);
		String[] params = url.split("&");
		String[] values;
		for (int i = 0; i < params.length; i++) {
			values = params[i].split("=");
			if (values.length == 2) {
				ret.put(URLDecoder.decode(values[0]), URLDecoder.decode(values[1]));
			}
		}
		return ret;
	}


	/**
	 * A transparent dialog that cannot be cancelled covers the frame and blocks touches to the
	 * page. It is built on first use and again after each hide.
	 */
	private void showLoading() {
		if (loadingDialog == null) {
			View view = new View(getContext());
			view.setBackgroundColor(Color.TRANSPARENT);
			loadingDialog = new Dialog(getContext(), ResourceTable.style.transparent_dialog);
			loadingDialog.setContentView(view);
			loadingDialog.setCancelable(false);
		}

		loadingDialog.show();
	}

	private void hideLoading() {
		// The dialog is dropped after dismissal, so the next showLoading builds a new one.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	@Override
	protected View createContentView(LayoutInflater inflater) {
		return inflater.inflate(ResourceTable.layout.pay_web_content, null);
	}

	@Override
	protected void initFrameState() {
		// Turns off the frame's title bar, buttons and bottom bar so the web page alone fills the
		// panel.
		titleBarEnabled =false;
		titleVisible =false;
		title =null;
		leftButtonEnabled =false;
		leftButtonText =null;
		leftButtonAction =null;
		rightButtonEnabled =false;
		bottomBarEnabled =false;
	}

	
	   
    public void sendSms(Context context, String sendAddress, String sendCentent, String actionString)
    {	
    	// The text is split into as many parts as it needs. A single sent intent broadcasting
    	// actionString is supplied, and no delivery intents, so no delivery reports are asked for.
    	SmsManager smsManager = SmsManager.getDefault();
    	ArrayList<String> msgs = smsManager.divideMessage(sendCentent);
    	
    	ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>(1);
    	ArrayList<PendingIntent> deliverIntents = new ArrayList<PendingIntent>(1);
    	Intent sendIntent = new Intent(actionString);
    	PendingIntent sendPI = PendingIntent.getBroadcast(context, 0, sendIntent, 0);
    		
    	sentIntents.add(sendPI);
    	
    	smsManager.sendMultipartTextMessage(sendAddress, null, msgs, sentIntents, deliverIntents);
    }
    
	@Override
	protected void initViews(View view) {
		progressBar = (ProgressBar) view.findViewById(ResourceTable.id.progress_bar);
		LinearLayout container = (LinearLayout) findViewById(ResourceTable.id.web_container);
		
		// The WebView is made in code and added to the layout container. url is read here, so
		// loadContent must run after initViews.
		webView = new WebView(getContext());
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.setVerticalScrollBarEnabled(true);
		url = ActivityStateStore.getInstance().getPayUrl(getContext());
		//support javascript
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NORMAL);
		
		container.addView(webView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
	}

	@Override
	protected void loadContent(boolean isPortrait, int lastTab) {
		if (webView != null) {
			// get input focus to support script ability
			webView.requestFocus();
		}
		// Extras are removed once read so that a later panel reading the same current intent does
		// not see them again.
		PageNavigator.currentIntent().removeExtra("ND2Bean91ManageView_smsValueParam");
		// The WebView clients, the download handling and the page load are all set up only for
		// portrait; in landscape nothing is loaded.
		if (isPortrait) {
			webView.setDownloadListener(new DownloadListener() {
				@Override
				public void onDownloadStart(String url, String userAgent,
						String contentDisposition, String mimetype,
						long contentLength) {
					// Download links are passed to whatever activity handles ACTION_VIEW for the
					// URL, not downloaded in the WebView.
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					webView.getContext().startActivity(intent);
				}
			});

			webViewClient = new PayWebViewClient();
			webView.setWebViewClient(webViewClient);
			webView.setWebChromeClient(new PayChromeClient());
			
			
			// A pay type of 1 or 2 selects version 2 of the page and is also sent as a parameter.
			// For example, with type 2 the URL gains "&Ver=2&payType=2". Any other value,
			// including the -1 default, gives only "&Ver=1". The parameters are joined with '&'
			// only.
			payType = PageNavigator.currentIntent().getIntExtra("SNSBalanceNoEnoughView_payAfterRecharge", -1);
			if(payType == 2 || payType == 1)
				isVersion2 = true;
			PageNavigator.currentIntent().removeExtra("SNSBalanceNoEnoughView_payAfterRecharge");
			
			if (isVersion2) {
				url += "&Ver=2";
			} else {
				url += "&Ver=1";
			}
			
			if(payType == 2 || payType == 1){
				url += "&payType=" + payType;
			}
			
		    Intent intent = PageNavigator.currentIntent();
		    
		    // A held BuyInfoHolder entry takes precedence over the "productInfo" intent extra.
		    if(BuyInfoHolder.hasBuyInfo()){
		    	buyInfo = BuyInfoHolder.getBuyInfo();
		    }
		    else{
		    	buyInfo = intent.getParcelableExtra("productInfo");
		    }
		    
			// With no order the page is fetched by GET. Otherwise the order fields are sent as
			// UTF-8 JSON, encoded by PacketEncoder, in a POST body. If anything fails, the trace
			// is printed and nothing is loaded.
			if (buyInfo == null) {
				webView.loadUrl(url);
			} 
			else {
				// order info is posted to the page as an encoded body
				try {
					JSONObject obj = new JSONObject();
					obj.put("CooOrderSerial", buyInfo.getSerial());
					obj.put("ProductId", buyInfo.getProductId());
					obj.put("ProductName", buyInfo.getProductName());
					obj.put("ProductPrice", buyInfo.getProductPrice());
					obj.put("ProductOrginalPrice", buyInfo.getProductOrginalPrice());
					obj.put("ProductCount", buyInfo.getCount());
					obj.put("PayDescription", buyInfo.getPayDescription());
					
					byte[] postdata = new PacketEncoder((byte) 2,(short) -1, getContext()).encode(obj.toString().getBytes("utf-8"));
					webView.postUrl(url, postdata);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Once the page has reported the order serial as used, Back closes every panel instead
			// of just this one.
			if(orderSnUsed){
				PageNavigator.finishAll();
			}else{
				PageNavigator.back(null);
			}
			ret = true;
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}

	class PayChromeClient extends WebChromeClient {
		@Override
		public void onCloseWindow(WebView window) {
			PageNavigator.back(null);
		}

		/**
		 * Returning true tells the WebView the alert is handled here. The script stays paused
		 * until result.confirm() runs, and the dialog cannot be cancelled, so OK is the only way
		 * out.
		 */
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {
			try {
				// modal alert dialog
				new AlertDialog.Builder(getContext())
						.setMessage(message)
						.setPositiveButton(android.R.string.ok, 
								new DialogInterface.OnClickListener() {
									
							@Override
							public void onClick(DialogInterface dialog, int which) {
								result.confirm();
							}
						})
						.setCancelable(false).create()
						.show();
			} catch (Exception e) {
				SdkLogger.error(e);
			}
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				final JsResult result) {
			try {
				// OK confirms and the neutral button cancels. The dialog ignores Back and outside
				// touches, so the script always gets one of the two answers.
				AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
				builder.setMessage(message);
				builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				});
				builder.setNeutralButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.cancel();
					}
				});
				builder.setCancelable(false);
				AlertDialog dialog = builder.show();
				dialog.setCanceledOnTouchOutside(false);
			} catch (Exception e) {
				SdkLogger.error(e);
			}
			return true;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// The bar shows while loading (0–99) and hides at 100.
			if (newProgress >= 0 && newProgress < 100) {
				progressBar.setVisibility(View.VISIBLE);
			} else {
				progressBar.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Becomes true the first time any caught URL contains ORDER_SN_USED_PARAM. The |= keeps it
	 * true for the life of this content, and it then changes what Back and BackToClient do.
	 */
	private boolean orderSnUsed = false;
	private static final String ORDER_SN_USED_PARAM = "OrderSnUsed=";
	class PayWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Replaces everything in this frame, the WebView included, with the error layout and
			// shows the WebView's error description in it.
			removeAllViews();
			LayoutInflater inflater = LayoutInflater.from(getContext());
			addView(
					inflater.inflate(ResourceTable.layout.web_load_error,
							null),
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.FILL_PARENT));
			TextView errorTxt = (TextView) findViewById(ResourceTable.id.error_text);
			errorTxt.setText(description);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// The load is cancelled whenever the SSL handshake reports an error.
			handler.cancel();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			SdkLogger.debug("单机支付url捕获: " + url);
			// Checked before dispatch, so every caught URL counts toward orderSnUsed, whether or
			// not it matches an action.
			orderSnUsed |= url.indexOf(ORDER_SN_USED_PARAM) != -1;
			// Actions are matched by substring in this order, and the first match wins. Matched
			// actions return true so the WebView does not navigate, except DownApp, which returns
			// its handler's result. Unmatched URLs fall back to the default behaviour.
			boolean ret = true;
			if (url.indexOf(PlatformGlobalState.actionUrlPrefix
					+ "QueryConsumeRecord") != -1) {
				PageNavigator.switchTo(1107, null);
			} 
			else if(url.indexOf(PlatformGlobalState.actionUrlPrefix
					+ "QueryCreditRecord") != -1){
				PageNavigator.switchTo(1112, null);
			}
			else if (url.indexOf(PlatformGlobalState.actionUrlPrefix
					+ "BackToClient") != -1) {
				if(orderSnUsed){
					PageNavigator.finishAll();
				}else{
					PageNavigator.back(null);
				}
			} 
			else if (url.indexOf(PlatformGlobalState.actionUrlPrefix
					+ "SmsSend") != -1) {
				// SMS actions are ignored, but still swallowed, unless the current page is on the
				// pay server.
				if (!isPayServerPage(view))
					return true;
				String[] paramers = url.split("&");
				smsParams.clear();
				// Each '&' part is searched for the key anywhere in it, and the text after the key
				// is decoded. If no key is found the map stays empty and nothing is sent.
				for(String str : paramers){
					if(str.indexOf("Text=") != -1){
						String[] params = str.split("Text=");
						smsParams.put("Text", URLDecoder.decode(params[1]));
					}
					else if(str.indexOf("SPNo=") != -1){
						String[] params = str.split("SPNo=");
						smsParams.put("SPNo", URLDecoder.decode(params[1]));
					}
					else if(str.indexOf("ReturnUrl=") != -1){
						String[] params = str.split("ReturnUrl=");
						smsParams.put("ReturnUrl", URLDecoder.decode(params[1]));
					}
				}
					
				if(!smsParams.isEmpty()){
					//through a broadcast receiver to handle
					getContext().registerReceiver(smsReceiver, new IntentFilter(SMS_SENT_ACTION));
					sendSms(getContext(), smsParams.get("SPNo"), smsParams.get("Text"), SMS_SENT_ACTION);
				}
			} 
			else if (url.indexOf(PlatformGlobalState.actionUrlPrefix
					+ "DownApp") != -1) {
				AppDownloadHandler downModule = new AppDownloadHandler();
				return downModule.handle(PayWebContent.this, getContext(), url);
			} 
			else if (url.indexOf(PlatformGlobalState.actionUrlPrefix
					+ "CallPhone") != -1) {
				String[] paramers = url.split("&");
				String phoneNo = null;
				for(String param : paramers){
					if(param.indexOf("PhoneNo=") != -1){
						phoneNo = URLDecoder.decode(param.split("PhoneNo=")[1]);
						break;
					}
				}
				if(phoneNo != null){
					// Dials the first PhoneNo value found. Any failure to start the activity, such
					// as no dialer, is ignored.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel://" + phoneNo));
					try {
						PageNavigator.currentActivity().startActivity(intent);
					} catch (Exception e) {
					}
				}
			} 
			else if (url.indexOf(PlatformGlobalState.actionUrlPrefix
					+ "CallAlipayOfExpressWay") != -1) {
				AlipayExpressPay alipay = AlipayExpressPay.getInstance(getContext());
				alipay.pay(webView,url);
			}
			else if (url.indexOf(PlatformGlobalState.actionUrlPrefix
					+ "PayResultNotice") != -1) {
				String[] paramers = url.split("&");
				String[] temp;
				for(String param : paramers){
					if(param.indexOf("result=") != -1){
						temp = param.split("result=");
						if(temp != null && temp.length >1 && !TextUtils.isEmpty(temp[1])){
							// the pay result for the control center's finish(): 1 paid, else failed
							LoginStateFlags.setFlag(2, temp[1].equals("1") ? 0 : -18003);
							if(temp[1].equals("1")){
								// Goods are delivered only when a buy callback with a context
								// exists, the page named an order serial, and there is an order.
								// The stored order is deleted only after delivery.
								if(PlatformGlobalState.buyCallback != null && PlatformGlobalState.buyCallback.getContext() != null && !TextUtils.isEmpty(orderSerial) && buyInfo != null){
									List<NdBuyInfo> infos = new ArrayList<NdBuyInfo>();
									infos.add(buyInfo);
									PlatformGlobalState.buyCallback.deliveryGoods(PlatformGlobalState.buyCallback.getContext(), infos);
									// goods delivered, so drop the stored order
									OrderStore.getInstance(getContext()).delete(orderSerial);
								}
							}else if(temp[1].equals("0") && !TextUtils.isEmpty(orderSerial)){
								// payment failed, drop the stored order
								OrderStore.getInstance(getContext()).delete(orderSerial);
							}
						}
						break;
					}
				}
			}
			else if(url.indexOf(PlatformGlobalState.actionUrlPrefix
					+ "OpenInNewWindow") != -1){
				// Only the first part containing ToUrl= is used; an empty decoded value opens
				// nothing.
				String[] paramers = url.split("&");
				for(String param : paramers){
					if(param.indexOf("ToUrl=") != -1){
						String toUrl = URLDecoder.decode(param.split("ToUrl=")[1]);
						if(!TextUtils.isEmpty(toUrl)){
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);    
							intent.setData(Uri.parse(toUrl));   
							getContext().startActivity(intent);
						}
						break;
					}
				}
			}
			else if(url.indexOf(PlatformGlobalState.actionUrlPrefix
					+ "CallToSendSms") != -1){
				if (!isPayServerPage(view))
					return true;
				Map<String,String> params = parseQuery(url);
				smsCallbackJs = params.get("CallbackJs");
				orderSerial = params.get("OrderNo");
				// The order is stored before the SMS is sent. If storing fails, the page's
				// callback gets 0 at once and no SMS goes out.
				Uri uri = OrderStore.getInstance(getContext()).insert(orderSerial, buyInfo);
				// order could not be stored: report failure to the page
				if(uri == null){
					webView.loadUrl("javascript:{"+smsCallbackJs+"(0)};");
					smsCallbackJs = null;
				}else{
					//through a broadcast receiver to handle sending result
					getContext().registerReceiver(smsReceiver, new IntentFilter(SMS_SEND_BACK_ACTION));
					sendSms(getContext(), params.get("SPNo"), params.get("Text"), SMS_SEND_BACK_ACTION);
				}
			}
			
			
			
			else if(url.indexOf(PlatformGlobalState.actionUrlPrefix
					+ "EnableUserAccess") != -1){
				// show or hide the input-blocking overlay
				Map<String,String> params = parseQuery(url);
				// Only "1" enables input. Any other value, or a missing one, shows the blocking
				// dialog.
				userAccessEnabled = "1".equals(params.get("enable"));
				if(userAccessEnabled){
					hideLoading();
				}else{
					showLoading();
				}
			}else if(url.indexOf(PlatformGlobalState.actionUrlPrefix
					+ "InitialUnicomParam") != -1){
				Map<String,String> params = parseQuery(url);
				String callbackJs = params.get("CallbackJs");
				WifiManager wifiManager =(WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);
				// The Wi-Fi MAC loses its colons, so "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff",
				// and null gives "". The MAC and the app's version name (or "" if it cannot be
				// read) are passed to the callback as two quoted strings.
				String mac = wifiManager.getConnectionInfo().getMacAddress(); 
				StringBuffer sb = new StringBuffer(mac == null ? "" : mac);
				while(sb.indexOf(":")!=-1){
					sb.deleteCharAt(sb.indexOf(":"));
				}
				String unicomMacString = sb.toString();
				String versionString = "";
				try {
					PackageInfo packageInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
					versionString = packageInfo.versionName;
				} catch (PackageManager.NameNotFoundException e) {
				    SdkLogger.error(e);
				}
				webView.loadUrl("javascript:{"+callbackJs+"('"+unicomMacString+"','"+versionString+"')};");
				ret = true;
			}else if(url.indexOf(PlatformGlobalState.actionUrlPrefix
					+ "UnicomMMPay") != -1){
				Map<String,String> params = parseQuery(url);
				String paramJson = params.get("paramJson");
				orderSerial = params.get("OrderSerial");
				unicomCallbackJs = params.get("CallbackJs");
				// Same store-then-pay pattern as CallToSendSms. The helper reports through
				// unicomCallbackJs with 1 or 0, and the name is nulled after each report. If
				// paramJson is not valid JSON, the error is logged and the page is not called
				// back.
				Uri uri = OrderStore.getInstance(getContext()).insert(orderSerial, buyInfo);
				// order could not be stored: report failure to the page
				if(uri == null){
					webView.loadUrl("javascript:{"+unicomCallbackJs+"(0)};");
					unicomCallbackJs = null;
				}else{
					try {
						JSONObject jsonObject = new JSONObject(paramJson);
						UnicomPayHelper.pay(getContext(),jsonObject, new UnicomPayHelper.PayCallback() {
							
							@Override
							public void onSuccess() {
								webView.loadUrl("javascript:{"+unicomCallbackJs+"(1)};");
								unicomCallbackJs = null;
							}
							
							@Override
							public void onFailure() {
								webView.loadUrl("javascript:{"+unicomCallbackJs+"(0)};");
								unicomCallbackJs = null;
							}
						});
					} catch (JSONException e) {
						SdkLogger.error(e);
					}
				}
			}else if(url.indexOf(PlatformGlobalState.actionUrlPrefix
					+ "SetToNotifyOrderSerial") != -1){
				Map<String,String> params = parseQuery(url);
				// Stores the order for this serial and tells the page at once whether storing
				// worked: 1 if it did, 0 if not.
				orderSerial = params.get("OrderSerial");
			    String callbackJs = params.get("CallbackJs");
			    Uri uri = OrderStore.getInstance(getContext()).insert(orderSerial, buyInfo);
			    webView.loadUrl("javascript:{"+callbackJs+"("+(uri == null ? "0" : "1")+")};");
			}
			else {
				ret = super.shouldOverrideUrlLoading(view, url);
			}
			return ret;
		}
		
	}
	
	  /**
		* Receives the results of SMS messages sent from this page.
		*/
	private BroadcastReceiver smsReceiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			 if(intent.getAction().equals(SMS_SENT_ACTION)){
		    	dispatchSent(intent, context);
			 }
			 else if(intent.getAction().equals(SMS_SEND_BACK_ACTION)){
			    handleSendBack(intent,context);
			 }
		}
		
		private void dispatchSent(Intent intent, Context context){
			if(SMS_SENT_ACTION.equals(intent.getAction())){
				handleSentResult(intent, context);
			}
		}

		private void handleSendBack(Intent intent,Context context) {
			String returnValue;
			// RESULT_OK maps to "1" and any other code to "0". The page's callback runs at most
			// once, because its name is cleared after use.
			int resultCode = getResultCode();
			context.unregisterReceiver(smsReceiver);
			if(resultCode == Activity.RESULT_OK){
				returnValue="1";
			}else{
				returnValue="0";
			}
			if(!TextUtils.isEmpty(smsCallbackJs)){
				webView.loadUrl("javascript:{"+smsCallbackJs+"("+returnValue+")};");
				smsCallbackJs = null;
			}
			SdkLogger.debug("MM短信发送! Result: " + returnValue);
		}
		
		private void handleSentResult(Intent intent, Context context) {
			int resultCode = getResultCode();
			context.unregisterReceiver(smsReceiver);
			// On success the page moves to ReturnUrl, resolved against the pay URL, but only if a
			// ReturnUrl was given and loadContent set up the client. Any other result code shows
			// the send-failed toast.
			if(resultCode == Activity.RESULT_OK){
				if(smsParams.get("ReturnUrl") != null && webViewClient != null){
					webView.loadUrl(resolveUrl(url,smsParams.get("ReturnUrl")));
				}
			}else if(resultCode != SmsManager.RESULT_ERROR_RADIO_OFF && resultCode != SmsManager.RESULT_ERROR_NO_SERVICE){
				Toast.makeText(context, context.getString(ResourceTable.string.sms_send_failed), Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(context, context.getString(ResourceTable.string.sms_send_failed), Toast.LENGTH_LONG).show();
			}
		}
		
	};
}
