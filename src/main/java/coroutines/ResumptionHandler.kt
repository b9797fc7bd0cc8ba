/*
 * A coroutine dispatcher that hands every dispatched block to the wrapped executor to run.
 */
package coroutines

import kotlinx.coroutines.CoroutineDispatcher
import java.util.concurrent.Executor
import kotlin.coroutines.CoroutineContext

class ResumptionHandler(private val executor: Executor) : CoroutineDispatcher() {
    override fun dispatch(context: CoroutineContext, block: Runnable) = executor.execute(block)
}
