/*
 * Activity with a back-press registry: back runs the callback registered for the screen, or does
 * the default (closing it) when none is registered.
 */
package base;

import android.app.Activity;

public class BaseActivity extends Activity {
    private final CallbackRegistry callbackRegistry = new CallbackRegistry();

    public CallbackRegistry getCallbackRegistry() {
        return callbackRegistry;
    }

    @Override
    public void onBackPressed() {
        if (callbackRegistry.callback != null) {
            callbackRegistry.callback.run();
        } else {
            super.onBackPressed();
        }
    }

    public static class CallbackRegistry {
        private Runnable callback;

        // The callback replaces any earlier one of this screen, the owner.
        public void register(Activity owner, Runnable callback) {
            this.callback = callback;
        }
    }
}
