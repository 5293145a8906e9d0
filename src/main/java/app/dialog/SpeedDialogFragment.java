/*
 * Lists every GameSpeed value in declaration order, marks the archive's current animation speed,
 * and reports the tapped speed through a Function1 listener before closing. Setup follows the
 * fragment lifecycle: onCreateView stores the binding, onViewCreated sets the fixed title, the
 * list and the close button, and onStart dims the background. The archive is fetched lazily from
 * the fragment's context, and SpeedAdapter reads it only while binding rows. A listener must be
 * supplied through Factory.create(), because tapping a row when there is none throws.
 */
package app.dialog;

import app.databinding.ThemeItemBinding;
import app.databinding.ThemePickerBinding;

import kotlin.collections.ArraysKt;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import kr.com.zalvonix.gotcha.GameSpeed;
import kr.com.zalvonix.gotcha.GotchaArchive;

import kr.com.zalvonix.gotcha.R;

/**
 * Dialog listing every GameSpeed. Tapping one reports it to the listener, then calls dismiss().
 */
public final class SpeedDialogFragment extends DialogFragment {
    @NonNull
    public static final SpeedDialogFragment.Factory FACTORY = new SpeedDialogFragment.Factory(null);
    private ThemePickerBinding binding;
    /**
     * Set by Factory.create(). onItemClick throws if it is still null when a row is tapped.
     */
    private Function1 listener;
    /**
     * Built on the first getValue() by createArchive, which calls requireContext(), so the
     * fragment must be attached by then. Later calls reuse the same instance.
     */
    @NonNull
    private final kotlin.Lazy archive = kotlin.LazyKt.lazy(() -> createArchive(this));

    private static final void onCloseClick(SpeedDialogFragment sp, View v) {
        sp.dismiss();
    }

    private GotchaArchive getArchive() {
        return (GotchaArchive) this.archive.getValue();
    }

    private static final GotchaArchive createArchive(SpeedDialogFragment sp) {
        GotchaArchive.Companion companion = GotchaArchive.Companion;
        Context context = sp.requireContext();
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
                    wlp.dimAmount = 0.45F;
                    // OR keeps any flags already set on the window while adding FLAG_DIM_BEHIND next to the
                    // 0.45 dim amount.
                    wlp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                }
            }
        }

        dialog = this.getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // setAttributes makes the window pick up the edited dim params.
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
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }

        // Unlike ChoiceDialogFragment, the title is fixed and does not depend on the archive.
        binding.tvTitle.setText(R.string.anim_speed_title);
        binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }

        binding.rvItems.setLayoutManager(new LinearLayoutManager(this.getContext()));
        binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }

        // values() returns the constants in declaration order, and toList wraps them for the
        // adapter, so the rows follow the order in which GameSpeed declares them.
        binding.rvItems.setAdapter(new SpeedAdapter(ArraysKt.toList(GameSpeed.values())));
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

    public static final Function1 getListener(SpeedDialogFragment sp) {
        return sp.listener;
    }

    @NonNull
    public static final GotchaArchive archiveOf(SpeedDialogFragment sp) {
        return sp.getArchive();
    }

    public static final void setListener(SpeedDialogFragment sp, Function1 listener) {
        sp.listener = listener;
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The generic signature limits the listener to GameSpeed input, and the listener is then
         * stored in the raw Function1 field.
         */
        @NonNull
        public final SpeedDialogFragment create(@NonNull Function1<? super GameSpeed, kotlin.Unit> listener) {
            Intrinsics.checkNotNullParameter(listener, "listener");
            SpeedDialogFragment dialog = new SpeedDialogFragment();
            SpeedDialogFragment.setListener(dialog, listener);
            return dialog;
        }
    }

    /**
     * Inner class, so bindItem and onItemClick can reach the fragment's archive and listener
     * through SpeedDialogFragment.this.
     */
    public final class SpeedAdapter extends RecyclerView.Adapter {
        @NonNull
        private final List items;

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever returns a SpeedViewHolder.
            this.bindItem((SpeedViewHolder) holder, position);
        }

        public void bindItem(@NonNull SpeedViewHolder holder, int position) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            // Elements are GameSpeed constants, so the == comparison below compares enum identity
            // exactly.
            GameSpeed speed = (GameSpeed) this.items.get(position);
            holder.setSpeed(speed);
            // A row is checked when its speed is the archive's animation speed. For example, with
            // Middle stored, only the Middle row shows the check icon and a selected label.
            holder.setChecked(speed == SpeedDialogFragment.archiveOf(SpeedDialogFragment.this).getAnimationSpeed());
            // The handler captures the speed itself rather than the position, so a tap reports the
            // value the row showed when it was bound.
            holder.itemView.setOnClickListener((v) -> onItemClick(SpeedDialogFragment.this, speed, v));
        }

        private static final void onItemClick(SpeedDialogFragment sp, GameSpeed speed, View view) {
            Function1 listener = SpeedDialogFragment.getListener(sp);
            if (listener == null) {
                // A null listener throws UninitializedPropertyAccessException. A fragment made
                // with plain new and then tapped fails here, while Factory.create() always sets
                // the listener.
                Intrinsics.throwUninitializedPropertyAccessException("listener");
                listener = null;
            }

            // The listener runs before dismiss(), so it gets the choice first.
            listener.invoke(speed);
            sp.dismiss();
        }

        @Override
        @NonNull
        public SpeedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            // Inflates against the parent for layout params but leaves attachToParent false;
            // RecyclerView attaches the row itself.
            ThemeItemBinding binding = ThemeItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
            return new SpeedViewHolder(binding);
        }

        public SpeedAdapter(@NonNull List list) {
            super();
            this.items = list;
        }
    }

    public static final class SpeedViewHolder extends RecyclerView.ViewHolder {
        @NonNull
        private final ThemeItemBinding binding;

        public final void setSpeed(@NonNull GameSpeed animSpeed) {
            Intrinsics.checkNotNullParameter(animSpeed, "animSpeed");
            int stringId;
            // Slow, Middle and Fast each map to their own label. Any other constant throws
            // NoWhenBranchMatchedException, so a new GameSpeed value needs a branch here.
            switch (animSpeed) {
                case Slow:
                    stringId = R.string.anim_speed_slow;
                    break;
                case Middle:
                    stringId = R.string.anim_speed_middle;
                    break;
                case Fast:
                    stringId = R.string.anim_speed_fast;
                    break;
                default:
                    throw new kotlin.NoWhenBranchMatchedException();
            }
            this.binding.tvLabel.setText(stringId);
        }

        public final void setChecked(boolean checked) {
            ThemeItemBinding binding = this.binding;
            // The label's selected state and the check icon's visibility change together, and GONE
            // removes the icon's space.
            binding.tvLabel.setSelected(checked);
            binding = this.binding;
            binding.ivCheck.setVisibility(checked ? View.VISIBLE : View.GONE);
        }

        public SpeedViewHolder(@NonNull ThemeItemBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
        }
    }
}
