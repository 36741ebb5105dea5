/*
 * Room database exposing three DAOs through one process-wide instance created on first use.
 */
package com.coloros.sylabex.repository.db

import androidx.room.Room
import androidx.room.RoomDatabase
import com.coloros.sylabex.SylaBexApplication
import data.dao.PrivilegeMarketDao
import data.dao.ServerExposureDao
import data.dao.ServerIgnoreDao

abstract class DirectDataBase : RoomDatabase() {

    companion object {
        /**
         * lazy builds "SylaBex.db" once, thread-safely by default, from the application instance,
         * which must be set before the first getInstance call.
         */
        private val lazyDatabase: Lazy<DirectDataBase> = lazy {
            Room.databaseBuilder(SylaBexApplication.instance, DirectDataBase::class.java, "SylaBex.db").build()
        }

        fun getInstance(): DirectDataBase {
            return lazyDatabase.value
        }
    }

    abstract fun noteWebDao(): ServerExposureDao

    abstract fun toolCardDao(): ServerIgnoreDao

    abstract fun privilegeDao(): PrivilegeMarketDao
}
