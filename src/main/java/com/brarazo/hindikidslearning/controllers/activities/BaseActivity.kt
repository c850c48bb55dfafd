package com.brarazo.hindikidslearning.controllers.activities

import androidx.appcompat.app.AppCompatActivity
import com.brarazo.hindikidslearning.Utils.Preferences

/**
 * The activity every screen of the app extends.
 */
abstract class BaseActivity : AppCompatActivity() {
    /**
     * Each call makes a new Preferences bound to this activity.
     */
    fun getPurchasePreferences(): Preferences = Preferences().getInstance(this)
}
