/*
 * Enumerates three category values, with UNKNOWN alongside CONTROLLER and REMOTE.
 */
package in.garnenor.shieldcontrollerextensions;

public enum SceCategory {
    UNKNOWN,
    CONTROLLER,
    REMOTE,
}
