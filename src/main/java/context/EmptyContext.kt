package context

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

object EmptyContext {
    val INSTANCE: CoroutineContext = EmptyCoroutineContext
}
