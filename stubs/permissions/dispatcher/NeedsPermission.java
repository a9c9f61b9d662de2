/*
 * Stand-in for PermissionsDispatcher's @NeedsPermission (permissions.dispatcher), over the support
 * library (the served 4.x is AndroidX-based). The app's *PermissionsDispatcher classes are
 * written by hand, so no annotation processor reads it. Marks the method that needs the permissions in value; the dispatcher calls it once they are granted.
 */
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface NeedsPermission {
    String[] value();
}
