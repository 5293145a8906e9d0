/*
 * Declares the two tables and their DAOs and hands out one database per process. getInstance
 * builds it lazily with double-checked locking; getDatabase is the same call under another name.
 * The listed converters apply to every DAO and entity of this database.
 */
package kr.com.zalvonix.gotcha.db

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import app.chooser.Chooser
import app.chooser.ChooserDao

import converter.Converters

import kr.com.zalvonix.gotcha.db.creategame.CreateGame
import kr.com.zalvonix.gotcha.db.creategame.CreateGameDao

/**
 * The app's Room database: saved created games (create_game) and chooser statistics (Chooser).
 * No annotation processor runs, so AppDatabase_Impl is written by hand; Room finds it by name.
 */
@Database(entities = [CreateGame::class, Chooser::class], version = 1, exportSchema = false)
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun createGameDao(): CreateGameDao

    abstract fun chooserDao(): ChooserDao

    companion object {
        private const val DATABASE_NAME = "gotcha_database"

        /**
         * Volatile so the unlocked read in getInstance sees a fully built database.
         */
        @Volatile
        private var database: AppDatabase? = null

        /** One database per process, built on first use from the application context. */
        @JvmStatic
        fun getInstance(context: Context): AppDatabase =
            database ?: synchronized(this) {
                // Checked again under the lock, so two threads racing past the first check still
                // build only one; the application context keeps no activity alive.
                database ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, DATABASE_NAME)
                    .build()
                    .also { database = it }
            }

        @JvmStatic
        fun getDatabase(context: Context): AppDatabase = getInstance(context)
    }
}
