package C7

import java.io.IOException
import java.net.Socket

object d_2 {
    fun f(socket: Socket) {
        try {
            socket.close()
        } catch (e: IOException) {
        }
    }
}
