/*
 * Defines the Room database that holds the user and paths tables at schema version 2, and hands
 * out one shared instance per process. getInstance uses double-checked locking on the volatile
 * INSTANCE, so concurrent first calls build the database only once and later calls skip the lock.
 * A database still at version 1 is upgraded by MIGRATION_1_2.
 */
package co.britenia.android.data.authentication.db

import android.arch.persistence.db.SupportSQLiteDatabase
import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.arch.persistence.room.migration.Migration
import android.content.Context
import co.britenia.android.data.models.UserData
import co.britenia.android.data.paths.PathDao
import co.britenia.android.data.sources.model.PathKeyValueData

@Database(entities = [UserData::class, PathKeyValueData::class], version = 2)
abstract class UsersDatabase : RoomDatabase() {

    abstract fun userDao(): UserDao
    abstract fun pathDao(): PathDao

    companion object {
        // Singleton prevents multiple instances of database opening at the same time.
        @Volatile
        private var INSTANCE: UsersDatabase? = null

        // Version 2 adds the paths table
        val MIGRATION_1_2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The column types, nullability and primary key must match what Room derives from
                // PathKeyValueData, or Room's schema check fails when the migrated database is
                // opened.
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS paths (name TEXT NOT NULL, path TEXT NOT NULL, PRIMARY KEY(name))"
                )
            }
        }

        fun getInstance(context: Context): UsersDatabase {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: buildDatabase(context).also { INSTANCE = it }
            }
        }

        // Create database here
        private fun buildDatabase(context: Context) =
            Room.databaseBuilder(
                context.applicationContext,
                UsersDatabase::class.java, "users_db"
            ).addMigrations(MIGRATION_1_2)
                .build()
    }
}
