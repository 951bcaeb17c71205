/*
 * Activity that hosts the platform panel for the control center. onCreate initializes the SDK and
 * builds the panel and content manager, then navigates to the category and page named in the
 * intent extras. Activity results, configuration changes and key events go to the current content.
 * On finish, the login, pay and user-info results held in LoginStateFlags are delivered through
 * NdMiscCallbackListener, and the background listener is fired. State is saved and restored
 * through ActivityStateStore, and the activity closes if no session survives the restore.
 */
package com.nd.commplatform.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.NdMiscCallbackListener;
import com.nd.commplatform.entry.NdAppInfo;
import com.nd.commplatform.widget.NdFrameInnerContent;
import com.nd.commplatform.widget.NdPlatformPanelHelper;
import com.nd.commplatform.webpay.ActivityStateStore;
import com.nd.commplatform.webpay.InnerContentManager;
import com.nd.commplatform.webpay.IntentDispatcher;
import com.nd.commplatform.webpay.LoginStateFlags;
import com.nd.commplatform.webpay.PageNavigator;
import com.nd.commplatform.webpay.PlatformGlobalState;
import com.nd.commplatform.webpay.ResourceTable;
import com.nd.commplatform.webpay.ToastHelper;

public class SNSControlCenterActivity extends Activity {
    
    protected NdPlatformPanelHelper panelHelper;
    protected InnerContentManager contentManager;
    
    private void dispatchPendingResults() {
        // Flags are loaded first so the checks below see the stored state, not a stale in-memory
        // copy.
        LoginStateFlags.loadFlags();
        
        // flag 1: login result, flag 2: pay result
        if (LoginStateFlags.isFlagSet(1)) {
            int loginResult = LoginStateFlags.getFlagValue(1);
            LoginStateFlags.clearFlag(1);
            // Flag 3 is cleared together with the login flag.
            LoginStateFlags.clearFlag(3);
            // The raw result is passed; finishLoginProcess applies ResultCodeMapper itself.
            NdMiscCallbackListener.finishLoginProcess(this, loginResult);
        }
        
        if (LoginStateFlags.isFlagSet(2)) {
            int payResult = LoginStateFlags.getFlagValue(2);
            LoginStateFlags.clearFlag(2);
            // The pay result goes out unmapped, then order polling restarts at a 1000 ms delay.
            NdMiscCallbackListener.finishPayProcess(payResult);
            if (PlatformGlobalState.operatorsOrderCallback != null) {
                PlatformGlobalState.operatorsOrderCallback.startOperatorsOrderDeal();
            }
        }
    }
    
    private void initSdk(Bundle instanceState) {
        NdAppInfo appInfo = new NdAppInfo();
        appInfo.setCtx(this);
        // Uses the same call as onCreate's fallback, with this activity as context.
        NdCommplatform.getInstance().initial(0, appInfo);
    }
    
    private void applyOrientation() {
        // -1 means no orientation was stored, so the default is kept.
        if (PlatformGlobalState.requestedOrientation != -1) {
            setRequestedOrientation(PlatformGlobalState.requestedOrientation);
        }
    }
    
    @Override
    public void finish() {
        super.finish();
        
        Log.d("ControlCenter", "finish");
        
        // finish can run from onCreate's early exit or after a failed restore, before a panel
        // exists, hence the null check.
        if (panelHelper != null) {
            panelHelper.release();
            panelHelper = null;
        }
        
        //待响应登录结果
        dispatchPendingResults();
        //待响应用户信息变更
        if (LoginStateFlags.pendingUserInfoChange != 0) {
            int userChange = LoginStateFlags.pendingUserInfoChange;
            // Reset before the callback so that a second finish does not deliver the same change
            // again; 0 means nothing is pending.
            LoginStateFlags.pendingUserInfoChange = 0;
            NdMiscCallbackListener.onUserInfoChange(userChange);
        }
        // Fired on every finish, including the early exit for an invalid app id.
        if (PlatformGlobalState.platformBackgroundListener != null) {
            PlatformGlobalState.platformBackgroundListener.onPlatformBackground();
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results reach only the current content, and nothing happens when onCreate exited before
        // the manager was built.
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
        Log.d("ControlCenter", "onCreate");
        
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
        // Each index n from 0 to 4 is paired with n + 1.
        contentManager.mapPage(0, 1);
        contentManager.mapPage(1, 2);
        contentManager.mapPage(2, 3);
        contentManager.mapPage(3, 4);
        contentManager.mapPage(4, 5);
        
        // Missing extras give -1 for both, which is passed on unchanged to selectCategory and
        // navigate.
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
                // Back is consumed here after clearing the panel callback, so super.onKeyDown
                // never sees it and the activity is not closed by the default handling.
                PageNavigator.setPanelCallback(null);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        // Intents delivered to a running instance are routed through IntentDispatcher.
        IntentDispatcher.dispatch(this, newIntent);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The store is restored before initSdk and super so that the session is back before the
        // views restore; if no session came back, finish delivers pending results and closes.
        ActivityStateStore.getInstance().restoreState(savedInstanceState);
        
        initSdk(savedInstanceState);
        
        super.onRestoreInstanceState(savedInstanceState);
        
        if (ActivityStateStore.getInstance().getSession() == null) {
            finish();
            return;
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        // Rebinding on each resume matters because the navigator keeps one static binding, and
        // SNSLoginActivity binds its own manager too.
        PageNavigator.bindContentManager(contentManager);
        
        boolean pendingControlCenter = ActivityStateStore.getInstance().isPendingControlCenter();
        if (pendingControlCenter) {
            PageNavigator.applyPendingControl(pendingControlCenter);
        }
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The store is written before super so platform state is saved with the activity's own
        // state.
        ActivityStateStore.getInstance().saveState(outState);
        super.onSaveInstanceState(outState);
    }
}
