// Stand-in for androidx.core.view's WindowCompat, WindowInsetsControllerCompat and
// WindowInsetsCompat, served only as an Android aar: each hands on to the platform's Window and
// WindowInsetsController (API 30 and up).
package androidx.core.view

import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.view.WindowInsetsController

object WindowCompat {
    fun setDecorFitsSystemWindows(window: Window, decorFitsSystemWindows: Boolean) =
        window.setDecorFitsSystemWindows(decorFitsSystemWindows)

    fun getInsetsController(window: Window, view: View) = WindowInsetsControllerCompat(window)
}

class WindowInsetsControllerCompat(private val window: Window) {
    /**
     * Needs API 30; unlike the library, nothing falls back on older Android versions.
     */
    private val controller: WindowInsetsController get() = window.insetsController!!

    var isAppearanceLightStatusBars: Boolean
        get() = controller.systemBarsAppearance and LIGHT_STATUS_BARS != 0
        set(light) = controller.setSystemBarsAppearance(if (light) LIGHT_STATUS_BARS else 0, LIGHT_STATUS_BARS)

    fun hide(types: Int) = controller.hide(types)

    private companion object {
        const val LIGHT_STATUS_BARS = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
    }
}

class WindowInsetsCompat {
    object Type {
        fun navigationBars() = WindowInsets.Type.navigationBars()
    }
}
