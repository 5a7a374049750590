/*
 * Checks whether the current network claims internet access, and Java can call it as a plain
 * static method.
 */
package com.telriro.storagehelper.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

object ConnectionUtils {

    /**
     * True when the active network reports internet access.
     */
    @JvmStatic
    fun hasInternetAccess(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetwork is null when there is no network, getNetworkCapabilities then returns
        // null, and the result is false.
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
