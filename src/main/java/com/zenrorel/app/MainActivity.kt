/*
 * Starts the app's single Compose screen. It shows the splash screen and reads the night-mode bits
 * of the current configuration to choose light or dark system bars. It then turns on edge-to-edge
 * drawing and sets ZenroRelApp inside ZenroRelTheme as the content.
 */
package com.zenrorel.app

import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.zenrorel.app.ui.ZenroRelApp
import com.zenrorel.app.ui.theme.ZenroRelTheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        installSplashScreen()
        super.onCreate(savedInstanceState)
        val darkTheme = resources.configuration.uiMode and
            Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        // The dark style takes one transparent scrim, and the light style takes transparent light
        // and dark scrims, so both bars stay see-through.
        val barStyle = if (darkTheme) {
            SystemBarStyle.dark(android.graphics.Color.TRANSPARENT)
        } else {
            SystemBarStyle.light(android.graphics.Color.TRANSPARENT, android.graphics.Color.TRANSPARENT)
        }
        enableEdgeToEdge(statusBarStyle = barStyle, navigationBarStyle = barStyle)
        setContent { ZenroRelTheme { ZenroRelApp() } }
    }
}
