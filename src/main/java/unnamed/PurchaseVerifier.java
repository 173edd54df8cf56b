package unnamed;

import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/** Checks a purchase's Play signature (SHA1withRSA) against the app's licence key. */
public final class PurchaseVerifier {
    /** The app's base64 licence key: not in these sources, so no signature verifies here. */
    private static final String KEY = "";

    public static boolean verifyPurchase(String signedData, String signature) throws IOException {
        // Any empty input reports false instead of throwing.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(KEY) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(KEY, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // Android's default charset is UTF-8, so these are the UTF-8 bytes of the signed data.
            verifier.update(signedData.getBytes());
            // Base64.decode rejects malformed input with IllegalArgumentException, which is caught
            // below.
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            // A malformed key or signature comes out as IOException, so callers can tell it apart
            // from a plain mismatch, which is false.
            throw new IOException(e);
        }
    }
}
