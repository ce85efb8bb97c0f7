/*
 * Decides whether the device runs a particular Android-based desktop OS. It checks a list of
 * properties first and falls back to the build fingerprint only if none of them match, logging
 * each value it reads.
 */
package in.garnenor.backend.utils.hardware;

import android.os.Build;
import android.os.SystemProperties;
import android.util.Log;

public class PrimeOSDetector {
    public static boolean isPrimeOS() {
        // Check system properties
        boolean isPrimeOS = isPrimeOSFromProps();

        // Check build fingerprint
        if (!isPrimeOS) {
            isPrimeOS = isPrimeOSFromBuild();
        }

        Log.d("PrimeOSDetector", "isPrimeOS: " + isPrimeOS);
        return isPrimeOS;
    }

    private static boolean isPrimeOSFromProps() {
        String[] primeOSProps = {
                "ro.primeos.build.fingerprint",
                "ro.primeos.version",
                "ro.product.brand",
                "ro.build.fingerprint"
        };

        for (String prop : primeOSProps) {
            String value = SystemProperties.get(prop);
            Log.d("PrimeOSDetector", "Property: " + prop + " = " + value);
            // Matching is case-sensitive and by substring; the first property that contains either
            // marker ends the loop with true.
            if (value != null && (value.contains("primeos") || value.contains("remixos"))) {
                return true;
            }
        }
        return false;
    }

    private static boolean isPrimeOSFromBuild() {
        String fingerprint = Build.FINGERPRINT;
        Log.d("PrimeOSDetector", "Fingerprint: " + fingerprint);
        // This check is also case-sensitive, so a fingerprint that has only a lowercase marker
        // fails it.
        return fingerprint.contains("Prime");
    }

}
