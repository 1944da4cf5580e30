/*
 * Saves longitude and latitude strings in the private store_pickup preferences. apply writes
 * asynchronously, and instance() requires the application's onCreate to have run.
 */
package com.dorritor.ja.catalogue.utils

import android.content.Context
import com.dorritor.ja.catalogue.application.AndroidKotlinCleanMVVMApp

/** Keeps the user's last coordinates for store pickup. */
object StorePickupUtils {
    const val PREFS = "store_pickup"

    fun setLocation(longitude: String, latitude: String) {
        AndroidKotlinCleanMVVMApp.instance().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putString("longitude", longitude)
            .putString("latitude", latitude)
            .apply()
    }
}
