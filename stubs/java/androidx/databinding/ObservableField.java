// Stand-in for androidx.databinding.ObservableField (data-binding runtime, not served here).
package androidx.databinding;

import java.io.Serializable;

/**
 * A value holder the view models read and write. No binding observes it here, so set only stores.
 */
public class ObservableField<T> implements Serializable {
    private T mValue;

    public ObservableField() {
    }

    public T get() {
        return mValue;
    }

    public void set(T value) {
        mValue = value;
    }
}
