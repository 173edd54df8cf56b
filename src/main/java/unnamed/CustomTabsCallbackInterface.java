/*
 * Binder interface whose DESCRIPTOR is built by turning each dollar sign into a dot.
 */
package unnamed;

import android.os.IInterface;

public interface CustomTabsCallbackInterface extends IInterface {

    String DESCRIPTOR = "android$support$customtabs$ICustomTabsCallback".replace('$', '.');
}
