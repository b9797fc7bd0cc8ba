/*
 * Runs a compiled SQLite update or delete, returning the affected row count.
 */
package E0

import android.database.sqlite.SQLiteStatement

class Statement(private val statement: SQLiteStatement) {
    fun executeUpdateDelete() = statement.executeUpdateDelete()
}
