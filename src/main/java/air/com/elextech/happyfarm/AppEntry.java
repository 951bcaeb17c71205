package air.com.elextech.happyfarm;

import air.HappyFarmForAd91.R;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;

import cocos2dx.ext.Jni;

import com.valnofen.sdk.Android91BaseUtil;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.LoginButton;
import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.NdPageCallbackListener;
import com.xingcloud.happyfarm.Main;
import com.xingcloud.happyfarm.util.AOEUtil;
import com.xingcloud.happyfarm.util.DeviceUtil;
import com.xingcloud.happyfarm.util.FBUtil;
import com.xingcloud.happyfarm.util.GameContext;
import com.xingcloud.happyfarm.util.NotifyUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class AppEntry extends Main {
	private boolean fbIsResumed = false;
	SessionState state;
	boolean isFBStateChange = false;

	private boolean gpIsResumed = false;

	private static int gameUid = -1;
	private static int index = -1;

	public static UiLifecycleHelper uiHelper;
	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			onSessionStateChange(session, state, exception);
		}
	};

	LoginButton loginButton;

	private void onSessionStateChange(Session session, SessionState state, Exception exception) {
		Log.d("AppEntry", "onSessionStateChange fbIsResumed=" + fbIsResumed);
		// Facebook state changes reach the game only between onResume and onPause, when
		// fbIsResumed is true.
		if (fbIsResumed) {
			if (state.isOpened())
				FBUtil.getMeAndAppFriendsList();
			else {
				FBUtil.setUserLoginFail();
			}
		}
	}

	private FacebookDialog.Callback dialogCallback = new FacebookDialog.Callback() {
		@Override
		public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
			Log.d("Facebook Share", String.format("Error: %s", error.toString()));
			Log.e("Facebook Share", String.format("Data: %s", data.toString()));
		}

		@Override
		public void onComplete(FacebookDialog.PendingCall pendingCall, final Bundle data) {
			Log.d("Facebook Share", "Success!");

			final String gesture = FacebookDialog.getNativeDialogCompletionGesture(data);
			Log.i("Facebook Share gesture", "" + gesture);
			// The share result is handed to the game on the GL thread. Any gesture other than
			// "post", including null, is reported as not shared.
			getInstance().runOnGLThread(new Runnable() {
				@Override
				public void run() {
					try {
						if (gesture != null) {
							if ("post".equals(gesture)) {
								Log.i("Facebook Share nativeShareSuccess", "Success!");
								FBUtil.nativeShareSuccess(true);
							} else if ("cancel".equals(gesture)) {
								Log.i("Facebook Share nativeShareSuccess", "Cancel");
								FBUtil.nativeShareSuccess(false);
							} else {
								FBUtil.nativeShareSuccess(false);
							}
						} else {
							FBUtil.nativeShareSuccess(false);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}

	};

	private static final int TAKE_PICTURE = 100;
	private static final int CHOOSE_PICTURE = 101;
	public static final String IMAGE_UNSPECIFIED = "image/*";
	private static final int CLIP_TAKEN_PICTURE = 102;
	private static final int CLIP_CHOOSED_PICTURE = 103;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d("", "initSDK::::onCreate");
		// Installed before super.onCreate so crashes during engine startup also reach this
		// handler.
		Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler(this));
		super.onCreate(savedInstanceState);
		instance = this;

		AOEUtil.doTest("app.onCreate:");
		AOEUtil.doAppStartLog();

		// Created before uiHelper.onCreate so the Facebook session can be restored from
		// savedInstanceState.
		uiHelper = new UiLifecycleHelper(this, callback);
		FBUtil.activeApp();
		uiHelper.onCreate(savedInstanceState);

		//get notification token
		NotifyUtil.getParseNotifyToken();
		//record log
		NotifyUtil.trackAppOpened(getIntent());

		if (Jni.isDebugMode) {
			try {
				PackageInfo info = getPackageManager().getPackageInfo(getApplication().getPackageName(),
						PackageManager.GET_SIGNATURES);
				// Debug builds log the Base64 SHA digest of each signing certificate. Lookup
				// failures are ignored.
				for (Signature signature : info.signatures) {
					MessageDigest md = MessageDigest.getInstance("SHA");
					md.update(signature.toByteArray());
					String keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
					Log.d("KeyHash:", keyHash);
				}
			} catch (PackageManager.NameNotFoundException e) {

			} catch (NoSuchAlgorithmException e) {

			}
		}

		// SDK exceptions are swallowed here and in the other lifecycle calls so they never abort
		// the activity callback.
		try {
			Android91BaseUtil.initSDK();
		} catch (Exception e) {
		}
	}

	@Override
	public void onResume() {
		Log.d("", "initSDK::::onResume0");
		super.onResume();
		uiHelper.onResume();
		FBUtil.activeApp();
		fbIsResumed = true;
		Log.d("AppEntry", "onResume");
		// _isPaused is set in onPause only when another package's activity is on top, and always
		// in onStop. The foreground signal is sent once per return, and the flag is cleared first.
		if (_isPaused) {
			_isPaused = false;
			DeviceUtil.setBackgroundToForeground(true);
		}
		try {
			Android91BaseUtil.doSdkResume();
		} catch (Exception e) {
		}
	}

	/**
	 * 描述：屏蔽物理返回键.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("", "initSDK::::onKeyDown");
		boolean result = true;
		// The back key is always consumed (result stays true). The activity finishes only after
		// the platform's exit flow completes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			NdCommplatform.getInstance().ndExit(new NdPageCallbackListener.OnExitCompleteListener(this) {
				@Override
				public void onComplete() {
					finish();
				}
			});
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	protected void onPause() {
		Log.d("", "initSDK::::onPause");
		super.onPause();
		uiHelper.onPause();
		fbIsResumed = false;
		if (isApplicationBroughtToBackground()) {
			_isPaused = true;
			DeviceUtil.setBackgroundToForeground(false);
		}
	}

	@Override
	protected void onStart() {
		Log.d("", "initSDK::::onStart");
		super.onStart();
		//清除所有消息
		NotifyUtil.cancelAll();
	}

	@Override
	protected void onStop() {
		Log.d("", "initSDK::::onStop");
		super.onStop();

		// One notification per entry, each with the same text, keyed by day count. For 3 the key
		// is "farm_leave_days_3" and the delay is 3 * 24 * 60 * 60 = 259200 seconds. onStart
		// cancels them all when the user returns.
		int[] leaveDays = new int[]{3, 7, 14};
		Context context = GameContext.getActivityInstance();
		String title = context.getString(R.string.app_name);
		String mesN3 = context.getString(R.string.ThreeDaysNoLogin);
		//add leave push notification
		for (int i = 0; i < leaveDays.length; i++) {
			int lds = leaveDays[i];
			NotifyUtil.sendNotify(title, mesN3, "farm_leave_days_" + lds, "",
					lds * 24 * 60 * 60);
		}
		_isPaused = true;
		try {
			Android91BaseUtil.doSdkStop();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {
		Log.d("", "initSDK::::onDestroy");
		super.onDestroy();
		uiHelper.onDestroy();
		try {
			Android91BaseUtil.doSdkDestory();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		uiHelper.onSaveInstanceState(outState);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("AppEntry", "onActivityResult: requestcode=" + requestCode + " result code:" + resultCode);
		// Every result goes to both the Facebook helper and the photo handler. Each acts only on
		// the request codes it knows.
		uiHelper.onActivityResult(requestCode, resultCode, data, dialogCallback);
		onPhotoActivityResult(requestCode, resultCode, data);
	}

	private boolean _isPaused = false;

	private boolean isApplicationBroughtToBackground() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top task is inspected. An empty list counts as still in the foreground.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			if (!topActivity.getPackageName().equals(getPackageName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 执行回调
	 *
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	protected void onPhotoActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed picker, camera and crop results are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case TAKE_PICTURE:
					File picture = new File(Environment.getExternalStorageDirectory() + "/image.jpg");
					// The crop result comes back through the clip case below. The file name must
					// match the EXTRA_OUTPUT file set in showPicturePicker1.
					startPhotoZoom(Uri.fromFile(picture), CLIP_TAKEN_PICTURE);
					break;
				case CHOOSE_PICTURE:
					if (data != null) {
						Uri originalUri = data.getData();
						if (originalUri != null)
							startPhotoZoom(originalUri, CLIP_CHOOSED_PICTURE);
					}
					break;
				case CLIP_CHOOSED_PICTURE:
				case CLIP_TAKEN_PICTURE:
					if (data != null)
						saveImg(data);
					break;
				default:
					break;
			}
		}

	}

	/**
	 * 保存裁剪后的图片到sdcard，并把图片路径传给游戏
	 *
	 * @param data
	 */
	public void saveImg(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			// The crop intent sets return-data, so the 90x90 bitmap arrives in the "data" extra
			// rather than as a file.
			Bitmap bmp = data.getParcelableExtra("data");
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			//图片的压缩质量 0~100 100最高
			bmp.compress(Bitmap.CompressFormat.JPEG, 75, baos);
			final String path = savePhotoToSDCard(bmp, Environment.getExternalStorageDirectory().getAbsolutePath(),
					gameUid + "_" + index);
			File avatarFile = new File(path);
			// The path goes to the game only if the file was actually written.
			if (avatarFile.exists()) {
				FBUtil.nativeSendHeadImgUrl(path);
			}
		}
	}

	/**
	 * 打开摄像头拍照
	 */
	public void showPicturePicker1(int gameuid, int idx) {
		// get image
		gameUid = gameuid;
		index = idx;
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg"));
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	/**
	 * 打开相册选择照片
	 */
	public void showPicturePicker2(int gameuid, int idx) {
		gameUid = gameuid;
		index = idx;
		Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
		openAlbumIntent.setType(IMAGE_UNSPECIFIED); // 选择图片
		startActivityForResult(openAlbumIntent, CHOOSE_PICTURE);
	}

	/**
	 * 打开截图界面
	 *
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri, int resValue) {
		System.out.println(uri);
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		intent.putExtra("crop", "true");
		// 1:1 aspect and a 90x90 output.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 90);
		intent.putExtra("outputY", 90);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, resValue);
	}

	/**
	 * 保存图片
	 *
	 * @param photoBitmap
	 * @param path
	 * @param photoName
	 * @return
	 */
	public String savePhotoToSDCard(Bitmap photoBitmap, String path, String photoName) {
		String result_path = "";
		// When external storage is not mounted, nothing is written and "" is returned.
		if (checkSDCardAvailable()) {
			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File photoFile = new File(path, photoName + ".jpg");
			// The path is returned even if writing fails. On an exception the file is deleted, so
			// callers check that it exists.
			result_path = photoFile.getAbsolutePath();
			FileOutputStream fileOutputStream = null;
			try {
				fileOutputStream = new FileOutputStream(photoFile);
				if (photoBitmap != null) {
					if (photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)) {
						fileOutputStream.flush();
					}
				}
			} catch (FileNotFoundException e) {
				photoFile.delete();
				e.printStackTrace();
			} catch (IOException e) {
				photoFile.delete();
				e.printStackTrace();
			} finally {
				try {
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result_path;
	}

	public boolean checkSDCardAvailable() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
}
