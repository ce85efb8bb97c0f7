/*
 * Enumerates connection states as three plain constants: UNKNOWN, DISCONNECTED or CONNECTED.
 */
package in.garnenor.shieldcontrollerextensions;

public enum SceConnectionState {
    UNKNOWN,
    DISCONNECTED,
    CONNECTED,
}
