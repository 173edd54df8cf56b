// Stand-in for UMP's ConsentForm: only its dismissed listener is used (no form is shown here).
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
