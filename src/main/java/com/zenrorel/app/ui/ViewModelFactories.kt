/*
 * Builds ViewModelProvider factories so each screen's view model receives the shared repository,
 * plus a sweater id for the detail and form screens. The default factory cannot supply constructor
 * arguments like these.
 */
package com.zenrorel.app.ui

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.zenrorel.app.data.WardrobeRepository
import com.zenrorel.app.ui.detail.DetailViewModel
import com.zenrorel.app.ui.form.FormViewModel
import com.zenrorel.app.ui.wardrobe.WardrobeViewModel

fun wardrobeViewModelFactory(repository: WardrobeRepository): ViewModelProvider.Factory = viewModelFactory {
    initializer {
        WardrobeViewModel(repository)
    }
}

fun detailViewModelFactory(repository: WardrobeRepository, sweaterId: Long): ViewModelProvider.Factory = viewModelFactory {
    initializer {
        DetailViewModel(repository, sweaterId)
    }
}

/**
 * The id is nullable here, unlike in the detail factory. FormViewModel decides what a null id
 * means.
 */
fun formViewModelFactory(repository: WardrobeRepository, sweaterId: Long?): ViewModelProvider.Factory = viewModelFactory {
    initializer {
        FormViewModel(repository, sweaterId)
    }
}
