package mobi.belmevex.easykorean.fragment

import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import mobi.belmevex.easykorean.R

/**
 * A dialog with a title and one text field. Done hands the trimmed text to doneClickListener,
 * and the dialog closes when that returns true.
 */
class SimpleEditTextDF : DialogFragment() {
    var dialogTitle: CharSequence? = null
    var edtHint: String? = null
    var initialText: String? = null
    var doneClickListener: ((String) -> Boolean)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = layoutInflater.inflate(R.layout.dialog_simple_edit_text, null)
        val input = view.findViewById<EditText>(R.id.edt_text)!!
        input.hint = edtHint
        input.setText(initialText ?: "")
        input.setSelection(input.text.length)
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(dialogTitle)
            .setView(view)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.save, null)
            .create()
        // Set on show, so that a listener returning false keeps the dialog open.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                if (doneClickListener?.invoke(input.text.toString().trim()) != false) dismiss()
            }
        }
        return dialog
    }

    companion object {
        fun newInstance() = SimpleEditTextDF()
    }
}
