/*
 * Makes startPreview on VideoRecordActivity wait for camera and microphone permission.
 * startPreviewWithCheck runs it at once when both are held; otherwise it requests them with code
 * 5. onRequestPermissionsResult, which the activity must call, starts the preview only when every
 * permission was granted.
 */
package com.hq88.EnterpriseUniversity.ui.coursemake;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class VideoRecordActivityPermissionsDispatcher {

    private static final int REQUEST_STARTPREVIEW = 5;

    private static final String[] PERMISSION_STARTPREVIEW = new String[] {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};

    private VideoRecordActivityPermissionsDispatcher() {
    }

    static void startPreviewWithCheck(VideoRecordActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTPREVIEW)) {
            target.startPreview();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_STARTPREVIEW, REQUEST_STARTPREVIEW);
        }
    }

    static void onRequestPermissionsResult(VideoRecordActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STARTPREVIEW:
                // For apps targeting below API 23, the real permission state is checked instead of
                // the grant array, and a missing permission ends with no call.
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTPREVIEW)) {
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.startPreview();
                }
                break;
            default:
                break;
        }
    }
}
