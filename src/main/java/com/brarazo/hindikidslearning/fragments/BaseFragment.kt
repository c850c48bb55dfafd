/*
 * Base for screens hosted by MainActivity. onCreate casts the host activity and fetches the
 * Preferences instance into lateinit fields that subclasses read. onViewCreated sets the
 * visibility of the shared toolbar's menu items: they are hidden only for AboutUsFragment and
 * shown for every other subclass. Subclasses must call super in both methods, or the fields and
 * menu state are never set.
 */
package com.brarazo.hindikidslearning.fragments

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.brarazo.hindikidslearning.ViewIds
import com.brarazo.hindikidslearning.Utils.Preferences
import com.brarazo.hindikidslearning.controllers.activities.MainActivity

abstract class BaseFragment : Fragment() {
    /**
     * Assigned in onCreate; reading either field before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mainActivity: MainActivity
    lateinit var prefs: Preferences

    private fun setMenuItemsVisible(isVisible: Boolean) {
        // The music toggle gets extra padding while the menu items are hidden
        if (!isVisible) {
            mainActivity.findViewById<CheckBox>(ViewIds.backgroundMusic).setPadding(5, 5, 5, 5)
        } else {
            mainActivity.findViewById<CheckBox>(ViewIds.backgroundMusic).setPadding(0, 0, 0, 0)
        }
        // Covers indices 0 to size-1, so a 3-item menu visits 0, 1 and 2, and an empty menu gives
        // an empty range.
        for (i in 0..mainActivity.findViewById<Toolbar>(ViewIds.toolbar).menu.size() - 1) {
            val item: MenuItem = mainActivity.findViewById<Toolbar>(ViewIds.toolbar).menu.getItem(i)
            item.setVisible(isVisible)
        }
    }

    open override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (this is AboutUsFragment) {
            setMenuItemsVisible(false)
        } else {
            setMenuItemsVisible(true)
        }
    }

    open override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws ClassCastException if the fragment is attached to any activity other than
        // MainActivity.
        mainActivity = (activity as MainActivity)
        prefs = Preferences().getInstance(mainActivity)
    }
}
