/*
 * Adapts the view model's load into a no-argument function value for callers.
 */
package com.zenrorel.app.ui.form

/** Bound reference to [FormViewModel.load]. */
internal class FormRouteLoadRef(
    private val viewModel: FormViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.load()
    }
}
