package com.zenrorel.app

import android.app.Application
import com.zenrorel.app.data.AppContainer

/** Holds the app-wide [AppContainer], built when the process starts. */
class ZenroRelApplication : Application() {
    /**
     * Assigned in onCreate, so reading it any earlier throws.
     */
    lateinit var container: AppContainer
        private set

    override fun onCreate() {
        super.onCreate()
        container = AppContainer(this)
    }
}
