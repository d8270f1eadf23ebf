/*
 * Forwards wait dialog and keyboard calls to the hosting BaseActivity. While detached or hosted by
 * another activity, baseActivity is null and each call does nothing.
 */
package com.dalrinex.base.core.fragment.base

import android.view.View
import androidx.fragment.app.Fragment
import com.dalrinex.base.core.activity.BaseActivity

/**
 * A screen of BaseActivity
 */
open class BaseFragment : Fragment() {

    val baseActivity: BaseActivity?
        get() = activity as? BaseActivity

    fun waitShow(text: String) {
        baseActivity?.waitShow(text)
    }

    fun waitHide() {
        baseActivity?.waitHide()
    }

    fun keyboardShow(view: View?) {
        baseActivity?.keyboardShow(view)
    }

    fun keyboardHide(view: View?) {
        baseActivity?.keyboardHide(view)
    }
}
