/*
 * Runs the activity's authentication check on a background thread, then posts a success task to
 * the activity's handler or reports the failure code.
 */
package cn.alrovan.pppayment;

import android.content.Intent;

class AuthCheckThread extends Thread{
    final UserMessageAct activity;
    
    Intent intent;
    
    AuthCheckThread(UserMessageAct activity, Intent intent) {
        super();
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void run() {
      super.run();
      int iResult = activity.checkAuth();                 // 身份认证过程
      // Zero is the only success code; any other value goes to the failure display with the auth
      // prompt flag off.
      if (iResult == 0) {
          activity.handler.post(new AuthSuccessTask(this));
      } else {
          activity.showAuthFailure(iResult, false); // 显示身份认证失败提示
      }
  }

}
