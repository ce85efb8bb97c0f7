/*
 * Holds the one ProfileManager that every gamepad screen shares.
 */
package gamepad;

public class ProfileManagerHolder {
    public static final ProfileManager instance = new ProfileManager();
}
