package app.config2

import app.settings.ConfigPreferences
import com.google.gson.Gson

/** The app's preferences with the Gson used to store JSON values (the last session) in them. */
class PreferenceHolder(@JvmField val configPreferences: ConfigPreferences) {
    @JvmField
    val gson: Gson = configPreferences.gson
}
