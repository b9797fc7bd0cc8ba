package z0

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.CancellationSignal
import java.util.concurrent.locks.ReentrantReadWriteLock

// The tracker's database over one open SQLite connection; it serves as its own open helper (h()).
class Database(db: SQLiteDatabase) {
    val h = ReentrantReadWriteLock()
    private val connection = Connection(db)

    fun h() = this

    fun q() = connection

    fun m(query: D0.SimpleQuery, signal: CancellationSignal?): Cursor = connection.db.rawQuery(query.sql, query.bindArgs, signal)
}

class Connection(val db: SQLiteDatabase) {
    fun o() = db.inTransaction()

    fun b() = db.beginTransaction()

    fun A() = db.setTransactionSuccessful()

    fun h() = db.endTransaction()
}
