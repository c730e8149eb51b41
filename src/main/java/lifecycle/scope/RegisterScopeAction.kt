/*
 * Registers a LifecycleCoroutineScopeImpl as an observer of its own lifecycle. The file-level
 * suppressions let this code reach that androidx class, which is internal.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package lifecycle.scope

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScopeImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

internal class RegisterScopeAction(val impl: LifecycleCoroutineScopeImpl) {
    // Observes the lifecycle unless it is already destroyed; then the scope is cancelled instead.
    fun invoke(scope: CoroutineScope) {
        // Lifecycle states order DESTROYED below INITIALIZED, so this check is false only after
        // destruction.
        val registered = if (impl.lifecycle.currentState >= Lifecycle.State.INITIALIZED) {
            impl.lifecycle.addObserver(impl)
            true
        } else {
            false
        }
        if (!registered) {
            scope.coroutineContext.cancel()
        }
    }
}
