/*
 * Wraps each observer so it forwards a value only while a shared pending flag is set, and clears
 * that flag on the first delivery.
 */
package app.ui.event;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A MutableLiveData that delivers each value it is given once, so an observer that comes back
 * (after a rotation, say) does not see the event again. call() sends an event with no value.
 */
public class SingleLiveEvent<T> extends MutableLiveData<T> {
    private final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        super.observe(owner, value -> {
            // The flag is shared by every wrapper, so when several observers are registered only
            // the first one notified gets the value.
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(value);
            }
        });
    }

    @Override
    public void setValue(@Nullable T value) {
        // The flag must be set before super.setValue, because setValue dispatches to observers
        // straight away on the main thread.
        pending.set(true);
        super.setValue(value);
    }

    public void call() {
        setValue(null);
    }
}
