/*
 * Declares the Room queries on the user table: read every row ordered by id, insert a row, and
 * delete all rows.
 */
package co.britenia.android.data.authentication.db

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import co.britenia.android.data.models.UserData

@Dao
interface UserDao {
    @Query("SELECT * from user ORDER BY id ASC")
    fun getUsers(): List<UserData>

    /**
     * REPLACE means saving a user whose id already exists overwrites that row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertUser(userData: UserData)

    @Query("DELETE FROM user")
    fun deleteAll()
}
