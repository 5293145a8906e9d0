/*
 * Shows saved games in a RecyclerView, one row per game, with an icon for the game type, the
 * player names and the creation date and time. The adapter keeps the list it is given and reads it
 * by position, so the caller owns that list and swaps in a new adapter to show new data. Each bind
 * wires two callbacks. Tapping the row passes the game to the item listener, and tapping the left
 * image passes it to the delete listener.
 */
package app.online;

import kotlin.collections.CollectionsKt;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import app.databinding.ImageTextBinding;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import java.text.DateFormat;
import java.util.List;
import kr.com.zalvonix.gotcha.R;
import kr.com.zalvonix.gotcha.creategame.model.GameType;
import kr.com.zalvonix.gotcha.db.creategame.CreateGame;

public final class GameListAdapter extends RecyclerView.Adapter<GameListAdapter.ViewHolder> {
    private final Function1 deleteClickListener;
    private final Function1 itemClickListener;
    /**
     * The list is kept by reference, and getItemCount and onBindViewHolder read it directly, so
     * changing it without notifying the adapter leaves rows out of step.
     */
    private final List createGames;
    private final DateFormat dateFormat;
    private final DateFormat timeFormat;

    public GameListAdapter(Context context, List createGameList, Function1 itemClickListener, Function1 deleteButtonClickListener) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(createGameList, "createGameList");
        Intrinsics.checkNotNullParameter(itemClickListener, "itemClickListener");
        Intrinsics.checkNotNullParameter(deleteButtonClickListener, "deleteButtonClickListener");
        this.createGames = createGameList;
        this.itemClickListener = itemClickListener;
        this.deleteClickListener = deleteButtonClickListener;
        // Both formats are built once from the context, following the device's locale and time
        // settings, and every row shares them instead of building new ones on each bind.
        this.dateFormat = android.text.format.DateFormat.getMediumDateFormat(context);
        this.timeFormat = android.text.format.DateFormat.getTimeFormat(context);
    }

    public int getItemCount() {
        return this.createGames.size();
    }

    public void onBindViewHolder(ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // position lies between 0 and getItemCount() - 1, and the cast assumes every element is a
        // CreateGame.
        CreateGame createGame = (CreateGame) this.createGames.get(position);
        DateFormat dateFormat = this.dateFormat;
        Intrinsics.checkNotNullExpressionValue(dateFormat, "dateFormat");
        DateFormat timeFormat = this.timeFormat;
        Intrinsics.checkNotNullExpressionValue(timeFormat, "timeFormat");
        holder.bind(createGame, this.itemClickListener, this.deleteClickListener, dateFormat, timeFormat);
    }

    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView attaches the row view itself.
        ImageTextBinding binding = ImageTextBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        return new ViewHolder(binding);
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageTextBinding binding;

        /**
         * Listeners are set on every bind, not in the constructor, because a holder is reused for
         * other positions and each lambda captures the game of its current bind. Setting them
         * again replaces the old ones.
         */
        public final void bind(final CreateGame createGame, final Function1 itemViewClickListener, final Function1 deleteButtonClickListener, DateFormat dateFormat, DateFormat timeFormat) {
            Intrinsics.checkNotNullParameter(createGame, "createGame");
            Intrinsics.checkNotNullParameter(itemViewClickListener, "itemViewClickListener");
            Intrinsics.checkNotNullParameter(deleteButtonClickListener, "deleteButtonClickListener");
            Intrinsics.checkNotNullParameter(dateFormat, "dateFormat");
            Intrinsics.checkNotNullParameter(timeFormat, "timeFormat");
            this.binding.getRoot().setOnClickListener((view) -> {
                onItemClick(itemViewClickListener, createGame, view);
            });
            ImageView rightImage = this.binding.rightImage;
            int iconResId = 0;
            GameType gameType = createGame.getGameType();
            // Each of the five game types maps to one drawable, and any other value throws
            // NoWhenBranchMatchedException. A null game type makes the switch throw
            // NullPointerException.
            switch (gameType) {
                case Chooser:
                    iconResId = R.drawable.chooser;
                    break;
                case Group:
                    iconResId = R.drawable.group;
                    break;
                case Ranking:
                    iconResId = R.drawable.ranking;
                    break;
                case Percent:
                    iconResId = R.drawable.percent;
                    break;
                case Roulette:
                    iconResId = R.drawable.roulette;
                    break;
                default:
                    throw new kotlin.NoWhenBranchMatchedException();
            }
            rightImage.setImageResource(iconResId);
            // The limit -1 means no limit, so every name is joined and the "..." truncation is
            // never applied. For example, players A and B give the player title string followed by
            // " : A, B".
            this.binding.valueText.setText(this.itemView.getContext().getString(R.string.title_player) + " : " + CollectionsKt.joinToString(createGame.getPlayerNameList(), ", ", "", "", -1, "...", null));
            this.binding.leftImage.setOnClickListener((view) -> {
                onDeleteClick(deleteButtonClickListener, createGame, view);
            });
            // The same createdAt value is formatted twice, date then time, joined by one space.
            this.binding.titleText.setText(dateFormat.format(createGame.getCreatedAt()) + " " + timeFormat.format(createGame.getCreatedAt()));
        }

        public ViewHolder(ImageTextBinding binding) {
            // super must run first, so binding.getRoot() is evaluated before the null check below.
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
        }

        /**
         * The clicked view is ignored, and only the game captured at bind time is passed on.
         * onDeleteClick works the same way.
         */
        private static final void onItemClick(Function1 itemViewClickListener, CreateGame createGame, View view) {
            itemViewClickListener.invoke(createGame);
        }

        private static final void onDeleteClick(Function1 deleteButtonClickListener, CreateGame createGame, View view) {
            deleteButtonClickListener.invoke(createGame);
        }
    }
}
