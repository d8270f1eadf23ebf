/*
 * The setters store a title, message, options and listener, and onCreateDialog reads them once to
 * build an AlertDialog around dialog_options. A tapped row reports the fragment's tag and the
 * row's position, then dismisses the dialog.
 */
package com.dalrinex.base.core.dialogs

import android.app.Dialog
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.dalrinex.base.R

/**
 * A title, a message and a list of options; a tap on an option tells the listener and closes
 */
class OptionsDialog : DialogFragment() {

    interface Listener {
        fun onDialogOptionSelected(tag: String, optionSelected: Int)
    }

    private var title = ""
    private var message = ""
    private var options: List<String> = ArrayList()
    /**
     * These fields are not kept in arguments, so a recreated dialog comes back with the empty
     * defaults and no listener.
     */
    private var listener: Listener? = null

    fun setTitle(title: String) {
        this.title = title
    }

    fun setMessage(message: String) {
        this.message = message
    }

    fun setOptions(options: List<String>) {
        this.options = options
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = layoutInflater.inflate(R.layout.dialog_options, null)
        view.findViewById<TextView>(R.id.tvMessage).text = message
        val lvOptions = view.findViewById<ListView>(R.id.lvOptions)
        lvOptions.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, options)
        lvOptions.setOnItemClickListener { _, _, position, _ ->
            listener?.onDialogOptionSelected(tag ?: "", position)
            dismiss()
        }
        return AlertDialog.Builder(requireContext()).setTitle(title).setView(view).create()
    }
}
