/*
 * Posts a work item's foreground notification under the dispatcher's lock, tagged with the work
 * id, then completes the future with null; any throwable, including a missing notification
 * service, fails the future instead.
 */
package progress

import android.app.NotificationManager
import android.content.Context
import androidx.work.ForegroundInfo
import foreground.ForegroundDispatcher
import futures.SettableFuture
import java.util.UUID

class ForegroundUpdateTask(
    private val updater: ForegroundDispatcher,
    private val future: SettableFuture<Void>,
    private val id: UUID,
    private val info: ForegroundInfo,
    private val context: Context,
) : Runnable {
    override fun run() {
        try {
            val manager = context.getSystemService(NotificationManager::class.java)!!
            // A repeated tag and id replace the earlier notification.
            synchronized(updater.lock) { manager.notify(id.toString(), info.notificationId, info.notification) }
            future.set(null)
        } catch (t: Throwable) {
            future.setException(t)
        }
    }
}
