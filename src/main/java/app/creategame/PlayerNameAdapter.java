/*
 * Shows one editable row per entry of the supplied list, which it keeps rather than copies, so
 * getPlayerNames returns that same list with every edit already in it. Each PlayerNameViewHolder
 * owns one NameTextWatcher. bind points the watcher at the row's adapter position and then loads
 * that row's text, and each later change stores the whole text at that position. getItemCount
 * reads the list size, so any change in size has to be reported to the adapter.
 */
package app.creategame;

import app.databinding.EditRowBinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Edits the given list in place on every keystroke, so the list must support set.
 */
public final class PlayerNameAdapter extends RecyclerView.Adapter {
    /**
     * Raw list. bind casts each entry to CharSequence and the watcher writes Strings back, so
     * every entry must be a CharSequence.
     */
    private final List playerNames;

    public PlayerNameAdapter(List playerNames) {
        super();
        this.playerNames = playerNames;
    }

    public final List getPlayerNames() {
        return this.playerNames;
    }

    @Override
    public PlayerNameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        EditRowBinding rowBinding = EditRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new PlayerNameViewHolder(rowBinding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // RecyclerView calls this raw-typed override. The cast holds because onCreateViewHolder
        // only creates PlayerNameViewHolder.
        onBindViewHolder((PlayerNameViewHolder) holder, position);
    }

    public void onBindViewHolder(PlayerNameAdapter.PlayerNameViewHolder holder, int position) {
        holder.bind();
    }

    @Override
    public int getItemCount() {
        return this.playerNames.size();
    }

    // Writes every edit back into the name list at the bound row's position.
    private final class NameTextWatcher implements TextWatcher {
        /**
         * Stays 0 until the first bind.
         */
        private int position;

        public NameTextWatcher() {
        }

        public final void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Each change replaces the whole entry with the current text. This also runs when bind
            // sets the text itself.
            PlayerNameAdapter.this.getPlayerNames().set(this.position, String.valueOf(charSequence));
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

    public final class PlayerNameViewHolder extends RecyclerView.ViewHolder {
        private final EditRowBinding binding;
        private final PlayerNameAdapter.NameTextWatcher nameWatcher;

        public PlayerNameViewHolder(EditRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            this.nameWatcher = new PlayerNameAdapter.NameTextWatcher();
            // One watcher per holder, added once. bind retargets it instead of adding another, so
            // a recycled view never carries extra watchers.
            binding.inputText.addTextChangedListener(this.nameWatcher);
        }

        /**
         * Called from onBindViewHolder each time the holder shows a row, including after it is
         * recycled.
         */
        public final void bind() {
            // The position must be set before setText, because setText triggers onTextChanged.
            // Otherwise the new row's text would overwrite the entry this holder showed before.
            this.nameWatcher.setPosition(this.getBindingAdapterPosition());
            // Example: binding row 2 first sets the watcher to 2, so this setText writes row 2's
            // own text back to index 2 as a String.
            this.binding.inputText.setText((CharSequence) PlayerNameAdapter.this.getPlayerNames().get(this.getBindingAdapterPosition()));
            // The hint is one more than the list index: index 0 shows "1".
            this.binding.inputText.setHint(String.valueOf(this.getBindingAdapterPosition() + 1));
        }
    }
}
