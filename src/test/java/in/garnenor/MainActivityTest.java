/*
 * Starts the Flutter host Activity and exercises the method channel it registers, in both
 * directions. Calls dispatched as if from Dart are answered through RecordingResult: getDeviceInfo
 * returns a map of the build's model and release, and an unhandled method gets notImplemented.
 * Calls also go the other way: an event tracked through NativeOpenPanelBridge appears as an
 * outgoing call on the same channel. The check on GarnenorApp.instance shows the app singleton is
 * set by the time the Activity is up.
 */
package in.garnenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import in.garnenor.backend.openpanel.NativeOpenPanelBridge;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    // Plays the Dart side: what a call's result delivers.
    static class RecordingResult implements MethodChannel.Result {
        /**
         * Replies are kept in arrival order, and notImplemented is stored as a marker string so
         * both kinds fit one list.
         */
        final List<Object> answers = new ArrayList<>();

        @Override
        public void success(Object result) {
            answers.add(result);
        }

        @Override
        public void notImplemented() {
            answers.add("notImplemented");
        }
    }

    @Test
    public void startsAndAnswersTheDartSideOverTheBridge() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertSame(RuntimeEnvironment.getApplication(), GarnenorApp.instance);
        DartExecutor dart = activity.getFlutterEngine().getDartExecutor();

        RecordingResult result = new RecordingResult();
        // The answers are read straight after dispatching, so replies must arrive before dispatch
        // returns.
        dart.dispatch(MainActivity.BRIDGE_CHANNEL, new MethodCall("getDeviceInfo", null), result);
        dart.dispatch(MainActivity.BRIDGE_CHANNEL, new MethodCall("getBattery", null), result);

        Map<?, ?> deviceInfo = (Map<?, ?>) result.answers.get(0);
        assertEquals(Build.MODEL, deviceInfo.get("model"));
        assertEquals(Build.VERSION.RELEASE, deviceInfo.get("androidVersion"));
        // getBattery has no handler on this channel, so its answer is the marker.
        assertEquals("notImplemented", result.answers.get(1));

        NativeOpenPanelBridge.trackEvent("game_session_ended", Map.of("game_id", "g1"));
        // The first call sent on the channel is the tracked event, with its name somewhere in the
        // arguments.
        MethodCall sent = dart.sentOn(MainActivity.BRIDGE_CHANNEL).get(0);
        assertEquals("trackEvent", sent.method);
        assertTrue(sent.arguments.toString().contains("game_session_ended"));
    }
}
