/*
 * Shows a dialog with an optional title and description, a list of choices that may each carry a
 * subtitle, and a cancel button. Builder collects the settings, and build copies them into a new
 * fragment's properties, which onViewCreated then applies to the binding. Rows come from
 * SingleChoiceAdapter, which reuses row views through a holder kept in each view's tag. onStart
 * dims whatever is behind the dialog and sets the dialog's background drawable. The cancel
 * listener is called both from the cancel button and when the dialog itself is cancelled.
 */
package app.creategame2

import android.content.Context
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
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import analytics.Analytics
import app.databinding.DialogSingleChoiceBinding
import kr.com.zalvonix.gotcha.R

class CreateGameResultDialogFragment : DialogFragment() {

    private lateinit var binding: DialogSingleChoiceBinding

    var title: String? = null
    var description: String? = null
    var items: Array<String> = emptyArray()
    /**
     * When set, it is read by each item's index in setupList.
     */
    var subtitles: Array<String>? = null
    /**
     * When false, the cancel button is hidden instead of wired.
     */
    private var showCancelButton: Boolean = true
    private var cancelListener: DialogInterface.OnCancelListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogSingleChoiceBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Analytics.logScreen("CreateGameResultDialogFragment")

        binding.tvTitle.text = title
        // TextUtils.isEmpty treats null and an empty string alike, so either one hides the view.
        binding.tvTitle.visibility = if (TextUtils.isEmpty(title)) View.GONE else View.VISIBLE

        binding.tvDescription.text = description
        binding.tvDescription.visibility = if (TextUtils.isEmpty(description)) View.GONE else View.VISIBLE

        binding.btnCancel.setText(R.string.cancel)
        setupList()
        setupCancelButton()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            attributes = attributes?.apply {
                // Keeps the existing flags and adds dimming; 0.45f is the dim level on a scale
                // from 0 to 1.
                flags = flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
                dimAmount = 0.45f
            }
            // Uses zero insets on all four sides, so the drawable fills the window.
            setBackgroundDrawable(InsetDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.dialog_background), 0, 0, 0, 0))
        }
    }

    private fun setupList() {
        val listAdapter = SingleChoiceAdapter(
            requireContext(),
            items.mapIndexed { index, item ->
                val subtitles = this.subtitles
                // Pairs each item with the subtitle at the same index, or with none when no
                // subtitles are set; a subtitles array shorter than items throws
                // ArrayIndexOutOfBoundsException.
                if (subtitles == null) {
                    Option(item, null)
                } else {
                    Option(item, subtitles[index])
                }
            }.toTypedArray()
        )
        binding.list.adapter = listAdapter
    }

    private fun setupCancelButton() {
        if (showCancelButton) {
            binding.btnCancel.setOnClickListener {
                // dismiss does not go through onCancel, so the listener is called here to give the
                // same callback as a cancel by back press.
                cancelListener?.onCancel(dialog)
                dismiss()
            }
        } else {
            binding.btnCancel.visibility = View.GONE
        }
    }

    /**
     * Runs when the dialog is cancelled, such as by a back press, and forwards that to the
     * listener.
     */
    override fun onCancel(dialog: DialogInterface) {
        cancelListener?.onCancel(this.dialog)
        super.onCancel(dialog)
    }

    private class SingleChoiceAdapter(
        context: Context,
        objects: Array<Option>
    ) : ArrayAdapter<Option>(context, 0, objects) {
        private val mInflater: LayoutInflater = LayoutInflater.from(context)

        override fun getView(
            position: Int,
            convertView: View?,
            parent: ViewGroup
        ): View {
            // Inflates the row and looks up its child views only for a new row; a recycled row
            // reuses the holder stored in its tag.
            val view : View = convertView ?: run {
                val view = mInflater.inflate(R.layout.item_check_text, parent, false)
                val holder = ViewHolder()
                holder.titleView = view.findViewById(R.id.title)
                holder.checkBox = view.findViewById(R.id.check_box)
                holder.descriptionView = view.findViewById(R.id.description)
                view.tag = holder
                view
            }
            val holder = view.tag as ViewHolder
            getItem(position)?.let { item ->
                holder.titleView?.text = item.name
                // Every bind clears the selection and check state, so a recycled row never shows
                // the state of a previous item.
                holder.titleView?.isSelected = false
                holder.checkBox?.isChecked = false

                // Visibility is set in both branches because a recycled row may arrive either
                // hidden or shown.
                if (TextUtils.isEmpty(item.subtitle)) {
                    holder.descriptionView?.visibility = View.GONE
                } else {
                    holder.descriptionView?.visibility = View.VISIBLE
                    holder.descriptionView?.text = item.subtitle
                }
            }
            return view
        }

        private class ViewHolder {
            internal var titleView: TextView? = null
            internal var descriptionView: TextView? = null
            internal var checkBox: CheckBox? = null
        }
    }

    private class Option(
        val name: String,
        val subtitle: String?
    )

    /**
     * Only title and items have setters, so build leaves description, subtitles, showCancelButton
     * and cancelListener at their defaults.
     */
    class Builder(private val context: Context) {
        private var title: String? = null
        private var description: String? = null
        private var items: Array<String> = emptyArray()
        private var subtitles: Array<String>? = null
        private var showCancelButton: Boolean = true
        private var cancelListener: DialogInterface.OnCancelListener? = null

        fun setTitle(title: String?): Builder {
            this.title = title
            return this
        }

        fun setItems(items: List<String>): Builder {
            this.items = items.toTypedArray()
            return this
        }

        /**
         * Copies each setting into the new fragment's properties, which the fragment reads when
         * its view is created.
         */
        fun build(): CreateGameResultDialogFragment {
            return CreateGameResultDialogFragment().apply {
                this.title = this@Builder.title
                this.description = this@Builder.description
                this.items = this@Builder.items
                this.subtitles = this@Builder.subtitles
                this.showCancelButton = this@Builder.showCancelButton
                this.cancelListener = this@Builder.cancelListener
            }
        }
    }

    companion object
}
