/*
 * Shows the supported theme modes as a tappable list and marks the mode the archive currently
 * holds. Companion.create stores the caller's listener; onViewCreated filters ThemeMode values by
 * isSupported and hands them to ThemeAdapter. Each row compares its mode with the archive's mode
 * to show the check. A tap passes the mode to the listener and closes the dialog, and the Close
 * button just closes it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ScrollView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ThemeItemBinding;
import app.databinding.ThemePickerBinding;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kr.com.zalvonix.gotcha.GotchaArchive;
import kr.com.zalvonix.gotcha.R;
import kr.com.zalvonix.gotcha.ThemeMode;

import util.ArchiveFormatter;

public final class ThemePickerDialog extends DialogFragment {
	public static final Companion Companion = new Companion(null);
	/**
	 * Set in onCreateView, before onViewCreated reads it.
	 */
	private ThemePickerBinding binding;
	/**
	 * The default listener does nothing, so a tap never needs a null check. The listener lives
	 * only in this field, so an instance rebuilt by the fragment manager through the no-arg
	 * constructor starts with this no-op until SettingsFragment hands it the listener again.
	 */
	private Function1<ThemeMode, Unit> listener = it -> noOpListener(it);
	/**
	 * Created on first use with the default synchronized lazy. requireContext throws unless the
	 * fragment is attached, and the first read comes from binding a row.
	 */
	private final Lazy archive = LazyKt.lazy(() -> createArchive(this));

	private static final Unit noOpListener(ThemeMode it) {
		Intrinsics.checkNotNullParameter(it, "it");
		return Unit.INSTANCE;
	}

	private final GotchaArchive resolveArchive() {
		return (GotchaArchive) archive.getValue();
	}

	private static final GotchaArchive createArchive(ThemePickerDialog dialog) {
		GotchaArchive.GotchaStore store = GotchaArchive.Companion;
		Context context = dialog.requireContext();
		Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
		return store.getInstance(context);
	}

	/**
	 * Closes without calling the listener.
	 */
	private static final void dismissOnClick(ThemePickerDialog dialog, View view) {
		dialog.dismiss();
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
	}

	@Override
	public void onViewCreated(View view, Bundle bundle) {
		Intrinsics.checkNotNullParameter(view, "view");
		super.onViewCreated(view, bundle);

		ThemePickerBinding binding = this.binding;
		if (binding == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			binding = null;
		}
		binding.tvTitle.setText(R.string.theme);

		binding = this.binding;
		if (binding == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			binding = null;
		}
		binding.rvItems.setLayoutManager(new LinearLayoutManager(getContext()));

		binding = this.binding;
		if (binding == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			binding = null;
		}
		RecyclerView recyclerView = binding.rvItems;
		// Keeps enum declaration order and drops modes whose isSupported is false, so the list can
		// hold fewer rows than ThemeMode has values.
		ThemeMode[] values = ThemeMode.values();
		Collection supported = new ArrayList();
		for (ThemeMode themeMode : values) {
			if (themeMode.isSupported()) {
				supported.add(themeMode);
			}
		}
		List<ThemeMode> themes = CollectionsKt.toList(supported);
		recyclerView.setAdapter(new ThemeAdapter(themes));

		binding = this.binding;
		if (binding == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			binding = null;
		}
		// Close only dismisses, so the listener is not called.
		binding.btnClose.setOnClickListener(v -> dismissOnClick(this, v));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
		Intrinsics.checkNotNullParameter(inflater, "inflater");
		// Not attached to the container, as onCreateView requires.
		ThemePickerBinding binding = ThemePickerBinding.inflate(inflater, group, false);
		this.binding = binding;
		if (binding == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			binding = null;
		}
		ScrollView root = binding.getRoot();
		Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
		return root;
	}

	public static final class Companion {
		private Companion() {
		}

		/**
		 * Stores the non-null listener before returning, so a dialog shown from here replaces the
		 * no-op on a tap.
		 */
		public final ThemePickerDialog create(Function1<? super ThemeMode, Unit> listener) {
			Intrinsics.checkNotNullParameter(listener, "listener");
			ThemePickerDialog themePickerDialog = new ThemePickerDialog();
			setListener(themePickerDialog, listener);
			return themePickerDialog;
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}

    }

	/**
	 * Static accessors that let the adapter reach the listener and the archive of its outer
	 * dialog.
	 */
	public static final Function1 getListener(ThemePickerDialog dialog) {
		return dialog.listener;
	}

	public static final void setListener(ThemePickerDialog dialog, Function1 listener) {
		dialog.listener = listener;
	}

	public static final GotchaArchive getArchive(ThemePickerDialog dialog) {
		return dialog.resolveArchive();
	}

	/**
	 * Inner class so each row can reach the outer dialog's listener, archive and dismiss. The list
	 * is kept as passed.
	 */
	public final class ThemeAdapter extends RecyclerView.Adapter {
		private final List items;

		public ThemeAdapter(List items) {
			Intrinsics.checkNotNullParameter(items, "list");
			this.items = items;
		}

		/**
		 * The listener runs before the dismiss, while the dialog is still attached.
		 */
		private static final void onItemClick(ThemePickerDialog dialog, ThemeMode themeMode, View view) {
			getListener(dialog).invoke(themeMode);
			dialog.dismiss();

		}

		@Override
		public int getItemCount() {
			return this.items.size();
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			bindHolder((ThemeViewHolder) holder, position);
		}

		/**
		 * The check mark goes on the row whose mode equals the archive's current mode. The click
		 * listener is set again on every bind, so a recycled row reports the mode it now shows.
		 */
		public void bindHolder(ThemeViewHolder holder, int position) {
			Intrinsics.checkNotNullParameter(holder, "holder");
			ThemeMode themeMode = (ThemeMode) this.items.get(position);
			holder.bindTheme(themeMode);
			holder.setSelectedState(themeMode == getArchive(ThemePickerDialog.this).getThemeMode());
			holder.itemView.setOnClickListener(view -> onItemClick(ThemePickerDialog.this, themeMode, view));
		}

        @Override
		public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			Intrinsics.checkNotNullParameter(parent, "parent");
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			ThemeItemBinding binding = ThemeItemBinding.inflate(inflater, parent, false);
			Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
			return new ThemeViewHolder(binding);
		}
    }

	public static final class ThemeViewHolder extends RecyclerView.ViewHolder {
		private final ThemeItemBinding binding;

		public ThemeViewHolder(ThemeItemBinding binding) {
			super(binding.getRoot());
			Intrinsics.checkNotNullParameter(binding, "binding");
			this.binding = binding;
		}

		/**
		 * The label text comes from ArchiveFormatter for the given mode.
		 */
		public final void bindTheme(ThemeMode theme) {
			Intrinsics.checkNotNullParameter(theme, "theme");
			this.binding.tvLabel.setText(ArchiveFormatter.Companion.format(theme));
		}

		/**
		 * The label's selected state and the check icon are switched together, so a row never
		 * shows one without the other.
		 */
		public final void setSelectedState(boolean selected) {
			this.binding.tvLabel.setSelected(selected);
			this.binding.ivCheck.setVisibility(selected ? View.VISIBLE : View.GONE);
		}
    }
}
