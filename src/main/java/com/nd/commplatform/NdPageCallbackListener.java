/*
 * Shows the pause and exit confirmation dialogs, using static flags so that one cannot open over
 * the other. The app subclasses OnPauseCompleteListener or OnExitCompleteListener. The constructor
 * builds the dialog, showView displays it and sets its flag, and onComplete is called when the
 * user confirms. The pause dialog is held in one static field shared by all instances, while each
 * exit listener owns its own dialog.
 */
package com.nd.commplatform;

import android.content.Context;

import com.nd.commplatform.webpay.ExitConfirmView;
import com.nd.commplatform.webpay.PageDialog;
import com.nd.commplatform.webpay.PauseConfirmView;

public class NdPageCallbackListener {
    
    private static PageDialog pauseDialogView;
    private static boolean isShowingPausePage = false;
    private static boolean isShowingExitPage = false;

    public static abstract class OnPauseCompleteListener {
        
        public OnPauseCompleteListener(Context context) {
            // When either guard holds, no dialog is built and showView on this instance does
            // nothing new.
            if (isShowingExitPage
                    || (pauseDialogView != null && pauseDialogView.isShowing())) {
                return;
            }
            // A set flag with no visible dialog is consumed: this construction only clears it, and
            // the next one builds the dialog.
            if (isShowingPausePage) {
                isShowingPausePage = false;
                return;
            }
            pauseDialogView = new PageDialog(context) {
                
                @Override
                public void onBackPressed() {
                    // Back runs the view's onCancel and then the overridden onConfirm(false,
                    // false), which closes the dialog, clears the flag and calls onComplete.
                    super.onBackPressed();
                    ((PauseConfirmView) getContentView()).onCancel();
                    ((PauseConfirmView) getContentView()).onConfirm(false, false);
                }
            };
            pauseDialogView.setContentView(new PauseConfirmView(context) {
                
                @Override
                public void onConfirm(boolean hasNdCenter, boolean hasExit) {
                    pauseDialogView.cancel();
                    pauseDialogView = null;
                    // The flag is left set only when both arguments are true, so the next
                    // construction just clears it and builds nothing.
                    if (!hasNdCenter || !hasExit) {
                        isShowingPausePage = false;
                    }
                    OnPauseCompleteListener.this.onComplete();
                }
            });
        }
        
        public void showView() {
            if (pauseDialogView != null) {
                pauseDialogView.show();
                isShowingPausePage = true;
            }    
        }
        
        public abstract void onComplete();
    }
    
    public static abstract class OnExitCompleteListener {
        private PageDialog dialogView;
        
        public OnExitCompleteListener(Context context) {
            if (isShowingPausePage
                    || (dialogView != null && dialogView.isShowing())) {
                return;
            }
            if (isShowingExitPage) {
                isShowingExitPage = false;
                return;
            }
            dialogView = new PageDialog(context) {
                
                @Override
                public void onBackPressed() {
                    // Back does not complete the exit; it calls display on the exit view.
                    super.onBackPressed();
                    ((ExitConfirmView) getContentView()).display();
                }  
            };
            dialogView.setContentView(new ExitConfirmView(context) {
 
                @Override
                public void onCancel() {
                    OnExitCompleteListener.this.dialogView.cancel();
                    isShowingExitPage = false;
                }
        
                @Override
                public void onConfirm() {
                    OnExitCompleteListener.this.dialogView.cancel();
                    isShowingExitPage = false;
                    // The platform is destroyed before onComplete, so onComplete runs after
                    // destroy.
                    NdCommplatform.getInstance().destroy();
                    OnExitCompleteListener.this.onComplete();
                }
            });
        }

        public void showView() {
            if (dialogView != null) {
                dialogView.show();
                isShowingExitPage = true;
            }
        }
        
        public abstract void onComplete();
    }
}
