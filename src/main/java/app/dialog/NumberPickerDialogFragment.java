/*
 * Shows a number wheel dialog with an optional title, description and cancel button.
 * Builder.build() configures it before display by copying its settings into the fragment through
 * static setters. onCreateView inflates the binding. onViewCreated then fills in the texts, sets
 * up the picker from minValue, maxValue and value, and wires the buttons. onStart dims the screen
 * behind the dialog and gives the window a rounded background. Confirm reads the wheel's current
 * value, not the value field, and passes it to the Function1 listener. The cancel listener can be
 * called from the cancel button or from the framework's onCancel.
 */
package app.dialog;

import app.databinding.NumberPickerBinding;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kr.com.zalvonix.gotcha.view.GotchaNumberPicker;

import kr.com.zalvonix.gotcha.R;

public final class NumberPickerDialogFragment extends DialogFragment {
    @NonNull
    public static final NumberPickerDialogFragment.Factory FACTORY = new NumberPickerDialogFragment.Factory(null);
    private NumberPickerBinding binding;
    private String description;
    private DialogInterface.OnCancelListener cancelListener;
    private Function1 confirmListener;
    /**
     * These defaults last only when the fragment is configured without Builder, because build()
     * always overwrites minValue, maxValue and value. For example, max becomes the builder's 99
     * unless its setMaxValue was called.
     */
    private int maxValue = 100;
    private int minValue = 1;
    private int value = 1;
    private int lastValue = -1;
    private String title;
    private boolean showCancel = true;

    private void setupButtons() {
        NumberPickerBinding binding;
        // The cancel handler is attached only when showCancel is true. When it is false, the
        // cancel button is hidden instead. Confirm is wired in both branches.
        if (this.showCancel) {
            binding = this.binding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding = null;
            }

            binding.btnCancel.setOnClickListener((v) -> onCancelClick(this, v));
            binding = this.binding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding = null;
            }

            binding.btnConfirm.setOnClickListener((v) -> onConfirmClick(this, v));
        } else {
            binding = this.binding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding = null;
            }

            View cancelButton = binding.btnCancel;
            Intrinsics.checkNotNullExpressionValue(cancelButton, "btnCancel");
            cancelButton.setVisibility(View.GONE);
            binding.btnConfirm.setOnClickListener((v) -> onConfirmClick(this, v));
        }
    }

    private static final void onCancelClick(NumberPickerDialogFragment dialog, View view) {
        DialogInterface.OnCancelListener cancelListener = dialog.cancelListener;
        if (cancelListener != null) {
            // Passes getDialog() because a button tap carries no DialogInterface of its own.
            cancelListener.onCancel(dialog.getDialog());
        }

        dialog.dismiss();
    }

    private static final void onConfirmClick(NumberPickerDialogFragment dialog, View view) {
        int value;

        // When there is no listener, the wheel is not read at all, and the tap only dismisses the
        // dialog.
        Function1 confirmListener = dialog.confirmListener;
        if (confirmListener != null) {
            NumberPickerBinding binding = dialog.binding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding = null;
            }

            // The value is taken from the wheel at tap time, so any scrolling after setup is
            // included; it is boxed to Integer for the Function1 call.
            value = binding.picker.getValue();
            confirmListener.invoke(value);
        }

        dialog.dismiss();
    }

    private void setupNumberPicker() {
        NumberPickerBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }

        // The bounds go in before the starting value, and all three come from fields that build()
        // filled. For example, the builder defaults give min 1, max 99 and a start of 1.
        GotchaNumberPicker picker = binding.picker;
        picker.setMinValue(this.minValue);
        picker.setMaxValue(this.maxValue);
        picker.setWrapSelectorWheel(true);
        picker.setValue(this.value);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = this.getDialog();
        WindowManager.LayoutParams wlp = null;
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                wlp = window.getAttributes();
                if (wlp != null) {
                    // Uses the same 0.45 dim as the other dialogs, with FLAG_DIM_BEHIND OR-ed into
                    // the existing flags.
                    wlp.dimAmount = 0.45F;
                    wlp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                }
            }
        }

        dialog = this.getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // setAttributes hands the edited params back so that the window applies the dim.
                window.setAttributes(wlp);
            }
        }

        dialog = this.getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // The rounded card drawable is wrapped in an InsetDrawable with zero insets on
                // every side, so the card covers the window's whole bounds as its background.
                window.setBackgroundDrawable(new InsetDrawable(androidx.core.content.ContextCompat.getDrawable(this.requireContext(), R.drawable.bg_card_rounded), 0, 0, 0, 0));
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        NumberPickerBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }

        // The title may be null. TextUtils.isEmpty treats null and "" alike, so either one hides
        // the title view below.
        binding.tvTitle.setText(this.title);
        binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }

        View label = binding.tvTitle;
        Intrinsics.checkNotNullExpressionValue(label, "tvTitle");
        label.setVisibility(!TextUtils.isEmpty(this.title) ? View.VISIBLE : View.GONE);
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

        label = binding.tvDescription;
        Intrinsics.checkNotNullExpressionValue(label, "tvDescription");
        // The description follows the same rule: null or empty hides its view.
        label.setVisibility(!TextUtils.isEmpty(this.description) ? View.VISIBLE : View.GONE);
        // The picker and buttons are set up after the texts. Both read the binding, which
        // onCreateView has already stored.
        this.setupNumberPicker();
        this.setupButtons();
    }

    /**
     * This setter only stores the text. onViewCreated copies it into the view, so a call made
     * after the view exists does not change what is shown.
     */
    public final void setDescriptionText(String description) {
        this.description = description;
    }

    public final void setTitleText(String title) {
        this.title = title;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        // The framework calls this when the dialog is cancelled, for example by the back button.
        // The listener receives getDialog() rather than the dialog argument, matching the cancel
        // button path.
        DialogInterface.OnCancelListener cancelListener = this.cancelListener;
        if (cancelListener != null) {
            cancelListener.onCancel(this.getDialog());
        }

        super.onCancel(dialog);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        NumberPickerBinding binding = NumberPickerBinding.inflate(inflater, container, false);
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
     * These static setters give Builder.build() write access to the private configuration. They
     * change only fields, which onViewCreated reads, so they must run before the view is created.
     */
    public static final void setMinValue(NumberPickerDialogFragment dialog, int v) {
        dialog.minValue = v;
    }

    public static final void setMaxValue(NumberPickerDialogFragment dialog, int v) {
        dialog.maxValue = v;
    }

    public static final void setCancelListener(NumberPickerDialogFragment dialog, DialogInterface.OnCancelListener listener) {
        dialog.cancelListener = listener;
    }

    public static final void setConfirmListener(NumberPickerDialogFragment dialog, Function1 confirmListener) {
        dialog.confirmListener = confirmListener;
    }

    public static final void setLastValue(NumberPickerDialogFragment dialog, int lastValue) {
        dialog.lastValue = lastValue;
    }

    public static final void setValue(NumberPickerDialogFragment dialog, int value) {
        dialog.value = value;
    }

    public static final void setShowCancel(NumberPickerDialogFragment dialog, boolean showCancel) {
        dialog.showCancel = showCancel;
    }

    /**
     * Collects settings against a Context, which is used here only to resolve the title resource.
     */
    public static final class Builder {
        private String description;
        private DialogInterface.OnCancelListener cancelListener;
        private Function1 listener;
        @NonNull
        private final Context context;
        private boolean showCancel = true;
        private int maxValue = 99;
        private int minValue = 1;
        private int lastValue = -1;
        private int value = 1;
        private String title;

        @NonNull
        public final NumberPickerDialogFragment.Builder setTitle(int resId) {
            // The title is resolved to a String right away, so the fragment holds text rather than
            // a resource id.
            this.title = this.context.getString(resId);
            return this;
        }

        @NonNull
        public final NumberPickerDialogFragment.Builder setValue(int v) {
            this.value = v;
            return this;
        }

        @NonNull
        public final NumberPickerDialogFragment.Builder setMinValue(int v) {
            this.minValue = v;
            return this;
        }

        @NonNull
        public final NumberPickerDialogFragment.Builder setMaxValue(int v) {
            this.maxValue = v;
            return this;
        }

        @NonNull
        public final NumberPickerDialogFragment.Builder setListener(@NonNull Function1 listener) {
            Intrinsics.checkNotNullParameter(listener, "listener");
            this.listener = listener;
            return this;
        }

        @NonNull
        public final NumberPickerDialogFragment build() {
            // Each call creates a new fragment and copies every builder field into it, including
            // those still at their defaults.
            NumberPickerDialogFragment dialog = new NumberPickerDialogFragment();
            dialog.setTitleText(this.title);
            dialog.setDescriptionText(this.description);
            NumberPickerDialogFragment.setLastValue(dialog, this.lastValue);
            NumberPickerDialogFragment.setShowCancel(dialog, this.showCancel);
            NumberPickerDialogFragment.setCancelListener(dialog, this.cancelListener);
            // The listener is copied as it is. If Builder.setListener was never called, it is
            // null, and confirm only dismisses the dialog.
            NumberPickerDialogFragment.setConfirmListener(dialog, this.listener);
            NumberPickerDialogFragment.setMinValue(dialog, this.minValue);
            NumberPickerDialogFragment.setMaxValue(dialog, this.maxValue);
            NumberPickerDialogFragment.setValue(dialog, this.value);
            return dialog;
        }

        public Builder(@NonNull Context context) {
            super();
            Intrinsics.checkNotNullParameter(context, "context");
            this.context = context;
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}
