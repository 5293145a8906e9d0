/*
 * Shows a vertical list of integer choices taken from the shared GotchaArchive, and marks the row
 * equal to the archive's stored count for its current item. onCreateView stores the binding, and
 * onViewCreated and the adapter then read it, so onCreateView must run first; each binding read
 * throws if it has not. The archive is fetched lazily on first use. ChoiceAdapter is an inner
 * class, so it reads the archive through the fragment when it binds a row or handles a tap, and
 * keeps no copy. Results leave only through the Function2 listener.
 */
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

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import kr.com.zalvonix.gotcha.GotchaArchive;

import kr.com.zalvonix.gotcha.R;

/**
 * Dialog listing the archive's choices for its current type. Tapping one passes type and choice to
 * the listener, then calls dismiss().
 */
public final class ChoiceDialogFragment extends DialogFragment {
    /**
     * One shared Factory instance. Its public constructor takes a marker argument, passed null
     * here, and only delegates to the private constructor.
     */
    @NonNull
    public static final ChoiceDialogFragment.Factory FACTORY = new ChoiceDialogFragment.Factory(null);
    private ThemePickerBinding binding;
    /**
     * Receives the archive's current item and the tapped choice. It stays null unless setListener
     * runs, which Factory.create() does.
     */
    private Function2 listener;
    /**
     * Built on the first getValue() by createArchive, which calls requireContext(), so the first
     * getArchive() must happen while the fragment is attached. Later calls return the same
     * instance.
     */
    @NonNull
    private final kotlin.Lazy archive = kotlin.LazyKt.lazy(() -> createArchive(this));

    private static final void onCloseClick(ChoiceDialogFragment cd, View v) {
        cd.dismiss();
    }

    private GotchaArchive getArchive() {
        return (GotchaArchive) this.archive.getValue();
    }

    /**
     * Asks GotchaArchive.Companion.getInstance for the archive, using the fragment's attached
     * context.
     */
    private static final GotchaArchive createArchive(ChoiceDialogFragment cd) {
        GotchaArchive.Companion companion = GotchaArchive.Companion;
        Context context = cd.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
        return companion.getInstance(context);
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
                    // Dims the content behind the dialog to 0.45; OR keeps any window flags
                    // already set while adding FLAG_DIM_BEHIND.
                    wlp.dimAmount = 0.45f;
                    wlp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                }
            }
        }
        // The dialog is looked up again so that the edited params can be handed back through
        // setAttributes, which makes the window pick up the new dim settings.
        dialog = this.getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setAttributes(wlp);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        ThemePickerBinding binding = this.binding;
        if (binding == null) {
            // Throws when onCreateView has not yet stored the binding; each later re-read of
            // this.binding repeats the same check.
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }

        int stringId = 0;
        TextView textView = binding.tvTitle;
        // The title follows the archive's current item: Group selects the select_group_count
        // string and Chooser selects select_winner_count.
        switch (this.getArchive().getCurrentGnbItem()) {
            case Group:
                stringId = R.string.select_group_count;
                break;
            case Chooser:
                stringId = R.string.select_winner_count;
                break;
            default:
                break;
        }

        textView.setText(stringId);
        binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }

        // LinearLayoutManager built from a context stacks the rows vertically, one row per choice.
        binding.rvItems.setLayoutManager(new LinearLayoutManager(this.getContext()));
        binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }

        // Choices are read from the archive once, here; the adapter then serves all rows from the
        // list it is given.
        binding.rvItems.setAdapter(new ChoiceAdapter(this.getArchive().getChoices()));
        binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }

        binding.btnClose.setOnClickListener((v) -> onCloseClick(this, v));
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Passing false for attachToParent leaves the root unattached; the fragment returns it,
        // and the framework adds it to the dialog.
        ThemePickerBinding binding = ThemePickerBinding.inflate(inflater, container, false);
        this.binding = binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }

        ScrollView root = binding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    /**
     * This accessor, together with archiveOf and setListener, gives the nested adapter and Factory
     * access to the fragment's private state.
     */
    public static final Function2 getListener(ChoiceDialogFragment cd) {
        return cd.listener;
    }

    @NonNull
    public static final GotchaArchive archiveOf(ChoiceDialogFragment cd) {
        return cd.getArchive();
    }

    public static final void setListener(ChoiceDialogFragment cd, Function2 listener) {
        cd.listener = listener;
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        /**
         * create() sets the listener. Plain new leaves it null, and clicks then only call dismiss().
         */
        @NonNull
        public final ChoiceDialogFragment create(@NonNull Function2 listener) {
            Intrinsics.checkNotNullParameter(listener, "listener");
            ChoiceDialogFragment dialog = new ChoiceDialogFragment();
            ChoiceDialogFragment.setListener(dialog, listener);
            return dialog;
        }
    }

    /**
     * Non-static, so each adapter is tied to the fragment that created it; bindItem and
     * onItemClick reach the archive and listener through ChoiceDialogFragment.this.
     */
    public final class ChoiceAdapter extends RecyclerView.Adapter {
        @NonNull
        private final List items;

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever returns a ChoiceViewHolder.
            this.bindItem((ChoiceViewHolder) holder, position);
        }

        public void bindItem(@NonNull ChoiceViewHolder holder, int position) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            // List elements are boxed numbers, and intValue() unboxes each one for display and for
            // the comparison below.
            int choice = ((Number) this.items.get(position)).intValue();
            holder.setValue(choice);
            // A row is checked when its choice equals the archive's count for the current item.
            // For example, choices [2, 3, 4] with a stored count of 3 check only the middle row.
            holder.setChecked(choice == ChoiceDialogFragment.archiveOf(ChoiceDialogFragment.this).getCount(ChoiceDialogFragment.archiveOf(ChoiceDialogFragment.this).getCurrentGnbItem()));
            // The handler captures the bind-time position, and onItemClick uses it to look the
            // element up again in items.
            holder.itemView.setOnClickListener((v) -> onItemClick(ChoiceDialogFragment.this, this, position, v));
        }

        /**
         * The current item is read from the archive at tap time and paired with the tapped
         * element.
         */
        private static final void onItemClick(ChoiceDialogFragment cd, ChoiceAdapter adapter, int position, View view) {
            Function2 listener = ChoiceDialogFragment.getListener(cd);
            if (listener != null) {
                // The listener gets the raw list element, not the int from bindItem. A null
                // listener skips the call, but dismiss() still runs.
                listener.invoke(ChoiceDialogFragment.archiveOf(cd).getCurrentGnbItem(), adapter.items.get(position));
            }

            cd.dismiss();
        }

        @Override
        @NonNull
        public ChoiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            ThemeItemBinding binding = ThemeItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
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
            // Shows the choice as decimal text; for example, 3 becomes "3".
            this.binding.tvLabel.setText(String.valueOf(value));
        }

        public final void setChecked(boolean checked) {
            ThemeItemBinding binding = this.binding;
            // The label's selected state and the check icon's visibility change together. GONE
            // also removes the icon's space from the row's layout.
            binding.tvLabel.setSelected(checked);
            binding = this.binding;
            binding.ivCheck.setVisibility(checked ? View.VISIBLE : View.GONE);
        }

        public ChoiceViewHolder(@NonNull ThemeItemBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
        }
    }
}
