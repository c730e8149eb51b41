package app.ui.base;

import lifecycle.scope.n;

/**
 * Declares no members; implementers take on only what n requires.
 */
public interface ViewModelFragmentContract extends n {

}
