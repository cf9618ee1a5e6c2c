/*
 * Builds the AppModule container once per process in onCreate, before any activity starts, then
 * restores the saved night mode from its preferences.
 */
package com.mirerex.exambrowser

import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import app.di.AppModule

/** The application: holds the app's container and applies the saved theme. */
class ExamBrowserApp : Application() {

    lateinit var container: AppModule

    override fun onCreate() {
        super.onCreate()
        container = AppModule(this)
        // Home's theme toggle stores 1 (light) or 2 (dark) under theme_mode.
        val prefs = container.getSessionStore().prefs
        // Without a saved theme_mode the default night mode is left untouched.
        if (prefs.contains("theme_mode")) {
            AppCompatDelegate.setDefaultNightMode(prefs.getInt("theme_mode", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM))
        }
    }
}
