/*
 * Finds the private performStopActivity of ActivityThread by reflection in two signatures, making
 * each accessible.
 */
package recreate

import android.os.IBinder
import java.lang.reflect.Method

object ActivityRecreator {
    private val activityThread = Class.forName("android.app.ActivityThread")

    /**
     * The three-argument form resolves eagerly and is null if absent; the two-argument form
     * resolves on first read and throws NoSuchMethodException then if absent.
     */
    val performStopWithReason: Method? =
        try { find(IBinder::class.java, Boolean::class.java, String::class.java) } catch (e: NoSuchMethodException) { null }

    val performStop: Method by lazy { find(IBinder::class.java, Boolean::class.java) }

    private fun find(vararg types: Class<*>) =
        activityThread.getDeclaredMethod("performStopActivity", *types).apply { isAccessible = true }
}
