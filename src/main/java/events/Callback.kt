/*
 * A single-method callback that receives one posted object to dispatch.
 */
package events

fun interface Callback {
    fun dispatch(post: Any)
}
