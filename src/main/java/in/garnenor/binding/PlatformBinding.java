/*
 * Supplies the Android crypto provider to the streaming HTTP layer, creating a new instance on
 * each call.
 */
package in.garnenor.binding;

import android.content.Context;

import in.garnenor.binding.crypto.AndroidCryptoProvider;
import in.garnenor.nvstream.http.LimelightCryptoProvider;

public class PlatformBinding {
    public static LimelightCryptoProvider getCryptoProvider(Context c) {
        return new AndroidCryptoProvider(c);
    }
}
