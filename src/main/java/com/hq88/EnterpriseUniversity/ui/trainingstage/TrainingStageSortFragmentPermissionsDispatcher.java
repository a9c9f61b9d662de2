/*
 * Runs the fragment's camera check before the QR scanner opens. NeedsPermissionForCameraWithCheck
 * starts the scanner if the permission is held. Otherwise it shows the rationale dialog or asks
 * the system directly under one fixed request code. The fragment passes the system's answer to
 * onRequestPermissionsResult, which opens the scanner or shows the denied or never-ask-again
 * message.
 */
package com.hq88.EnterpriseUniversity.ui.trainingstage;

import android.os.Build;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class TrainingStageSortFragmentPermissionsDispatcher {
    /**
     * Must match the code checked in onRequestPermissionsResult, which ignores any other code.
     */
    private static final int REQUEST_NEEDSPERMISSIONFORCAMERA = 8;

    private static final String[] PERMISSION_NEEDSPERMISSIONFORCAMERA = new String[]{"android.permission.CAMERA"};

    private TrainingStageSortFragmentPermissionsDispatcher() {
    }

    static void NeedsPermissionForCameraWithCheck(TrainingStageSortFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_NEEDSPERMISSIONFORCAMERA)) {
            target.NeedsPermissionForCamera();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_NEEDSPERMISSIONFORCAMERA)) {
                target.OnShowRationaleForCamera(new NeedsPermissionForCameraPermissionRequest(target));
            } else {
                target.requestPermissions(PERMISSION_NEEDSPERMISSIONFORCAMERA, REQUEST_NEEDSPERMISSIONFORCAMERA);
            }
        }
    }

    static void onRequestPermissionsResult(TrainingStageSortFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_NEEDSPERMISSIONFORCAMERA:
                // When the app targets a version below Android 6.0 and lacks the permission, it is
                // reported as denied straight away, without reading grantResults.
                if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < Build.VERSION_CODES.M &&
                        !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_NEEDSPERMISSIONFORCAMERA)) {
                    target.OnPermissionDeniedForCamera();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.NeedsPermissionForCamera();
                } else {
                    // After a refusal, if no rationale may be shown, the user has chosen never to
                    // be asked again.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_NEEDSPERMISSIONFORCAMERA)) {
                        target.OnNeverAskAgainForCamera();
                    } else {
                        target.OnPermissionDeniedForCamera();
                    }
                }
                break;
            default:
                break;
        }
    }

    private static final class NeedsPermissionForCameraPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so a pending rationale dialog doesn't keep a destroyed fragment alive. Once
         * the fragment is gone, proceed and cancel do nothing.
         */
        private final WeakReference<TrainingStageSortFragment> weakTarget;

        private NeedsPermissionForCameraPermissionRequest(TrainingStageSortFragment target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            TrainingStageSortFragment target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(PERMISSION_NEEDSPERMISSIONFORCAMERA, REQUEST_NEEDSPERMISSIONFORCAMERA);
        }

        @Override
        public void cancel() {
            TrainingStageSortFragment target = weakTarget.get();
            if (target == null) return;
            target.OnPermissionDeniedForCamera();
        }
    }
}
