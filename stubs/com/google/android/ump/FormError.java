// Stand-in for UMP's FormError: a consent form or update failure; never produced here.
package com.google.android.ump;

public final class FormError {
    private FormError() {
    }
}
