package app.roulette;

import android.text.Editable;
import android.text.TextWatcher;

import kotlin.jvm.functions.Function2;

/**
 * TextWatcher that passes the view holder's position and the new text to textChangedListener
 * after each edit.
 */
public final class PlayerNameWatcher implements TextWatcher {
    final Function2 textChangedListener;
    final PlayerNameFragment.PlayerNameAdapter.PlayerNameViewHolder viewHolder;

    public PlayerNameWatcher(Function2 textChangedListener, PlayerNameFragment.PlayerNameAdapter.PlayerNameViewHolder viewHolder) {
        this.textChangedListener = textChangedListener;
        this.viewHolder = viewHolder;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable editable) {
        // getBindingAdapterPosition() is read on each edit. String.valueOf hands the listener a String rather than the
        // live Editable.
        textChangedListener.invoke(this.viewHolder.getBindingAdapterPosition(), String.valueOf(editable));
    }
}
