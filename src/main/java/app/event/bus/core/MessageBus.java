/*
 * A process-wide event bus keyed by string tags. post may be called from any thread. Each
 * subscriber receives only the values posted under its exact tag, on the main thread.
 */
package app.event.bus.core;

import android.util.Pair;

import app.event.bus.callback.Callbacks;
import app.event.bus.callback.DeviceInfo;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Tagged events: subscribers of a tag get every value posted under it, on the main thread.
 */
public final class MessageBus {
    public static final MessageBus instance = new MessageBus();

    /**
     * Serialized, so concurrent posts reach subscribers one at a time. A PublishSubject replays
     * nothing, so a subscriber gets only values posted after it subscribed.
     */
    private final Subject<Pair<String, Object>> subject = PublishSubject.<Pair<String, Object>>create().toSerialized();

    public void post(String tag, Object value) {
        subject.onNext(new Pair<>(tag, value));
    }

    public Disposable subscribe(String tag, Consumer<Object> consumer) {
        return subject.filter(event -> event.first.equals(tag))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // An exception from accept goes to the consumer's own onError if it is a
                    // ValueCallback, else it is logged. Either way it is caught here, so the
                    // subscription keeps receiving.
                    try {
                        consumer.accept(event.second);
                    } catch (Throwable e) {
                        if (consumer instanceof Callbacks.ValueCallback) {
                            ((Callbacks.ValueCallback) consumer).onError(e);
                        } else {
                            DeviceInfo.handleError(consumer, e);
                        }
                    }
                });
    }

    public void unsubscribe(Disposable disposable) {
        // A null or already disposed handle is ignored, so repeated calls are harmless.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
