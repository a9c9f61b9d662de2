/*
 * Stand-in for PermissionsDispatcher's @OnShowRationale (permissions.dispatcher), over the support
 * library (the served 4.x is AndroidX-based). The app's *PermissionsDispatcher classes are
 * written by hand, so no annotation processor reads it. Marks the method that explains why the permissions in value are needed; it gets a PermissionRequest.
 */
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface OnShowRationale {
    String[] value();
}
