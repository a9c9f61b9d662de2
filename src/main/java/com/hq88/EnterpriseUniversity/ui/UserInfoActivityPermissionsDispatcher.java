/*
 * Runs the CALL_PHONE runtime permission flow for UserInfoActivity. sucessWithCheck calls sucess
 * at once when the permission is held; otherwise it either shows the rationale with a
 * SucessPermissionRequest or asks the system directly. The system's answer comes back through the
 * activity's onRequestPermissionsResult into onRequestPermissionsResult here, which picks sucess,
 * onCameraDenied or onCameraNeverAskAgain.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class UserInfoActivityPermissionsDispatcher {
  private static final String[] PERMISSION_SUCESS = new String[] {"android.permission.CALL_PHONE"};

  /**
   * Tags the request so its answer can be recognised; results carrying any other code fall through
   * to the default case.
   */
  private static final int REQUEST_SUCESS = 9;

  private UserInfoActivityPermissionsDispatcher() {
  }

  static void sucessWithCheck(UserInfoActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SUCESS)) {
      target.sucess();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SUCESS)) {
        target.showRationaleForCamera(new SucessPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_SUCESS, REQUEST_SUCESS);
      }
    }
  }

  static void onRequestPermissionsResult(UserInfoActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SUCESS:
      // For targets below API 23 the grant array is not relied on; the current permission state is
      // checked and a missing grant counts as denied.
      if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_SUCESS)) {
          target.onCameraDenied();
          break;
        }
      if (PermissionUtils.verifyPermissions(grantResults)) {
          target.sucess();
        } else {
          // After a denial, a rationale that would no longer be shown means the user chose never
          // to be asked again.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SUCESS)) {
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

  private static final class SucessPermissionRequest implements PermissionRequest {
    /**
     * A weak reference keeps a pending request from holding a finished activity; proceed and
     * cancel do nothing once it is gone.
     */
    private final WeakReference<UserInfoActivity> weakTarget;

    private SucessPermissionRequest(UserInfoActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      UserInfoActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_SUCESS, REQUEST_SUCESS);
    }

    @Override
    public void cancel() {
      UserInfoActivity target = weakTarget.get();
      if (target == null) return;
      target.onCameraDenied();
    }
  }
}
