package com.telriro.storagehelper.utils

import android.content.Context
import android.net.ConnectivityManager

object ConnectionUtils {

    /**
     * True when there is an active, connected network.
     */
    @JvmStatic
    fun hasInternetAccess(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
