/*
 * Delegates execution to an executor and also exposes it as a coroutine dispatcher.
 */
package executor

import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executor

class TaskExecutor(executor: Executor) : Executor by executor {
    val dispatcher = executor.asCoroutineDispatcher()
}
