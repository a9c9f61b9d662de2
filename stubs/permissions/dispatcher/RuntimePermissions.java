/*
 * Stand-in for PermissionsDispatcher's @RuntimePermissions (permissions.dispatcher), over the
 * support library (the served 4.x is AndroidX-based): marks an Activity or Fragment whose
 * permission requests go through its *PermissionsDispatcher class.
 */
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface RuntimePermissions {
}
