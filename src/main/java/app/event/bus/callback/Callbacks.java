package app.event.bus.callback;

import io.reactivex.functions.Consumer;

public final class Callbacks {
    /**
     * A bus subscriber that also hears about errors in its own accept.
     */
    public interface ValueCallback extends Consumer<Object> {
        void onError(Throwable throwable);
    }
}
