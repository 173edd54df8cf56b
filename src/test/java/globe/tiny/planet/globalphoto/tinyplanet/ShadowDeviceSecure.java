package globe.tiny.planet.globalphoto.tinyplanet;

import android.content.ContentResolver;
import android.provider.Settings;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSettings;

/** The host's device settings: like a real device, it has an ANDROID_ID (Robolectric's has none). */
@Implements(Settings.Secure.class)
public class ShadowDeviceSecure extends ShadowSettings.ShadowSecure {
    @Implementation
    protected static String getString(ContentResolver resolver, String name) {
        String value = ShadowSettings.ShadowSecure.getString(resolver, name);
        // Only a missing ANDROID_ID is filled in; a value a test has set stays, and other names
        // pass through unchanged.
        return value == null && Settings.Secure.ANDROID_ID.equals(name) ? "0123456789abcdef" : value;
    }
}
