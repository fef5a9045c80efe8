/*
 * Reads and writes the paths table. findPath returns the one row whose name matches, or null when
 * none does. insertPath overwrites any existing row that has the same name.
 */
package co.britenia.android.data.paths

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import co.britenia.android.data.sources.model.PathData
import co.britenia.android.data.sources.model.PathKeyValueData

@Dao
interface PathDao {
    @Query("SELECT * from Paths WHERE name = :name limit 1")
    fun findPath(name: String): PathData?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertPath(entity: PathKeyValueData)
}
