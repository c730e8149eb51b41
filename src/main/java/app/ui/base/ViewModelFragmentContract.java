package app.ui.base;

import androidx.lifecycle.LifecycleObserver;

/**
 * Declares no members; implementers take on only what LifecycleObserver requires.
 */
public interface ViewModelFragmentContract extends LifecycleObserver {

}
