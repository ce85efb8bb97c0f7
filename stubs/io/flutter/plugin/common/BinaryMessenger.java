/*
 * Stand-in for Flutter's messenger type: it carries method calls as they are, with no codec.
 */
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void send(String channel, MethodCall call);

    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);
}
