/*
 * The type of HelpActivity's helper field, which nothing uses yet.
 */
package support;

public class ActivityHelper {
}
