/*
 * Runs the camera and microphone permission flow for LiveListActivity's startPreview.
 * startPreviewWithCheck calls startPreview at once when both permissions are held; otherwise it
 * shows the activity's rationale dialog or requests them directly. The system's answer comes back
 * through onRequestPermissionsResult, which the activity must forward.
 * StartPreviewPermissionRequest connects the rationale dialog to the request and holds the
 * activity only weakly.
 */
package com.hq88.EnterpriseUniversity.ui.live;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class LiveListActivityPermissionsDispatcher {
  /**
   * Request code sent with requestPermissions and matched in onRequestPermissionsResult; other
   * codes are ignored.
   */
  private static final int REQUEST_STARTPREVIEW = 6;

  private static final String[] PERMISSION_STARTPREVIEW = new String[] {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};

  private LiveListActivityPermissionsDispatcher() {
  }

  static void startPreviewWithCheck(LiveListActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTPREVIEW)) {
      target.startPreview();
    } else {
      // True when the user has declined before without choosing never-ask-again, in which case the
      // rationale comes first.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTPREVIEW)) {
        target.showRationaleForCamera(new StartPreviewPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_STARTPREVIEW, REQUEST_STARTPREVIEW);
      }
    }
  }

  static void onRequestPermissionsResult(LiveListActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_STARTPREVIEW:
      // Below target SDK 23 the grant array is not used: the permissions are checked directly, and
      // a missing one counts as a plain denial.
      if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTPREVIEW)) {
            target.onCameraDenied();
            return;
          }
      // Passes only when every entry in grantResults is granted.
      if (PermissionUtils.verifyPermissions(grantResults)) {
          target.startPreview();
        } else {
          // A refusal with no rationale to show means the user chose not to be asked again, which
          // has its own handler.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTPREVIEW)) {
            target.onCameraNeverAskAgain();
          } else {
            target.onCameraDenied();
          }
        }
      break;
      default:
      break;
    }
  }

  private static final class StartPreviewPermissionRequest implements PermissionRequest {
    /**
     * A weak reference, so a pending dialog does not keep a finished activity alive; both methods
     * do nothing once it is collected.
     */
    private final WeakReference<LiveListActivity> weakTarget;

    private StartPreviewPermissionRequest(LiveListActivity target) {
      this.weakTarget = new WeakReference<LiveListActivity>(target);
    }

    @Override
    public void proceed() {
      LiveListActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_STARTPREVIEW, REQUEST_STARTPREVIEW);
    }

    @Override
    public void cancel() {
      LiveListActivity target = weakTarget.get();
      if (target == null) return;
      target.onCameraDenied();
    }
  }
}
