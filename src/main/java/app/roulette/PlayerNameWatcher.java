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

    public PlayerNameWatcher(Function2 function2, PlayerNameFragment.PlayerNameAdapter.PlayerNameViewHolder viewHolder) {
        this.textChangedListener = function2;
        this.viewHolder = viewHolder;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {}

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {}

    @Override
    public void afterTextChanged(Editable editable) {
        // getBindingAdapterPosition() is read on each edit. String.valueOf hands the listener a String rather than the
        // live Editable.
        textChangedListener.invoke(this.viewHolder.getBindingAdapterPosition(), String.valueOf(editable));
    }
}
