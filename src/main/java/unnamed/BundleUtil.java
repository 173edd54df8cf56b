/*
 * Static helpers: a one-entry string Bundle, a two-string join, and appendInt, which puts the
 * number after the text, so appendInt(5, "x") gives "x5".
 */
package unnamed;

import android.os.Bundle;

public abstract class BundleUtil {

    public static Bundle newStringBundle(String key, String value){
        Bundle bundle = new Bundle();
        bundle.putString(key,value);
        return bundle;
    }

    public static String concat(String a, String b){
        return a+b;
    }

    public static String appendInt(int a, String b){
        return new StringBuilder(b).append(a).toString();
    }
}
