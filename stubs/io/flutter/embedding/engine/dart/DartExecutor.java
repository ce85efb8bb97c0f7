/*
 * Stand-in for Flutter's Dart executor, the messenger between Java and the Dart side. With no
 * Dart code here, it records each call that Java sends, per channel, and lets a caller play the
 * Dart side through dispatch, which delivers a call to the handler set on that channel and its
 * result back to the caller.
 */
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private final Map<String, List<MethodCall>> sent = new HashMap<>();

    @Override
    public void send(String channel, MethodCall call) {
        sent.computeIfAbsent(channel, name -> new ArrayList<>()).add(call);
    }

    @Override
    public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** The calls Java has sent to the Dart side on this channel, oldest first. */
    public List<MethodCall> sentOn(String channel) {
        return sent.getOrDefault(channel, List.of());
    }

    /** A call from the Dart side; a channel with no handler answers notImplemented. */
    public void dispatch(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.onMethodCall(call, result);
        }
    }
}
