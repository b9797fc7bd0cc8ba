// Stand-in for androidx.work's ForegroundInfo: only the members this project calls.
package androidx.work

import android.app.Notification

class ForegroundInfo(val notificationId: Int, val notification: Notification)
