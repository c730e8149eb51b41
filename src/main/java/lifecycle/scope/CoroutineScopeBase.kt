/*
 * Abstract base for classes that act as a coroutine scope.
 */
package lifecycle.scope

import kotlinx.coroutines.CoroutineScope

abstract class CoroutineScopeBase : CoroutineScope
