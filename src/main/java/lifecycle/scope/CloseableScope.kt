/*
 * Wraps a coroutine context as a scope whose close cancels its Job and every coroutine launched in
 * it.
 */
package lifecycle.scope

import java.io.Closeable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

class CloseableScope(
  override val coroutineContext: CoroutineContext
) : Closeable, CoroutineScope {
  override fun close() {
    coroutineContext.cancel()
  }
}
