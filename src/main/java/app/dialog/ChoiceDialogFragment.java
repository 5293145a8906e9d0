package app.dialog;

import app.databinding.ThemeItemBinding;
import app.databinding.ThemePickerBinding;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import f4.p_2;

import g4.n_2;

import java.util.List;

import kr.com.zalvonix.gotcha.GotchaArchive;

/**
 * Dialog listing the archive's choices for its current type. Tapping one passes type and choice to
 * the listener, then calls O1().
 */
public final class ChoiceDialogFragment extends DialogFragment {
    @NonNull
    public static final ChoiceDialogFragment.Factory FACTORY = new ChoiceDialogFragment.Factory(null);
    private ThemePickerBinding binding;
    private p_2 listener;
    /**
     * The archive gives the type, the choice list and the selected value for that type.
     */
    @NonNull
    private final R3.g_2 archive = R3.h_2.b(() -> createArchive(this));

    private static final void onCloseClick(ChoiceDialogFragment cd, View v) {
        cd.O1();
    }

    private GotchaArchive getArchive() {
        return (GotchaArchive) this.archive.getValue();
    }

    private static final GotchaArchive createArchive(ChoiceDialogFragment cd) {
        GotchaArchive.Companion companion = GotchaArchive.Companion;
        Context context = cd.v1();
        n_2.d(context, "requireContext(...)");
        return companion.getInstance(context);
    }

    @Override
    public void R0() {
        super.R0();
        Dialog dialog = this.R1();
        WindowManager.LayoutParams wlp = null;
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                wlp = window.getAttributes();
                if (wlp != null) {
                    wlp.dimAmount = 0.45f;
                    wlp.flags |= 2;
                }
            }
        }
        dialog = this.R1();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setAttributes(wlp);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        n_2.e(view, "view");
        super.onViewCreated(view, savedInstanceState);
        ThemePickerBinding binding = this.binding;
        if (binding == null) {
            n_2.o("binding");
            binding = null;
        }

        int stringId = 0;
        TextView textView = binding.tvTitle;
        // The title follows the archive type. Group and Chooser each have their own string.
        switch (this.getArchive().getType()) {
            case Group:
                stringId = 2131951866;
                break;
            case Chooser:
                stringId = 2131951867;
                break;
            default:
                break;
        }

        textView.setText(stringId);
        binding = this.binding;
        if (binding == null) {
            n_2.o("binding");
            binding = null;
        }

        binding.rvItems.setLayoutManager(new LinearLayoutManager(this.w()));
        binding = this.binding;
        if (binding == null) {
            n_2.o("binding");
            binding = null;
        }

        // Rows come from getChoices(). Each element must be a Number, as bindItem casts it.
        binding.rvItems.setAdapter(new ChoiceAdapter(this.getArchive().getChoices()));
        binding = this.binding;
        if (binding == null) {
            n_2.o("binding");
            binding = null;
        }

        binding.btnClose.setOnClickListener((v) -> onCloseClick(this, v));
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        n_2.e(inflater, "inflater");
        ThemePickerBinding binding = ThemePickerBinding.inflate(inflater, container, false);
        this.binding = binding;
        if (binding == null) {
            n_2.o("binding");
            binding = null;
        }

        ScrollView root = binding.getRoot();
        n_2.d(root, "getRoot(...)");
        return root;
    }

    public static final p_2 getListener(ChoiceDialogFragment sp) {
        return sp.listener;
    }

    @NonNull
    public static final GotchaArchive archiveOf(ChoiceDialogFragment sp) {
        return sp.getArchive();
    }

    public static final void setListener(ChoiceDialogFragment sp, p_2 listener) {
        sp.listener = listener;
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(g4.g_2 marker) {
            this();
        }

        /**
         * create() sets the listener. Plain new leaves it null, and clicks then only call O1().
         */
        @NonNull
        public final ChoiceDialogFragment create(@NonNull p_2 listener) {
            n_2.e(listener, "listener");
            ChoiceDialogFragment dialog = new ChoiceDialogFragment();
            ChoiceDialogFragment.setListener(dialog, listener);
            return dialog;
        }
    }

    public final class ChoiceAdapter extends RecyclerView.Adapter {
        @NonNull
        private final List items;

        @Override
        public int c() {
            return this.items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder h, int i) {
            this.bindItem((ChoiceViewHolder) h, i);
        }

        public void bindItem(@NonNull ChoiceViewHolder holder, int position) {
            n_2.e(holder, "holder");
            Object item = this.items.get(position);
            // A non-numeric element fails here with ClassCastException.
            int choice = ((Number) item).intValue();
            holder.setValue(choice);
            // The type and selection are read again on each bind, so the check mark follows what
            // the archive holds at bind time.
            holder.setChecked(choice == ChoiceDialogFragment.archiveOf(ChoiceDialogFragment.this).getSelected(ChoiceDialogFragment.archiveOf(ChoiceDialogFragment.this).getType()));
            // position is fixed at bind time and looked up in items on click, so items must keep
            // their order while shown.
            holder.a.setOnClickListener((v) -> onItemClick(ChoiceDialogFragment.this, this, position, v));
        }

        private static final void onItemClick(ChoiceDialogFragment sp, ChoiceAdapter adapter, int position, View it) {
            p_2 listener = ChoiceDialogFragment.getListener(sp);
            if (listener != null) {
                // The listener gets the raw list element, not the int from bindItem. A null
                // listener skips the call, but O1() still runs.
                listener.g(ChoiceDialogFragment.archiveOf(sp).getType(), adapter.items.get(position));
            }

            sp.O1();
        }

        @Override
        @NonNull
        public ChoiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            n_2.e(parent, "parent");
            ThemeItemBinding binding = ThemeItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            n_2.d(binding, "inflate(...)");
            return new ChoiceViewHolder(binding);
        }

        public ChoiceAdapter(@NonNull List list) {
            super();
            this.items = list;
        }
    }

    public static final class ChoiceViewHolder extends RecyclerView.ViewHolder {
        @NonNull
        private final ThemeItemBinding binding;

        public final void setValue(int value) {
            // Shows the number as plain decimal text.
            this.binding.tvLabel.setText(String.valueOf(value));
        }

        /**
         * Both views are set on every call since holders are recycled. GONE frees the icon's
         * space.
         */
        public final void setChecked(boolean checked) {
            ThemeItemBinding binding = this.binding;
            binding.tvLabel.setSelected(checked);
            binding = this.binding;
            binding.ivCheck.setVisibility(checked ? View.VISIBLE : View.GONE);
        }

        public ChoiceViewHolder(@NonNull ThemeItemBinding binding) {
            super(binding.getRoot());
            n_2.e(binding, "binding");
            this.binding = binding;
        }
    }
}
