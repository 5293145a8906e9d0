/*
 * Shows a dialog for choosing one integer from a range and reports the choice through callbacks.
 * The Builder collects the title, description, unit, range, start value and listeners, then copies
 * them into a new dialog with the static setters. When the view is created, the title and
 * description are filled in, the picker gets its range and start value, and its labels are built
 * once. Confirm passes the picker value to the select listener; Cancel, back or an outside tap
 * passes the platform dialog to the cancel listener.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import app.databinding.NumberPickerBinding;

import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kr.com.zalvonix.gotcha.R;
import kr.com.zalvonix.gotcha.view.GotchaNumberPicker;

public final class NumberPickerDialog extends DialogFragment {
	public static final Companion Companion = new Companion(null);
	/**
	 * Settings live only in these plain fields. A fragment rebuilt through the no-arg constructor
	 * starts with the defaults: a 0 to 100 range, an empty unit, buttons shown and no listeners.
	 */
	private String description;
	private String title;
	private String unit = "";
	private int minValue;
	private int maxValue = 100;
	private int step;
	private int currentValue;
	private boolean showButtons = true;
	private DialogInterface.OnCancelListener cancelListener;
	/**
	 * Receives the picker's numeric value, not the index of its label.
	 */
	private Function1<? super Integer, Unit> selectListener;
	/**
	 * Assigned in onCreateView; every read below throws the uninitialized-property exception if it
	 * runs before that.
	 */
	private NumberPickerBinding binding;
	/**
	 * Built once on first read and then cached, with no locking, so it must be read on the main
	 * thread. It reads the range from the picker, so it must not be read before setupPicker has
	 * set that range.
	 */
	private final Lazy displayedValues = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> buildDisplayedValues(this));

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public static final void setUnit(NumberPickerDialog dialog, String unit) {
		dialog.unit = unit;
	}

	public static final void setStep(NumberPickerDialog dialog, int step) {
		dialog.step = step;
	}

	public static final void setShowButtons(NumberPickerDialog dialog, boolean showButtons) {
		dialog.showButtons = showButtons;
	}

	public static final void setCancelListener(NumberPickerDialog dialog, DialogInterface.OnCancelListener onCancelListener) {
		dialog.cancelListener = onCancelListener;
	}

	public static final void setSelectListener(NumberPickerDialog dialog, Function1<? super Integer, Unit> listener) {
		dialog.selectListener = listener;
	}

	public static final void setMinValue(NumberPickerDialog dialog, int min) {
		dialog.minValue = min;
	}

	public static final void setMaxValue(NumberPickerDialog dialog, int max) {
		dialog.maxValue = max;
	}

	public static final void setCurrentValue(NumberPickerDialog dialog, int current) {
		dialog.currentValue = current;
	}

	/**
	 * Builds one label per value from the picker's min to its max. The min gets the common_free
	 * string and every other value gets common_format_numberAndUnit with the number and unit.
	 * Example: min 0, max 3 and unit "kg" give four labels: common_free, then the formatted pairs
	 * 1/"kg", 2/"kg" and 3/"kg".
	 */
	private static final String[] buildDisplayedValues(NumberPickerDialog dialog) {
		ArrayList labels = new ArrayList();
		NumberPickerBinding binding = dialog.binding;
		if (binding == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			binding = null;
		}
		int value = binding.picker.getMinValue();
		binding = dialog.binding;
		if (binding == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			binding = null;
		}
		int maxValue = binding.picker.getMaxValue();
		// If min is greater than max, the list stays empty.
		if (value <= maxValue) {
			while (true) {
				String label;
				binding = dialog.binding;
				if (binding == null) {
					Intrinsics.throwUninitializedPropertyAccessException("binding");
					binding = null;
				}
				// The lowest value gets its own label, the others are formatted with a unit
				if (value == binding.picker.getMinValue()) {
					label = dialog.getString(R.string.common_free);
					Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
				} else {
					label = dialog.getString(R.string.common_format_numberAndUnit, String.valueOf(value), dialog.unit);
					Intrinsics.checkNotNull(label);
				}
				labels.add(label);
				// The end is tested before the increment, so the loop stops even when maxValue is
				// Integer.MAX_VALUE, where value++ would overflow.
				if (value == maxValue) {
					break;
				}
				value++;
			}
		}
		// The array length is max - min + 1, which matches the range that setupPicker set just
		// before.
		return (String[]) labels.toArray(new String[0]);
	}

	private final String[] getDisplayedValues() {
		return (String[]) this.displayedValues.getValue();
	}

	/**
	 * With buttons shown, both clicks end in dismiss. Otherwise only the cancel button is hidden,
	 * and neither click listener is attached.
	 */
	private final void setupButtons() {
		NumberPickerBinding binding = null;
		if (this.showButtons) {
			NumberPickerBinding current = this.binding;
			if (current == null) {
				Intrinsics.throwUninitializedPropertyAccessException("binding");
				current = null;
			}
			current.btnCancel.setOnClickListener(view -> onCancelClick(this, view));

			current = this.binding;
			if (current == null) {
				Intrinsics.throwUninitializedPropertyAccessException("binding");
			} else {
				binding = current;
			}
			binding.btnConfirm.setOnClickListener(view -> onConfirmClick(this, view));
			return;
		}
		NumberPickerBinding current = this.binding;
		if (current == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
		} else {
			binding = current;
		}
		View btnCancel = binding.btnCancel;
		Intrinsics.checkNotNullExpressionValue(btnCancel, "btnCancel");
		btnCancel.setVisibility(View.GONE);
	}

	/**
	 * Passes getDialog(), which can be null, to the listener and then dismisses. Dismissing does
	 * not route through onCancel, so the listener runs once on this path.
	 */
	private static final void onCancelClick(NumberPickerDialog dialog, View view) {
		DialogInterface.OnCancelListener onCancelListener = dialog.cancelListener;
		if (onCancelListener != null) {
			onCancelListener.onCancel(dialog.getDialog());
		}
		dialog.dismiss();
	}

	/**
	 * getValue returns the chosen number in the min..max range, for example 2 for the label built
	 * from 2 and the unit.
	 */
	private static final void onConfirmClick(NumberPickerDialog dialog, View view) {
		Function1<? super Integer, Unit> selectListener = dialog.selectListener;
		if (selectListener != null) {
			NumberPickerBinding binding = dialog.binding;
			if (binding == null) {
				Intrinsics.throwUninitializedPropertyAccessException("binding");
				binding = null;
			}
			selectListener.invoke(binding.picker.getValue());
		}
		dialog.dismiss();
	}

	/**
	 * Min and max are set before getDisplayedValues runs, because buildDisplayedValues reads the
	 * range back from the picker. Wrapping lets the wheel scroll from max back to min.
	 */
	private final void setupPicker() {
		NumberPickerBinding binding = this.binding;
		if (binding == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			binding = null;
		}
		GotchaNumberPicker gotchaNumberPicker = binding.picker;
		gotchaNumberPicker.setMinValue(this.minValue);
		gotchaNumberPicker.setMaxValue(this.maxValue);
		gotchaNumberPicker.setWrapSelectorWheel(true);
		gotchaNumberPicker.setValue(this.currentValue);
        gotchaNumberPicker.setDisplayedValues(getDisplayedValues());
	}

	@Override
	public void onStart() {
		super.onStart();
		WindowManager.LayoutParams attributes = null;
		Dialog dialog = getDialog();
		Window window = dialog != null ? dialog.getWindow() : null;
		if (window != null) {
			attributes = window.getAttributes();
		}
		if (attributes != null) {
			attributes.dimAmount = 0.45f;
		}
		if (attributes != null) {
			attributes.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		}
		dialog = getDialog();
		window = dialog != null ? dialog.getWindow() : null;
		if (window != null) {
			window.setAttributes(attributes);
		}
		dialog = getDialog();
		window = dialog != null ? dialog.getWindow() : null;
		if (window != null) {
			// The zero insets leave the card drawable at full window size.
			window.setBackgroundDrawable(new InsetDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.bg_card_rounded), 0, 0, 0, 0));
		}
	}

	@Override
	public void onViewCreated(View view, Bundle bundle) {
		Intrinsics.checkNotNullParameter(view, "view");
		super.onViewCreated(view, bundle);
		NumberPickerBinding binding = this.binding;
		if (binding == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			binding = null;
		}
		binding.tvTitle.setText(this.title);

		binding = this.binding;
		if (binding == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			binding = null;
		}
		View titleView = binding.tvTitle;
		Intrinsics.checkNotNullExpressionValue(titleView, "tvTitle");
		titleView.setVisibility(!TextUtils.isEmpty(this.title) ? View.VISIBLE : View.GONE);

		binding = this.binding;
		if (binding == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			binding = null;
		}
		binding.tvDescription.setText(this.description);

		binding = this.binding;
		if (binding == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			binding = null;
		}
		View descriptionView = binding.tvDescription;
		Intrinsics.checkNotNullExpressionValue(descriptionView, "tvDescription");
		descriptionView.setVisibility(!TextUtils.isEmpty(this.description) ? View.VISIBLE : View.GONE);

		setupPicker();
		setupButtons();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		Intrinsics.checkNotNullParameter(dialog, "dialog");
		DialogInterface.OnCancelListener onCancelListener = this.cancelListener;
		if (onCancelListener != null) {
			onCancelListener.onCancel(getDialog());
		}
		super.onCancel(dialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
		Intrinsics.checkNotNullParameter(inflater, "inflater");
		// The view is inflated without attaching it to the container, as onCreateView requires,
		// and the binding is stored before any other lifecycle method reads it.
		NumberPickerBinding binding = NumberPickerBinding.inflate(inflater, group, false);
		this.binding = binding;
		if (binding == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			binding = null;
		}
		LinearLayout root = binding.getRoot();
		Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
		return root;
	}

	/**
	 * Holds the same defaults as the dialog's fields; anything not set keeps them.
	 */
	public static final class Builder {
		private final Context context;
		private String title;
		private String description;
		private String unit = "";
		private int step;
		private boolean showButtons = true;
		private DialogInterface.OnCancelListener cancelListener;
		private Function1<? super Integer, Unit> selectListener;
		private int minValue;
		private int maxValue = 100;
		private int currentValue;

		public Builder(Context context) {
			Intrinsics.checkNotNullParameter(context, "context");
			this.context = context;
		}

		/**
		 * Creates a fresh dialog each call and copies every setting into it, so one builder can
		 * produce several independent dialogs.
		 */
		public final NumberPickerDialog build() {
			NumberPickerDialog numberPickerDialog = new NumberPickerDialog();
			numberPickerDialog.setTitle(this.title);
			numberPickerDialog.setDescription(this.description);
			setUnit(numberPickerDialog, this.unit);
			setStep(numberPickerDialog, this.step);
			setShowButtons(numberPickerDialog, this.showButtons);
			setCancelListener(numberPickerDialog, this.cancelListener);
			setSelectListener(numberPickerDialog, this.selectListener);
			setMinValue(numberPickerDialog, this.minValue);
			setMaxValue(numberPickerDialog, this.maxValue);
			setCurrentValue(numberPickerDialog, this.currentValue);
			return numberPickerDialog;
		}

		public final Builder description(String description) {
			this.description = description;
			return this;
		}

		public final Builder unit(String unit) {
			this.unit = unit;
			return this;
		}

		public final Builder maxValue(int max) {
			this.maxValue = max;
			return this;
		}

		public final Builder minValue(int min) {
			this.minValue = min;
			return this;
		}

		public final Builder selectListener(Function1<? super Integer, Unit> listener) {
			Intrinsics.checkNotNullParameter(listener, "listener");
			this.selectListener = listener;
			return this;
		}

		public final Builder currentValue(int current) {
			this.currentValue = current;
			return this;
		}

		public final Builder titleRes(int res) {
			// The string is resolved at once with the builder's context, not when the dialog is
			// shown.
			this.title = this.context.getString(res);
			return this;
		}
	}

	/**
	 * Holds no members; the static field builds it through the marker constructor.
	 */
	public static final class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}
}
