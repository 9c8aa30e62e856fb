/*
 * Launches the app's start activity under Robolectric with native graphics and waits for Compose
 * to go idle. It then walks the unmerged semantics tree to print every text on the first screen,
 * and draws the window into a PNG file. The walk must come after waitForIdle, or the tree may not
 * yet hold the loaded screen.
 */
package com.zenrorel.app

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The start command, not a test: launches MainActivity under Robolectric as the manifest starts
 * it, prints the text of the first screen and saves it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        compose.waitForIdle()
        val texts = mutableListOf<String>()
        // Walks depth first, taking a node's own texts before its children's, so the printed order
        // follows the tree. The unmerged tree keeps child texts as separate entries.
        fun collect(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts += it.text }
            node.children.forEach(::collect)
        }
        collect(compose.onRoot(useUnmergedTree = true).fetchSemanticsNode())
        println("First screen:\n" + texts.joinToString("\n") { "  $it" })

        val view = compose.activity.window.decorView
        // The bitmap takes the decor view's laid-out size, and ARGB_8888 keeps full color and
        // alpha.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The path is relative to the working directory, and the target folder must already exist
        // or opening the stream throws. PNG is lossless, so the quality value of 100 has no
        // effect.
        File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/start-screen.png")
    }
}
