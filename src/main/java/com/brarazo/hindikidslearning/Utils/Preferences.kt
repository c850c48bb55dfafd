package com.brarazo.hindikidslearning.Utils

import android.content.Context
import android.content.SharedPreferences

/**
 * Stored app settings. getInstance binds this object to the app's preference file and returns it.
 */
class Preferences {
    private lateinit var settings: SharedPreferences

    /**
     * This must be called before any other method: settings is lateinit and throws until it is
     * bound.
     */
    fun getInstance(context: Context): Preferences {
        settings = context.getSharedPreferences("HindiKidsLearning", Context.MODE_PRIVATE)
        return this
    }

    fun setPurchased(purchased: Boolean) {
        // apply writes to disk in the background, and the new value is readable at once.
        settings.edit().putBoolean("purchased", purchased).apply()
    }

    /** True once the app SKU is owned: no ads are shown then. */
    fun isAdFree(): Boolean = settings.getBoolean("purchased", false)
}
