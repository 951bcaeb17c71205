/*
 * Static bridge between the game and the NdCommplatform SDK. It initialises the SDK once, logs in,
 * switches accounts, pays, invites and fetches friends, and reports results to native code through
 * FBUtil.nativeCallCpp or nativeSendQHFriendsList. State lives in static fields shared by all
 * calls, notably the logged-in uid, the toolbar and its shown flag, and showSdkResume with
 * isAppForeground, which doSdkStop and doSdkResume use to decide when to call ndPause. initSDK
 * must run first: a successful init leads to login, and a failed init kills the process.
 */
package com.valnofen.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.nd.commplatform.NdCallbackListener;
import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.NdMiscCallbackListener;
import com.nd.commplatform.NdPageCallbackListener;
import com.nd.commplatform.OnInitCompleteListener;
import com.nd.commplatform.entry.NdAppInfo;
import com.nd.commplatform.entry.NdBaseUserInfo;
import com.nd.commplatform.entry.NdBuyInfo;
import com.nd.commplatform.entry.NdFriendUserInfo;
import com.nd.commplatform.entry.NdLoginStatus;
import com.nd.commplatform.entry.NdPageList;
import com.nd.commplatform.entry.NdPagination;
import com.nd.commplatform.gc.widget.NdToolBar;
import com.xingcloud.happyfarm.Main;
import com.xingcloud.happyfarm.util.FBFriendPoj;
import com.xingcloud.happyfarm.util.FBUtil;
import com.xingcloud.happyfarm.util.FormulaUtil;
import com.xingcloud.happyfarm.util.GameContext;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Android91BaseUtil {

	/**
	 * Read from Main once at class load; every SDK call and toast uses this context.
	 */
	private static Activity ctx = Main.getInstance();

	/**
	 * Guards ndInit so repeated initSDK calls do not initialise again. It is set before init
	 * completes, so a second call made during init is also skipped.
	 */
	private static Boolean hasInited = false;

	private static String uid;

	private static NdMiscCallbackListener.OnLoginProcessListener mOnLoginProcessListener;

	private static NdMiscCallbackListener.OnSwitchAccountListener mOnSwitchAccountListener;

	private static ProgressDialog progressDialog;

	private static NdToolBar toolBar = null;

	private static String oldUid = "";

	/**
	 * doSdkResume calls ndPause only when this is true and isAppForeground is false.
	 */
	private static Boolean showSdkResume = false;

	private static Boolean isAppForeground = true;

	private static NdBuyInfo buyInfo = null;// 游戏商品信息

	/**
	 * Records whether the current toolBar has been shown, so show runs once per created toolbar.
	 */
	private static boolean showed = false;

	public static void initSDK() {
		Log.d("", "initSDK::::ctx" + ctx);
		NdCommplatform.getInstance().ndSetScreenOrientation(0);

		OnInitCompleteListener mOnInitCompleteListener = new OnInitCompleteListener() {
			@Override
			protected void onComplete(int ndFlag) {
				// Flag 0 continues to login; any other init result ends the process.
				switch (ndFlag) {
				case 0:
					doSdkLogin();
					break;
				default:
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
					break;
				}
			}
		};
		NdAppInfo appInfo = new NdAppInfo();
		appInfo.setCtx(ctx);
		appInfo.setAppId(Constant.appID_91);
		appInfo.setAppKey(Constant.appKEY_91);
		appInfo.setNdVersionCheckStatus(0);

		if (!hasInited) {
			NdCommplatform.getInstance().ndInit(ctx, appInfo,
					mOnInitCompleteListener);
			hasInited = true;
		}
		// Runs on every call, so the toolbar exists before login; with no uid yet it is hidden.
		showToolBar();
	}

	public static void doSdkLogin() {
		accountLogin();
	}

	/*
	 * 账号登录
	 */
	private static void accountLogin() {
		// Posted to the game activity's UI thread because the loading dialog and the login page
		// are UI work, which lets this be called from any thread.
		GameContext.getActivityInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					showLoading();
					mOnLoginProcessListener = new NdMiscCallbackListener.OnLoginProcessListener() {
						@Override
						public void finishLoginProcess(int code) {
							hideLoading();
							tipsLoginCode(code);
						}
					};
					NdCommplatform.getInstance().ndLogin(ctx,
							mOnLoginProcessListener);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private static void initSwitchAccountListener() {
		mOnSwitchAccountListener = new NdMiscCallbackListener.OnSwitchAccountListener() {
			@Override
			public void onSwitchAccount(int code) {
				// -50 and -51 are logout notices. Only -51 also calls unregister, which kills the
				// process after the SDK exit completes.
				if (code == -50) {
					Toast.makeText(ctx, "玩家将要注销帐号", Toast.LENGTH_SHORT)
							.show();
				} else if (code == -51) {
					Toast.makeText(ctx, "游戏将重新启动", Toast.LENGTH_SHORT).show();
					unregister();
				} else if (code == 0) {
					Toast.makeText(ctx, "新帐号登录成功", Toast.LENGTH_SHORT).show();
				} else if (code == -12) {
					Toast.makeText(ctx, "取消帐号登录", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(ctx, "帐号登录失败", Toast.LENGTH_SHORT).show();
				}
			}
		};
		NdCommplatform.getInstance().setOnSwitchAccountListener(
				mOnSwitchAccountListener);
	}

	/**
	 * Maps a login result to a toast and a LOGIN call to native code. The uin is sent on account
	 * login, guest login or code -31, and FAIL is sent on -12 or any other code. Only account
	 * login stores uid, shows the toolbar and registers the switch-account listener. Code 0 with
	 * any other login status gives an empty toast and no native call.
	 */
	private static void tipsLoginCode(int code) {
		showSdkResume = false;
		String tip = "";
		Log.d("", "code::::" + code);
		if (code == 0) {
			if (NdCommplatform.getInstance().ndGetLoginStatus() == NdLoginStatus.AccountLogin) {
				tip = "账号登录成功";
				uid = NdCommplatform.getInstance().getLoginUin();
				Log.d("tag", "uin:" + uid);
				FBUtil.nativeCallCpp("LOGIN", uid);
				showToolBar();
				initSwitchAccountListener();
			} else if (NdCommplatform.getInstance().ndGetLoginStatus() == NdLoginStatus.GuestLogin) {
				tip = "游客登录成功";
				FBUtil.nativeCallCpp("LOGIN", NdCommplatform.getInstance().getLoginUin());
			}
		} else if (code == -12) {
			tip = "取消账号登录";
			FBUtil.nativeCallCpp("LOGIN", "FAIL");
		} else if (code == -31) {
			tip = "游客转正成功";
			FBUtil.nativeCallCpp("LOGIN", NdCommplatform.getInstance().getLoginUin());
		} else {
			tip = "登录失败，错误代码：" + code;
			FBUtil.nativeCallCpp("LOGIN", "FAIL");
		}

		Toast.makeText(ctx, tip, Toast.LENGTH_SHORT).show();
	}

	protected static void showLoading() {
		progressDialog = new ProgressDialog(ctx);
		progressDialog.setMessage("正在加载...");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	protected static void hideLoading() {
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
	}

	public static void doSdkSwitchAccount() {
		GameContext.getActivityInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					change();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private static void change() {
		showSdkResume = false;
		oldUid = NdCommplatform.getInstance().getLoginUin();
		NdCommplatform.getInstance().ndSwitchAccount(ctx,
				new NdMiscCallbackListener.OnLoginProcessListener() {
					@Override
					public void finishLoginProcess(int code) {
						// 根据错误码处理登陆成功或者失败
						if (code == 0) {
							String userId = NdCommplatform.getInstance()
									.getLoginUin();

							// The new uin is reported only when it differs from the uin saved
							// before switching, so picking the same account again sends nothing.
							if (oldUid == null || !oldUid.equals(userId)) {
								Log.d("ndSwitchAccount", "ndSwitchAccount::::success"
										+ userId);
								FBUtil.nativeCallCpp("SWITCHACCOUNT", userId);
							}
						} else if (code == -12) {
							Log.d("ndSwitchAccount", "ndSwitchAccount::::cancel");
							FBUtil.nativeCallCpp("SWITCHACCOUNT", "FAIL");
						} else
						{
							Log.d("ndSwitchAccount", "ndSwitchAccount::::fail");
							FBUtil.nativeCallCpp("SWITCHACCOUNT", "FAIL");
						}
						showSdkResume = false;
					}
				});
	}

	public static void doSdkBuy(String ids, String prices, String name) {
		buyInfo = new NdBuyInfo();
		// A random UUID with its dashes removed gives a 32-character hex serial for each purchase.
		UUID uuid = UUID.randomUUID();
		String myRandom = uuid.toString();// 创建唯一UUID字符串
		myRandom = myRandom.replace("-", "");
		// name is split two characters before its end: "100ab" gives count "100" and product name
		// "ab". cash_6 and cash_7 replace both with a count of 1. Other ids need a prefix that
		// parses as an int, or parseInt throws.
		String countString = name.substring(0, name.length() - 2);
		String productName = name.substring(countString.length());
		float count;
		
		if (ids.equals("cash_6")) {
			productName = "新手成长基金";
			countString = "1";
			count = 1;
		} else if(ids.equals("cash_7")) {
			productName = "超短限时优惠";
			countString = "1";
			count = 1;
		} else {
			count = Integer.parseInt(countString);
		}
		
		double price = Integer.parseInt(prices);
		// The unit price is the total over the count: prices "600" with count 100 gives 6.0.
		double productPrice = price / count;
		buyInfo.setProductPrice(productPrice);
		buyInfo.setProductName(productName);
		buyInfo.setPayDescription(name);
		buyInfo.setCount(Integer.parseInt(countString));
		buyInfo.setProductId(ids);
		buyInfo.setSerial(myRandom);// 购买序列号为随机生成
		// Set before the pay page opens, so a background stop during payment lets doSdkResume call
		// ndPause.
		showSdkResume = true;
			int aError = NdCommplatform.getInstance().ndUniPay(
					buyInfo, ctx,
					new NdMiscCallbackListener.OnPayProcessListener() {
						@Override
						public void finishPayProcess(int code) {
							if (code == 0) {
								// 充值成功
								String productId = buyInfo.getProductId();
								// Only success reaches native code, through PAY with the product
								// id; failures and cancels just show a toast.
								FBUtil.nativeCallCpp("PAY", productId);
								Toast.makeText(ctx, "购买成功", Toast.LENGTH_SHORT)
										.show();
							} else if (code == -18003) {
								Toast.makeText(ctx, "购买失败", Toast.LENGTH_SHORT)
										.show();
							} else if (code == NdCommplatform.PAY_CANCEL) {
								Toast.makeText(ctx, "取消", Toast.LENGTH_SHORT)
										.show();
							} else {
								Toast.makeText(ctx, "购买失败" + code,
										Toast.LENGTH_SHORT).show();
							}
							// 清理购买信息对象
							buyInfo = null;
							showSdkResume = false;
						}
					});
			// A nonzero return means the SDK rejected the order at once, so the resume flag is
			// reset here and a format error toast is shown.
			if (aError != 0) {
				showSdkResume = false;
				Toast.makeText(ctx, "您输入的商品信息格式不正确", Toast.LENGTH_SHORT).show();
			}
	}

	public static void doSdkInviteFriend() {
		showSdkResume = false;
		String text = "我玩了一下最新版的农场偷菜，太赞了，你也来试试吧。";
		NdCommplatform.getInstance().ndInviteFriend(text, ctx);
	}

	public static void doSdkStop() {
		// Only a stop that leaves the app in the background sets these flags; a stop while the app
		// is still in front changes nothing.
		if (!FormulaUtil.isAppOnForeground(ctx)) {
			isAppForeground = false;
			showSdkResume = true;
		}
	}

	private static void showToolBar() {
		Log.d("toolBar", "toolBar::::hasInited" + hasInited);
		if (toolBar == null) {
			Log.d("toolBar", "toolBar::::create");
			toolBar = NdToolBar.create(ctx, 4);
			showed = false;
		}

		// With a non-empty uid the toolbar is shown once per toolbar; without one it is hidden on
		// each call.
		if (uid != null && uid.length() > 0) {
			if (!showed) {
				Log.d("toolBar", "toolBar::::show");
				showed = true;
				toolBar.show();
			}
		} else {
			Log.d("toolBar", "toolBar::::hide");
			toolBar.hide();
		}
	}

	public static void doSdkResume() {
		// Proceeds only after a background doSdkStop, and only if nothing has since cleared
		// showSdkResume, such as login, a switch or an invite. isAppForeground is then reset, so
		// the next resume skips until another background stop.
		if (showSdkResume && !isAppForeground) {
			NdCommplatform.getInstance().ndPause(new NdPageCallbackListener.OnPauseCompleteListener(ctx) {
				@Override
				public void onComplete() {
				}
			});
			isAppForeground = true;
			showSdkResume = true;
		}
	}

	public static void doSdkDestory() {
		unregister();
	}

	public static void unregister() {
		GameContext.getActivityInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					NdCommplatform.getInstance().ndExit(
							new NdPageCallbackListener.OnExitCompleteListener(ctx) {
								@Override
								public void onComplete() {
									// The process is killed only once the SDK exit completes.
									android.os.Process.killProcess(android.os.Process
											.myPid());
									System.exit(0);
								}
							});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public static void doSdkGetFriend() {
		NdPagination pagination = new NdPagination();
		// Only the first page, of up to 10 friends, is requested.
		pagination.setPageIndex(1);
		pagination.setPageSize(10);
		NdCallbackListener<NdPageList<NdFriendUserInfo>> callback = new NdCallbackListener<NdPageList<NdFriendUserInfo>>() {
			@Override
			public void callback(int flag,
					NdPageList<NdFriendUserInfo> ndFriendList) {
				switch (flag) {
				case 0:
					// Other flags and a null list are dropped without reaching native code.
					if (ndFriendList != null) {
						List<NdFriendUserInfo> friendList = ndFriendList
								.getList();
						FBUtil.nativeSendQHFriendsList(getFriendList(friendList));
					}
					break;
				}
			}
		};

		Log.d("", "" + ctx);
		NdCommplatform.getInstance()
				.ndGetMyFriendList(pagination, ctx, callback);
	}

	private static ArrayList<FBFriendPoj> getFriendList(List<NdFriendUserInfo> friendList) {
		ArrayList<FBFriendPoj> fbAppFriendPojs = new ArrayList<FBFriendPoj>();
		if (friendList != null) {
			try {
				for (NdFriendUserInfo ndFriendUserInfo : friendList) {
					FBFriendPoj poj = new FBFriendPoj();
					NdBaseUserInfo info = ndFriendUserInfo.getBaseUserInfo();
					// Native code receives ids made of baidu91 and the uin, and the picture field
					// carries the checksum value.
					poj.setUserid("baidu91" + info.getUin());
					poj.setUsername(info.getNickName());
					poj.setPicture(info.getCheckSum());
					poj.setScore(ndFriendUserInfo.getPoint());
					fbAppFriendPojs.add(poj);
					Log.d("SdkUserBaseUtil", "get fb friend id " + poj.getUserid()
							+ " name:" + poj.getUsername() + "avatar:"
							+ poj.getPicture() + "score:" + poj.getScore());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return fbAppFriendPojs;
	}

}
