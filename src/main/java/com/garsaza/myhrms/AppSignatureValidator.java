/*
 * Checks that the app is signed as expected by hashing its first signing certificate with "SHA"
 * and Base64-encoding the digest. It compares the result with the expected value held in the
 * appSignatureDev string resource, returning 0 on a match and 1 otherwise. The computed value
 * stays in the public currentSignature field after each call.
 */
package com.garsaza.myhrms;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import java.security.MessageDigest;

import org.apache.cordova.CordovaActivity;

public class AppSignatureValidator extends CordovaActivity {
    private static final int VALID = 0;
    private static final int INVALID = 1;

    public String SIGNATURE = "";
    public String currentSignature = "";

    public int checkAppSignature(Context context) {
        try {
            SIGNATURE = context.getResources().getString(R.string.appSignatureDev);
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);

            // Only the first signing certificate is checked
            if (packageInfo.signatures.length > 0) {
                Signature signature = packageInfo.signatures[0];
                byte[] signatureBytes = signature.toByteArray();
                MessageDigest messageDigest = MessageDigest.getInstance("SHA");
                messageDigest.update(signature.toByteArray());
                // Base64.DEFAULT adds a trailing newline, which is why the comparison trims
                // currentSignature; the stored resource value must not include it.
                currentSignature = Base64.encodeToString(messageDigest.digest(), Base64.DEFAULT);
                Log.d("REMOVEME", "Include this string as a value for SIGNATURE:" + currentSignature);
                //compare signatures
                if (SIGNATURE.equals(currentSignature.trim())){
                    return VALID;
                }
            }
        } catch (Exception e) {
            // Any failure, such as the package lookup or the digest algorithm being unavailable,
            // is reported as invalid instead of being thrown.
            return INVALID;
        }
        // Reached when there are no signatures or the digest differs from the stored value.
        return INVALID;
    }
}
