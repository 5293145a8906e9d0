/*
 * Shows the stored player names as an editable RecyclerView list and keeps the store updated as
 * they change. onCreateView inflates the binding. onViewCreated then runs setupList, which loads
 * the names and builds the adapter, and setupButtons, which wires the add and start texts; both
 * need the binding to exist. The adapter holds the same playerNames list the fragment edits, and
 * row callbacks route renames and deletions back to the fragment. The fragment writes the list
 * through saveNames after each change and again in onStop. The start text swaps the parent's
 * card_view to RouletteResultFragment.
 */
package app.roulette;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import feedback.ClickFeedback;

import app.databinding.EditImageRowBinding;
import app.databinding.RecyclerPanelBinding;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import kr.com.zalvonix.gotcha.GotchaArchive;
import kr.com.zalvonix.gotcha.R;

public final class PlayerNameFragment extends Fragment {

    public static final PlayerNameCompanion companion = new PlayerNameCompanion(null);

    public static final class PlayerNameCompanion {
        private PlayerNameCompanion() {}

        public PlayerNameCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Set only in onCreateView; each use checks it and throws the uninitialized-property exception
     * when it is still null.
     */
    private RecyclerPanelBinding binding;
    /**
     * Replaced in setupList by the store's items, then handed by reference to the adapter, so add,
     * rename and remove here change what the rows show.
     */
    private ArrayList playerNames = new ArrayList();

    private final void setupList(View view) {
        GotchaArchive.GotchaStore store = GotchaArchive.Companion;
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        playerNames = store.getInstance(context).getItems();
        // The callbacks arrive with boxed arguments and are cast back before they reach the static
        // handlers.
        Function2 onRename = (index, name) -> renamePlayer(this, (Integer) index, (String) name);
        Function1 onRemove = index -> removePlayer(this, (Integer) index);
        RecyclerPanelBinding binding = null;
        if (this.binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            binding = this.binding;
        }
        // The adapter keeps this.playerNames as it is now; a later reassignment of the field would
        // not reach the adapter.
        binding.recyclerList.setAdapter(new PlayerNameAdapter(this.playerNames, onRename, onRemove));
    }

    /**
     * Called by a row's watcher after each edit with the row's position. An index at or past the
     * end leaves the list as it is, yet saveNames still runs, so every keystroke rewrites the
     * store.
     */
    private static final Unit renamePlayer(PlayerNameFragment fragment, int index, String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        if (index < fragment.playerNames.size()) {
            fragment.playerNames.set(index, name);
        }
        fragment.saveNames();
        return Unit.INSTANCE;
    }

    private static final Unit removePlayer(PlayerNameFragment fragment, int index) {
        // Indexes 0 and 1 are never removed, matching the hidden delete icons on the first two
        // rows. With 3 names, index 2 removes the third; with 2 names nothing happens and nothing
        // is saved. A NO_POSITION click (-1) also fails the check.
        if (index > 1 && fragment.playerNames.size() > index) {
            fragment.playerNames.remove(index);
            RecyclerPanelBinding binding = fragment.binding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding = null;
            }
            RecyclerView.Adapter adapter = binding.recyclerList.getAdapter();
            if (adapter != null) {
                // A full refresh rebinds every row, so the numbered hints and the delete-icon
                // visibility follow the shifted positions.
                adapter.notifyDataSetChanged();
            }
            fragment.saveNames();
        }
        return Unit.INSTANCE;
    }

    /**
     * The title text adds a player and the footer text opens the roulette; the view parameter is
     * kept so addPlayer can read its context at click time.
     */
    private final void setupButtons(View view) {
        RecyclerPanelBinding addBinding;
        RecyclerPanelBinding binding;
        if (this.binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            addBinding = null;
        } else {
            addBinding = this.binding;
        }
        addBinding.titleText.setOnClickListener(addClickView -> addPlayer(this, view, addClickView));
        if (this.binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        } else {
            binding = this.binding;
        }
        binding.footerText.setOnClickListener(footerClickView -> openRouletteResult(this, footerClickView));
    }

    private static final void addPlayer(PlayerNameFragment fragment, View view, View clickView) {
        // At 100 or more names a toast is shown and nothing is added.
        if (fragment.playerNames.size() >= 100) {
            Toast.makeText(fragment.getContext(), R.string.title_player_max, Toast.LENGTH_LONG).show();
            return;
        }
        GotchaArchive.GotchaStore store = GotchaArchive.Companion;
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        ArrayList items = store.getInstance(context).getItems();
        // The new row takes the store's item at the new index when one exists: with 3 names and 5
        // stored items it starts as items.get(3), otherwise as an empty string.
        int index = fragment.playerNames.size();
        ArrayList players = fragment.playerNames;
        players.add((index < 0 || index >= items.size()) ? "" : (String) items.get(index));
        RecyclerPanelBinding binding = null;
        if (fragment.binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            binding = fragment.binding;
        }
        RecyclerView.Adapter adapter = binding.recyclerList.getAdapter();
        if (adapter != null) {
            // Only the appended row is announced, so existing rows are not rebound.
            adapter.notifyItemInserted(CollectionsKt.getLastIndex(players));
        }
        if (fragment.binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        } else {
            binding = fragment.binding;
        }
        // The new last row is passed to smoothScrollToPosition before the list is saved.
        binding.recyclerList.smoothScrollToPosition(CollectionsKt.getLastIndex(players));
        fragment.saveNames();
    }

    /**
     * Plays the click feedback, then replaces the parent's card_view content with a new
     * RouletteResultFragment; commitAllowingStateLoss lets this commit even after state is saved,
     * in which case the change may not survive a restore.
     */
    private static final void openRouletteResult(PlayerNameFragment fragment, View view) {
        ClickFeedback feedback = ClickFeedback.INSTANCE;
        Intrinsics.checkNotNull(view);
        feedback.perform(view);
        fragment.getParentFragmentManager().beginTransaction().replace(R.id.card_view, new RouletteResultFragment(), "RouletteResultFragment").commitAllowingStateLoss();
    }

    /**
     * Returns without writing when the fragment has no context, so a callback after detach saves
     * nothing.
     */
    private final void saveNames() {
        GotchaArchive.GotchaStore store = GotchaArchive.Companion;
        Context context = getContext();
        if (context == null) {
            return;
        }
        store.getInstance(context).setPlayerNames(this.playerNames);
    }

    @Override
    public void onStop() {
        // Saves once more on stop; unlike saveNames it uses requireContext, which throws when the
        // fragment is not attached.
        GotchaArchive.GotchaStore store = GotchaArchive.Companion;
        Context context = requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
        store.getInstance(context).setPlayerNames(this.playerNames);
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Both steps read the binding, so they can only run after onCreateView has set it.
        setupList(view);
        setupButtons(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        this.binding = RecyclerPanelBinding.inflate(inflater, container, false);
        Intrinsics.checkNotNullExpressionValue(this.binding.getRoot(), "getRoot(...)");
        return this.binding.getRoot();
    }

    /**
     * Renders one editable row per name in the list it is given and passes the row callbacks to
     * each holder at bind time; there is a single row type.
     */
    static final class PlayerNameAdapter extends RecyclerView.Adapter {
        private final List playerNames;
        private final Function2 textChangedListener;
        private final Function1 deleteButtonClickListener;

        public PlayerNameAdapter(List playerNameList, Function2 textChangedListener, Function1 deleteButtonClickListener) {
            super();
            Intrinsics.checkNotNullParameter(playerNameList, "playerNameList");
            Intrinsics.checkNotNullParameter(textChangedListener, "textChangedListener");
            Intrinsics.checkNotNullParameter(deleteButtonClickListener, "deleteButtonClickListener");
            this.playerNames = playerNameList;
            this.textChangedListener = textChangedListener;
            this.deleteButtonClickListener = deleteButtonClickListener;
        }

        @Override
        public int getItemCount() {
            return this.playerNames.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindPlayerName((PlayerNameViewHolder) holder, position);
        }

        public void bindPlayerName(PlayerNameViewHolder holder, int position) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            // Every element must be a String, or the cast fails here.
            holder.bind((String) this.playerNames.get(position), this.textChangedListener, this.deleteButtonClickListener);
        }

        @Override
        public PlayerNameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            EditImageRowBinding binding = EditImageRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
            return new PlayerNameViewHolder(binding);
        }

        public static final class PlayerNameViewHolder extends RecyclerView.ViewHolder {
            private final EditText playerNameEdit;
            private final ImageView deleteButton;
            /**
             * Watcher added by the latest bind; it is null before the first bind.
             */
            private PlayerNameWatcher watcher;

            public PlayerNameViewHolder(EditImageRowBinding binding) {
                super(binding.getRoot());
                Intrinsics.checkNotNullParameter(binding, "binding");
                EditText editText = binding.inputText;
                Intrinsics.checkNotNullExpressionValue(editText, "editText");
                this.playerNameEdit = editText;
                ImageView imageView = binding.iconImage;
                Intrinsics.checkNotNullExpressionValue(imageView, "delete");
                this.deleteButton = imageView;
            }

            /**
             * getBindingAdapterPosition() is read at click time, not captured at bind time.
             */
            private static final void onDeleteClick(Function1 deleteListener, PlayerNameViewHolder holder, View view) {
                // A holder that is no longer bound reports RecyclerView.NO_POSITION (-1), which
                // the index > 1 check in removePlayer ignores.
                deleteListener.invoke(holder.getBindingAdapterPosition());
            }

            public final void bind(String playName, Function2 textChangedListener, Function1 deleteButtonClickListener) {
                Intrinsics.checkNotNullParameter(playName, "playName");
                Intrinsics.checkNotNullParameter(textChangedListener, "textChangedListener");
                Intrinsics.checkNotNullParameter(deleteButtonClickListener, "deleteButtonClickListener");
                // The last bind's watcher is removed and the text is set before this bind's watcher
                // is added, so no watcher fires for it and each row keeps one.
                this.playerNameEdit.removeTextChangedListener(this.watcher);
                this.playerNameEdit.setText(playName);
                // The hint is the 1-based row number, so position 0 shows "1", the same numbering
                // the roulette uses for blank names.
                this.playerNameEdit.setHint(String.valueOf(getBindingAdapterPosition() + 1));
                this.playerNameEdit.addTextChangedListener(this.watcher = new PlayerNameWatcher(textChangedListener, this));
                // The first two players cannot be deleted.
                this.deleteButton.setVisibility(getBindingAdapterPosition() <= 1 ? View.GONE : View.VISIBLE);
                // Each bind replaces the row's click listener, so a recycled row calls only its
                // current callback.
                this.deleteButton.setOnClickListener(view -> onDeleteClick(deleteButtonClickListener, this, view));
            }
        }
    }
}
