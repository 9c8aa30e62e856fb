package com.zenrorel.app.data

import android.content.Context

/** Hand-rolled service locator that owns the shared [WardrobeRepository]. */
class AppContainer(context: Context) {
    /**
     * One instance per container, shared by every caller of the application.
     */
    val repository: WardrobeRepository = WardrobeRepository(context)
}
