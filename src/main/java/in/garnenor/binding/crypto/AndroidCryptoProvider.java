/*
 * The Android crypto provider that PlatformBinding hands to the streaming HTTP layer.
 */
package in.garnenor.binding.crypto;

import android.content.Context;

import in.garnenor.nvstream.http.LimelightCryptoProvider;

public class AndroidCryptoProvider implements LimelightCryptoProvider {
    public AndroidCryptoProvider(Context context) {
    }
}
