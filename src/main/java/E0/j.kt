package E0

import android.database.sqlite.SQLiteStatement

class j(private val statement: SQLiteStatement) {
    fun a() = statement.executeUpdateDelete()
}
