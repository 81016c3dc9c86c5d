/*
 * Keeps one BaseApplication in a static field so code without a Context can reach it; init must
 * run before either getter.
 */
package ru.galnelio.osnova

import android.content.Context

@Suppress("StaticFieldLeak")
class ApplicationProvider {

    companion object {
        /**
         * Reading this before init throws UninitializedPropertyAccessException; a later init call
         * replaces the stored instance.
         */
        private lateinit var INSTANCE: BaseApplication
        fun getApplication(): BaseApplication = INSTANCE
        fun getApplicationContext(): Context = INSTANCE.applicationContext
        fun init(application: BaseApplication) {
            INSTANCE = application
        }
    }
}
