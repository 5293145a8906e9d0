/*
 * Shows a dialog with a title, a description and a list where only one row can be marked, then
 * reports which row the user tapped. A Builder collects the settings, and build() copies them into
 * the fragment's public and private fields. onCreateView inflates the binding first, and
 * onViewCreated then uses it to fill the header text and wire the list and the cancel button. Each
 * row is an Option pairing an item's text with an optional value from values at the same index.
 * Tapping a row calls the listener with that item's text and position and dismisses the dialog.
 */
package app.dialog

import android.content.DialogInterface
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.TextView
import android.content.Context
import androidx.annotation.ArrayRes
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import kr.com.zalvonix.gotcha.R
import app.databinding.DialogSingleChoiceBinding

class SingleChoiceDialogFragment : DialogFragment() {

    companion object

    private lateinit var binding: DialogSingleChoiceBinding

    var title: String? = null

    var description: String? = null

    var items: Array<String> = arrayOf()

    var values: Array<String>? = null

    /**
     * -1 marks no row, because no adapter position ever equals it.
     */
    private var selectedIndex = -1

    private var listener: ((String, Int) -> Unit)? = null

    private var showCancelButton = true

    private var cancelListener: DialogInterface.OnCancelListener? = null

    /**
     * name fills the row's description text, and value, when not empty, fills the row's title
     * text.
     */
    private class Option(val name: String, val value: String?)

    /**
     * selectedPosition is fixed when the adapter is built, so the checked row is whatever
     * selectedIndex held when setupList ran.
     */
    private class OptionAdapter(
        context: Context,
        options: Array<Option>,
        private val selectedPosition: Int
    ) : ArrayAdapter<Option>(context, 0, options) {

        private val inflater = LayoutInflater.from(context)

        private class ViewHolder {
            var descriptionView: TextView? = null
            var checkBox: CheckBox? = null
            var titleView: TextView? = null
        }

        /**
         * Inflates a row and caches its three views in a ViewHolder tag only when no recycled view
         * is given. Every field is then rebound on every call, so a recycled row never keeps the
         * checked state or title of the row it showed before.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var view = convertView
            if (view == null) {
                view = inflater.inflate(R.layout.item_single_choice, parent, false)
                view.tag = ViewHolder().apply {
                    descriptionView = view.findViewById(R.id.tvDescription)
                    checkBox = view.findViewById(R.id.checkBox)
                    titleView = view.findViewById(R.id.tvTitle)
                }
            }

            // Every row this adapter inflates gets a ViewHolder tag, so the cast holds for views
            // recycled from this list.
            val holder = view!!.tag as ViewHolder
            val selected = position == selectedPosition
            val option = getItem(position)
            if (option != null) {
                holder.apply {
                    descriptionView?.text = option.name
                    descriptionView?.isSelected = selected
                    checkBox?.isChecked = selected
                    // If values was never set, every value is null, so each row hides its title.
                    if (TextUtils.isEmpty(option.value)) {
                        titleView?.visibility = View.GONE
                    } else {
                        titleView?.visibility = View.VISIBLE
                        titleView?.text = option.value
                    }
                }
            }
            return view
        }
    }

    class Builder(private val context: Context) {

        private var title: String? = null
        private var description: String? = null
        private var items: Array<String> = arrayOf()
        private var values: Array<String>? = null
        private var selectedIndex = -1
        private var listener: ((String, Int) -> Unit)? = null
        private var showCancelButton = true
        private var cancelListener: DialogInterface.OnCancelListener? = null

        /**
         * selectedIndex is a position in items, and a value outside 0 until items.size marks no
         * row.
         */
        fun setItems(items: Array<String>, selectedIndex: Int): Builder {
            this.items = items
            this.selectedIndex = selectedIndex
            return this
        }

        fun setItemsFromResource(@ArrayRes id: Int, selectedIndex: Int): Builder {
            val array = context.resources.getStringArray(id)
            return setItems(items = array, selectedIndex = selectedIndex)
        }

        fun setTitle(@StringRes id: Int): Builder {
            title = context.getString(id)
            return this
        }

        fun setListener(listener: ((String, Int) -> Unit)): Builder {
            this.listener = listener
            return this
        }

        /**
         * Fields that have no setter here, namely description, values, showCancelButton and
         * cancelListener, are copied with their defaults: null, null, true and null.
         */
        fun build(): SingleChoiceDialogFragment {
            val instance = SingleChoiceDialogFragment()
            instance.apply {
                title = this@Builder.title
                description = this@Builder.description
                items = this@Builder.items
                values = this@Builder.values
                selectedIndex = this@Builder.selectedIndex
                listener = this@Builder.listener
                showCancelButton = this@Builder.showCancelButton
                cancelListener = this@Builder.cancelListener
            }
            return instance
        }
    }

    override fun onStart() {
        super.onStart()
        // Turns on FLAG_DIM_BEHIND at a 0.45 dim amount. This happens in onStart, after the
        // dialog's window exists.
        val attributes = dialog?.window?.attributes?.also {
            it.dimAmount = 0.45f
            it.flags = it.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        }
        // Assigning the edited attributes back to the window is what applies the dim settings.
        dialog?.window?.attributes = attributes
        dialog?.window?.setBackgroundDrawable(
            InsetDrawable(androidx.core.content.ContextCompat.getDrawable(requireContext(), R.drawable.shape_window_background), 0, 0, 0, 0)
        )
    }

    /**
     * binding is ready here because onCreateView has already assigned it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.tvTitle.text = title
        binding.tvTitle.visibility = if (TextUtils.isEmpty(title)) View.GONE else View.VISIBLE
        binding.tvDescription.text = description
        binding.tvDescription.visibility =
            if (TextUtils.isEmpty(description)) View.GONE else View.VISIBLE

        setupList()
        setupCancelButton()
    }

    private fun setupList() {
        // When values is set, it needs at least as many entries as items, because get(index) is
        // called for every item index.
        val options = Array(size = items.size) { index ->
            Option(
                name = items[index],
                value = values?.get(index)
            )
        }
        val adapter = OptionAdapter(
            context = requireContext(),
            options = options,
            selectedPosition = selectedIndex
        )
        binding.list.adapter = adapter
        // The callback gets the display text from items, not the matching entry from values.
        binding.list.setOnItemClickListener { parent, view, position, id ->
            listener?.invoke(
                items[position],
                position
            )
            dismiss()
        }
    }

    /**
     * The button calls the cancel listener itself before dismiss(). When cancelling is turned off,
     * the button is only hidden.
     */
    private fun setupCancelButton() {
        if (showCancelButton) {
            binding.btnCancel.setOnClickListener {
                cancelListener?.onCancel(dialog)
                dismiss()
            }
        } else {
            binding.btnCancel.visibility = View.GONE
        }
    }

    /**
     * Runs when the dialog is cancelled, for example by the back key, and passes the fragment's
     * own dialog to the listener.
     */
    override fun onCancel(dialog: DialogInterface) {
        cancelListener?.onCancel(this.dialog)
        super.onCancel(dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment attaches the returned root view itself.
        binding = DialogSingleChoiceBinding.inflate(
            inflater,
            container,
            false
        )
        return binding.root
    }
}
