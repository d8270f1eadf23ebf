/*
 * SwipeRefreshLayout built from layout XML, with stopRefreshing to hide the refresh indicator.
 */
package com.dalrinex.base.core.views

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Pull to refresh around a list
 */
class CustomSwipeRefreshLayout(context: Context, attrs: AttributeSet?) : SwipeRefreshLayout(context, attrs) {

    fun stopRefreshing() {
        isRefreshing = false
    }
}
