/*
 * Single-method callback interface; implementers react when onTopupCTA fires.
 */
package in.garnenor.backend;

public interface NotificationInterface {
    void onTopupCTA();
}
