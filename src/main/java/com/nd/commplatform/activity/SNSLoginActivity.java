/*
 * Activity that hosts the platform panel for sign-in, built the same way as the control center
 * activity, but its finish only forwards a pending login result. The intent extra
 * intent_control_center decides whether that result is reported as an account switch or as the end
 * of a login. It does not rebind the navigator on resume, does not route new intents, and does not
 * deliver pay or user-info results.
 */
package com.nd.commplatform.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.NdMiscCallbackListener;
import com.nd.commplatform.entry.NdAppInfo;
import com.nd.commplatform.widget.NdFrameInnerContent;
import com.nd.commplatform.widget.NdPlatformPanelHelper;
import com.nd.commplatform.webpay.ActivityStateStore;
import com.nd.commplatform.webpay.InnerContentManager;
import com.nd.commplatform.webpay.LoginStateFlags;
import com.nd.commplatform.webpay.PageNavigator;
import com.nd.commplatform.webpay.PlatformGlobalState;
import com.nd.commplatform.webpay.ResourceTable;
import com.nd.commplatform.webpay.ResultCodeMapper;
import com.nd.commplatform.webpay.ToastHelper;

public class SNSLoginActivity extends Activity {  
    protected NdPlatformPanelHelper panelHelper;
    protected InnerContentManager contentManager;
    
    /**
     * Read in onCreate; stays false when the extra is missing or onCreate exited early.
     */
    private boolean launchedFromControlCenter;
    
    private void dispatchLoginResult() {
        // flag 1: login result
        if (LoginStateFlags.isFlagSet(1)) {
            int loginResult = LoginStateFlags.getFlagValue(1);
            LoginStateFlags.clearFlag(1);
            LoginStateFlags.clearFlag(3);
            // A sign-in started from the control center answers its switch of account.
            if (launchedFromControlCenter) {
                // onSwitchAccount passes the code through, so it is mapped here, whereas
                // finishLoginProcess maps it itself; both paths deliver a mapped code.
                NdMiscCallbackListener.onSwitchAccount(ResultCodeMapper.mapResultCode(loginResult));
            } else {
                // Only this path also sends the login-result broadcast.
                NdMiscCallbackListener.finishLoginProcess(this, loginResult);
            }
        }
    }
    
    private void initSdk(Bundle instanceState) {
        NdAppInfo appInfo = new NdAppInfo();
        appInfo.setCtx(this);
        NdCommplatform.getInstance().initial(0, appInfo);
    }
    
    private void applyOrientation() {
        if (PlatformGlobalState.requestedOrientation != -1) {
            setRequestedOrientation(PlatformGlobalState.requestedOrientation);
        }
    }
    
    @Override
    public void finish() {
        // Cleanup follows super.finish; the panel may be absent after the early exit in onCreate.
        super.finish();
        
        if (panelHelper != null) {
            panelHelper.release();
            panelHelper = null;
        }
        dispatchLoginResult();
        
        // Fired on every finish, after the login result.
        if (PlatformGlobalState.platformBackgroundListener != null) {
            PlatformGlobalState.platformBackgroundListener.onPlatformBackground();
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (contentManager != null) {
            NdFrameInnerContent currentContent = contentManager.getCurrentContent();
            if (currentContent != null) {
                currentContent.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        
        if (contentManager != null) {
            contentManager.onConfigurationChanged(newConfig);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // 初始化NdCommplatform
        if (NdCommplatform.getInstance().getAppId() <= 0)
        {
            NdAppInfo appInfo = new NdAppInfo();
            appInfo.setCtx(this);
            NdCommplatform.getInstance().initial(0, appInfo);
            ToastHelper.showToast(this, ResourceTable.StringIds.appIdInvalidTip);
            finish();
            return;
        }
        
        panelHelper = new NdPlatformPanelHelper();
        panelHelper.init(this);
        
        applyOrientation();
        
        setContentView(panelHelper.getPanelView());
        
        contentManager = new InnerContentManager(this, panelHelper);
        PageNavigator.bindContentManager(contentManager);
        contentManager.mapPage(0, 1);
        contentManager.mapPage(1, 2);
        contentManager.mapPage(2, 3);
        contentManager.mapPage(3, 4);
        contentManager.mapPage(4, 5);
        
        // Read before navigation so finish can route the result for this launch.
        launchedFromControlCenter = getIntent().getBooleanExtra("intent_control_center", false);
        int categoryId = getIntent().getIntExtra("intent_category", -1);
        int pageId = getIntent().getIntExtra("intent_view", -1);
        panelHelper.selectCategory(categoryId);
        PageNavigator.navigate(categoryId, pageId, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (contentManager != null) {
            NdFrameInnerContent currentContent = contentManager.getCurrentContent();
            if (currentContent != null) {
                if (currentContent.onKeyDown(keyCode, event)) {
                    return true;
                }
            }
            switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed after clearing the panel callback, as in the control center.
                PageNavigator.setPanelCallback(null);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onNewIntent(Intent newIntent) {
        // The current page is kept, since the new intent is not dispatched.
        super.onNewIntent(newIntent);
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The store is restored and the SDK reinitialized before super restores views; with no
        // session left, finish delivers any pending login result and closes.
        ActivityStateStore.getInstance().restoreState(savedInstanceState);
        
        initSdk(savedInstanceState);
        
        super.onRestoreInstanceState(savedInstanceState);
        
        if (ActivityStateStore.getInstance().getSession() == null) {
            finish();
            return;
        }
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The store is written before super, as in the control center.
        ActivityStateStore.getInstance().saveState(outState);
        super.onSaveInstanceState(outState);
    }
}
