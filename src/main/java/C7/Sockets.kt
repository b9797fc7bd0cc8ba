/*
 * Closes a socket, swallowing any IOException the close throws.
 */
package C7

import java.io.IOException
import java.net.Socket

object Sockets {
    fun closeQuietly(socket: Socket) {
        try {
            socket.close()
        } catch (e: IOException) {
        }
    }
}
