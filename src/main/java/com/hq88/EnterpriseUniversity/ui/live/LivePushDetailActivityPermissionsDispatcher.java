/*
 * Puts LivePushDetailActivity.startPreview behind the camera and microphone permissions.
 * startPreviewWithCheck calls it at once when both are held, hands the activity a rationale with a
 * request object when the platform wants one, and otherwise asks the system directly with request
 * code 7. The activity must forward its permission results to onRequestPermissionsResult, which
 * then starts the preview or reports a denial or a never-ask-again state.
 */
package com.hq88.EnterpriseUniversity.ui.live;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class LivePushDetailActivityPermissionsDispatcher {
    private LivePushDetailActivityPermissionsDispatcher() {
    }

    private static final int REQUEST_STARTPREVIEW = 7;

    private static final String[] PERMISSION_STARTPREVIEW = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};


    static void startPreviewWithCheck(LivePushDetailActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTPREVIEW)) {
            target.startPreview();//有权限
        }
        else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTPREVIEW)) {
            target.showRationaleForCamera(new StartPreviewPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_STARTPREVIEW, REQUEST_STARTPREVIEW);
        }
    }

    /**
     * For targets below API 23 the permissions actually held decide, and a missing one counts as
     * denied. Otherwise, results that are not all granted with no rationale wanted mean the user
     * chose never to be asked again.
     */
    static void onRequestPermissionsResult(LivePushDetailActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STARTPREVIEW:
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTPREVIEW)) {
                    target.onCameraDenied();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.startPreview();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTPREVIEW)) {
                    target.onCameraNeverAskAgain();
                } else {
                    target.onCameraDenied();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Holds the activity weakly so a pending rationale does not keep a finished activity alive;
     * proceed and cancel do nothing once it has been collected.
     */
    private static final class StartPreviewPermissionRequest implements PermissionRequest {
        private final WeakReference<LivePushDetailActivity> weakTarget;

        private StartPreviewPermissionRequest(LivePushDetailActivity target) {
            this.weakTarget = new WeakReference<LivePushDetailActivity>(target);
        }

        @Override
        public void proceed() {
            LivePushDetailActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_STARTPREVIEW, REQUEST_STARTPREVIEW);
        }

        @Override
        public void cancel() {
            LivePushDetailActivity target = weakTarget.get();
            if (target == null) return;
            target.onCameraDenied();
        }

    }

}
