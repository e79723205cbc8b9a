/*
 * Static pass-throughs that cast the argument to Icon and return its resource id, resource
 * package, type or uri. Any non-Icon argument throws ClassCastException.
 */
package unnamed;

import android.graphics.drawable.Icon;
import android.net.Uri;

// Accessors taking Object so callers need not reference Icon directly
public abstract class IconAccessor {
    public static int getResId(Object icon) {
        return ((Icon) icon).getResId();
    }
    public static String getResPackage(Object icon) {
        return ((Icon) icon).getResPackage();
    }
    public static int getType(Object icon) {
        return ((Icon) icon).getType();
    }
    public static Uri getUri(Object icon) {
        return ((Icon) icon).getUri();
    }
}
