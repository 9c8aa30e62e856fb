/*
 * Builds the app's navigation graph with the wardrobe list as the start screen, whose callbacks
 * push a sweater's detail or the add form. Detail and edit read a Long sweaterId from the route.
 * After saving, the add form is replaced by the new sweater's detail, so back skips the form.
 * Retiring from detail pops back to the wardrobe.
 */
package com.zenrorel.app.ui

import androidx.compose.runtime.Composable
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import androidx.navigation.NavType
import com.zenrorel.app.ui.detail.DetailRoute
import com.zenrorel.app.ui.form.FormRoute
import com.zenrorel.app.ui.wardrobe.WardrobeRoute

private const val WARDROBE = "wardrobe"
/**
 * The {sweaterId} placeholder is filled by the "sweater/$id" strings built in the callbacks below,
 * so both must keep the same prefix.
 */
private const val DETAIL = "sweater/{sweaterId}"
private const val ADD_SWEATER = "add"
private const val EDIT = "edit/{sweaterId}"

@Composable
fun ZenroRelApp() {
    val navController = rememberNavController()
    NavHost(navController = navController, startDestination = WARDROBE) {
        composable(WARDROBE) {
            WardrobeRoute(
                onSweaterClick = { id -> navController.navigate("sweater/$id") },
                onAddSweater = { navController.navigate(ADD_SWEATER) },
            )
        }
        // Declaring LongType lets getLong read the path segment as a number, e.g. "sweater/42"
        // gives 42.
        composable(DETAIL, arguments = listOf(navArgument("sweaterId") { type = NavType.LongType })) { entry ->
            // Nothing is shown when the entry carries no arguments
            val arguments = entry.arguments ?: return@composable
            DetailRoute(
                sweaterId = arguments.getLong("sweaterId"),
                onBack = { navController.popBackStack() },
                onEdit = { id -> navController.navigate("edit/$id") },
                onRetired = { navController.popBackStack(WARDROBE, inclusive = false) },
            )
        }
        // Add and edit share FormRoute: add passes null, while edit passes the parsed id and just
        // pops back on save.
        composable(ADD_SWEATER) {
            FormRoute(
                sweaterId = null,
                onBack = { navController.popBackStack() },
                onSaved = { id -> navController.navigate("sweater/$id") { popUpTo(ADD_SWEATER) { inclusive = true } } },
            )
        }
        composable(EDIT, arguments = listOf(navArgument("sweaterId") { type = NavType.LongType })) { entry ->
            val arguments = entry.arguments ?: return@composable
            FormRoute(
                sweaterId = arguments.getLong("sweaterId"),
                onBack = { navController.popBackStack() },
                onSaved = { navController.popBackStack() },
            )
        }
    }
}
