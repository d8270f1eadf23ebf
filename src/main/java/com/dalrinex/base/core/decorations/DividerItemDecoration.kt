package com.dalrinex.base.core.decorations

import android.content.Context

/**
 * Divider lines between a RecyclerView's rows
 */
class DividerItemDecoration(context: Context?, orientation: Int) :
    androidx.recyclerview.widget.DividerItemDecoration(context!!, orientation)
