/*
 * A fixed-capacity blocking queue; fair makes blocked threads proceed in FIFO order.
 */
package model

import java.util.concurrent.ArrayBlockingQueue

class PendingPostQueue(capacity: Int, fair: Boolean) : ArrayBlockingQueue<Any>(capacity, fair)
