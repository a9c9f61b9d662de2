/*
 * Routes three actions of CourseMakeSelectAddActivity (video recording, audio recording and the
 * camera) through Android runtime permission checks. Each WithCheck method runs its action at once
 * when every listed permission is held; otherwise it asks the system. The activity must pass its
 * permission result to onRequestPermissionsResult, which matches the request code and runs the
 * action once the request is granted. Only the video path shows a rationale first and reports
 * denial or never-ask-again back to the activity. Its rationale step hands the activity a
 * PermissionRequest, which the activity later proceeds or cancels.
 */
package com.hq88.EnterpriseUniversity.ui.coursemake;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class CourseMakeSelectAddActivityPermissionsDispatcher {

    /**
     * Request codes 2, 3 and 4 are distinct, so the result switch can tell the three flows apart;
     * each code is paired with the array that follows it.
     */
    private static final int REQUEST_OPENVIDEORECORDACTIVITY = 2;

    /**
     * Both camera and microphone must be granted before video recording may start.
     */
    private static final String[] PERMISSION_OPENVIDEORECORDACTIVITY = new String[] {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};

    private static final int REQUEST_OPENAUDIORECORDACTIVITY = 3;

    private static final String[] PERMISSION_OPENAUDIORECORDACTIVITY = new String[] {"android.permission.RECORD_AUDIO"};

    private static final int REQUEST_SHOWCAMERA = 4;

    private static final String[] PERMISSION_SHOWCAMERA = new String[] {"android.permission.CAMERA"};

    private CourseMakeSelectAddActivityPermissionsDispatcher() {
    }

    static void openVideoRecordActivityWithCheck(CourseMakeSelectAddActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_OPENVIDEORECORDACTIVITY)) {
            target.openVideoRecordActivity();
        } else {
            // This is true when the user denied before without choosing never-ask-again, so the
            // activity explains first and then calls proceed or cancel on the request it is given.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_OPENVIDEORECORDACTIVITY)) {
                target.showRationaleForCamera(new OpenVideoRecordActivityPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_OPENVIDEORECORDACTIVITY, REQUEST_OPENVIDEORECORDACTIVITY);
            }
        }
    }

    static void openAudioRecordActivityWithCheck(CourseMakeSelectAddActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_OPENAUDIORECORDACTIVITY)) {
            target.openAudioRecordActivity();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_OPENAUDIORECORDACTIVITY, REQUEST_OPENAUDIORECORDACTIVITY);
        }
    }

    static void showCameraWithCheck(CourseMakeSelectAddActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCAMERA)) {
            target.showCamera();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
        }
    }

    static void onRequestPermissionsResult(CourseMakeSelectAddActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_OPENVIDEORECORDACTIVITY:
                // For apps targeting below API 23, the grant array is not relied on and the real
                // permission state is checked instead; if a permission is missing, the activity
                // gets a denial and nothing runs.
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_OPENVIDEORECORDACTIVITY)) {
                    target.onCameraDenied();
                    return;
                }
                // An empty grant array, as from an interrupted request, counts as not granted, so
                // a single denied entry blocks the action.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.openVideoRecordActivity();
                } else {
                    // After a denial, a false rationale flag means the user chose never-ask-again,
                    // which the activity handles apart from a plain denial.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_OPENVIDEORECORDACTIVITY)) {
                        target.onCameraNeverAskAgain();
                    } else {
                        target.onCameraDenied();
                    }
                }
                break;
            case REQUEST_OPENAUDIORECORDACTIVITY:
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_OPENAUDIORECORDACTIVITY)) {
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.openAudioRecordActivity();
                }
                break;
            case REQUEST_SHOWCAMERA:
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCAMERA)) {
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showCamera();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Holds the activity weakly so a pending rationale does not keep it alive; once the activity
     * is collected, proceed and cancel do nothing.
     */
    private static final class OpenVideoRecordActivityPermissionRequest implements PermissionRequest {
        private final WeakReference<CourseMakeSelectAddActivity> weakTarget;

        private OpenVideoRecordActivityPermissionRequest(CourseMakeSelectAddActivity target) {
            this.weakTarget = new WeakReference<CourseMakeSelectAddActivity>(target);
        }

        @Override
        public void proceed() {
            CourseMakeSelectAddActivity target = weakTarget.get();
            if (target == null) return;
            // Reuses the video request code, so the answer lands in that case of
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(target, PERMISSION_OPENVIDEORECORDACTIVITY, REQUEST_OPENVIDEORECORDACTIVITY);
        }

        @Override
        public void cancel() {
            CourseMakeSelectAddActivity target = weakTarget.get();
            if (target == null) return;
            target.onCameraDenied();
        }
    }
}
