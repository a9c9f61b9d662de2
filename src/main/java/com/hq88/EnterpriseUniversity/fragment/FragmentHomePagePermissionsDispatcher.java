/*
 * Runs FragmentHomePage's camera action only once the CAMERA permission is held.
 * showCameraWithCheck calls showCamera at once if the permission is granted. Otherwise it hands
 * the fragment a rationale request or asks for the permission with request code 0.
 * onRequestPermissionsResult, which the fragment must forward, maps the outcome to showCamera,
 * onCameraDenied or onCameraNeverAskAgain.
 */
package com.hq88.EnterpriseUniversity.fragment;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * 权限申请回调
 */

final class FragmentHomePagePermissionsDispatcher {
    private final static int REQUEST_SHOWCAMERA = 0;

    private final static String[] PERMISSION_SHOWCAMERA = new String[]{"android.permission.CAMERA"};

    private FragmentHomePagePermissionsDispatcher() {
    }

    /**
     * FragmentHomePage授予权利
     */
     static void showCameraWithCheck(FragmentHomePage target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWCAMERA)) {
            target.showCamera();
        } else {
            // On the rationale path, the fragment gets a request object whose proceed and cancel
            // continue or end the flow.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_SHOWCAMERA)) {
                target.showRationaleForCamera(new ShowCameraPermissionRequest(target));
            } else {
                target.requestPermissions(PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
            }
        }
    }

    /**
     * FragmentHomePage处理授予权利后的结果
     */
     static void onRequestPermissionsResult(FragmentHomePage target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWCAMERA:
                // Below target SDK 23, grantResults are not used, and the current permission state
                // decides the outcome.
                if ((PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23)&&(!PermissionUtils.hasSelfPermissions(target.getActivity(),PERMISSION_SHOWCAMERA))) {
                    target.onCameraDenied();
                } else if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showCamera();
                } else if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_SHOWCAMERA)) {
                    target.onCameraDenied();
                } else {
                    target.onCameraNeverAskAgain();
                }
                break;
            default:
                break;
        }


    }

    private final static class ShowCameraPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so the pending request does not keep the fragment alive. If the fragment is
         * gone, proceed and cancel do nothing.
         */
        private final WeakReference<FragmentHomePage> weakTarget;

        private ShowCameraPermissionRequest(FragmentHomePage target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            FragmentHomePage target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
        }

        @Override
        public void cancel() {
            FragmentHomePage target = weakTarget.get();
            if (target == null) return;
            target.onCameraDenied();
        }

    }
}
