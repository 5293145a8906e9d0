/*
 * Shows a two-button prompt. Close only dismisses the dialog. Rate opens the app's listing through
 * a market: URI, falls back to a web URL, and then dismisses. onCreateView inflates the binding,
 * onViewCreated uses it to attach both click handlers, and onStart dims the screen behind the
 * dialog.
 */
package app.dialog;

import app.databinding.RateBinding;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * Dialog offering to open this app's store page. Both buttons call dismiss() afterward.
 */
public final class RateDialogFragment extends DialogFragment {
    @NonNull
    public static final RateDialogFragment.Factory FACTORY = new RateDialogFragment.Factory(null);
    private RateBinding binding;

    private static final void onCloseClick(RateDialogFragment rd, View v) {
        rd.dismiss();
    }

    private static final void onRateClick(RateDialogFragment rd, View v) {
        // The package name comes from the fragment's context when one is attached, and becomes the
        // id query parameter of the store URI.
        String packageName = null;
        Context context = rd.getContext();
        if (context != null) {
            packageName = context.getPackageName();
        }

        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName));
        // NO_HISTORY keeps the opened screen out of the back stack once the user leaves it.
        // NEW_DOCUMENT together with MULTIPLE_TASK starts it in a task of its own rather than
        // inside this app's task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        try {
            // startActivity throws ActivityNotFoundException when nothing handles the market
            // scheme, and that sends control to the catch block.
            rd.startActivity(intent);
        } catch (ActivityNotFoundException exAnfe) {
            // No store app installed: open the store page in a browser instead.
            Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=" + ((context = rd.getContext()) != null ? context.getPackageName() : null));
            // The fallback intent carries none of the flags above, so it opens with default launch
            // behaviour.
            rd.startActivity(new Intent("android.intent.action.VIEW", uri));
        } finally {
            // Runs whether the store app, the browser fallback, or neither started. If the
            // fallback also throws, dismiss() still runs and the exception propagates.
            rd.dismiss();
        }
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
                    // 0.45 sets how strongly the content behind the dialog is darkened.
                    wlp.dimAmount = 0.45F;
                    // OR keeps existing window flags while adding FLAG_DIM_BEHIND next to the dim amount.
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
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        RateBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }

        // The handlers are attached here, after onCreateView has stored the binding, and each one
        // refers back to this fragment.
        binding.btnClose.setOnClickListener((v) -> onCloseClick(this, v));
        binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }

        binding.btnRate.setOnClickListener((v) -> onRateClick(this, v));
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Passing false for attachToParent leaves the root unattached; the fragment returns it,
        // and the framework adds it.
        RateBinding binding = RateBinding.inflate(inflater, container, false);
        this.binding = binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }

        ConstraintLayout root = binding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}
