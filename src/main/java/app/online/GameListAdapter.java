package app.online;

import S3.o_2;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import app.databinding.ImageTextBinding;
import f4.l_2;
import g4.n_2;
import java.text.DateFormat;
import java.util.List;
import kr.com.zalvonix.gotcha.R;
import kr.com.zalvonix.gotcha.creategame.model.GameType;
import kr.com.zalvonix.gotcha.db.creategame.CreateGame;

/**
 * Each row shows a game's type icon, its player names and its creation time. The list is kept by
 * reference and never modified here.
 */
public final class GameListAdapter extends RecyclerView.Adapter<GameListAdapter.ViewHolder> {
    private final l_2 deleteClickListener;
    private final l_2 itemClickListener;
    private final List createGames;
    private final DateFormat dateFormat;
    private final DateFormat timeFormat;

    public GameListAdapter(Context context, List createGameList, l_2 itemClickListener, l_2 deleteButtonClickListener) {
        n_2.e(context, "context");
        n_2.e(createGameList, "createGameList");
        n_2.e(itemClickListener, "itemClickListener");
        n_2.e(deleteButtonClickListener, "deleteButtonClickListener");
        this.createGames = createGameList;
        this.itemClickListener = itemClickListener;
        this.deleteClickListener = deleteButtonClickListener;
        // Built once per adapter, so every row uses the same device formats: medium date, and 12-
        // or 24-hour time per the user setting.
        this.dateFormat = android.text.format.DateFormat.getMediumDateFormat(context);
        this.timeFormat = android.text.format.DateFormat.getTimeFormat(context);
    }

    public int getItemCount() {
        return this.createGames.size();
    }

    public void onBindViewHolder(ViewHolder holder, int position) {
        n_2.e(holder, "holder");
        CreateGame createGame = (CreateGame) this.createGames.get(position);
        l_2 itemClickListener = this.itemClickListener;
        l_2 deleteClickListener = this.deleteClickListener;
        DateFormat dateFormat = this.dateFormat;
        n_2.d(dateFormat, "dateFormat");
        DateFormat timeFormat = this.timeFormat;
        n_2.d(timeFormat, "timeFormat");
        holder.bind(createGame, itemClickListener, deleteClickListener, dateFormat, timeFormat);
    }

    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        n_2.e(parent, "parent");
        ImageTextBinding binding = ImageTextBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        n_2.d(binding, "inflate(...)");
        return new ViewHolder(binding);
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageTextBinding binding;

        /**
         * Called again whenever a holder is recycled, so both click listeners are replaced every
         * time to capture the game now shown.
         */
        public final void bind(final CreateGame createGame, final l_2 itemViewClickListener, final l_2 deleteButtonClickListener, DateFormat dateFormat, DateFormat timeFormat) {
            n_2.e(createGame, "createGame");
            n_2.e(itemViewClickListener, "itemViewClickListener");
            n_2.e(deleteButtonClickListener, "deleteButtonClickListener");
            n_2.e(dateFormat, "dateFormat");
            n_2.e(timeFormat, "timeFormat");
            // Tapping the row opens the game. Only the left image triggers deletion.
            this.binding.getRoot().setOnClickListener((it) -> {
                bind$onItemClick(itemViewClickListener, createGame, it);
            });
            ImageView rightImage = this.binding.rightImage;
            int iconResId = 0;
            GameType gameType = createGame.getGameType();
            // Every GameType needs a case here. A value without one reaches default and throws
            // while binding.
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
                    throw new R3.l_2();
            }
            rightImage.setImageResource(iconResId);
            this.binding.valueText.setText(this.itemView.getContext().getString(R.string.title_player) + " : " + o_2.J(createGame.getPlayerNameList(), null, null, null, 0, null, null, 63, null));
            this.binding.leftImage.setOnClickListener((it) -> {
                bind$onDeleteClick(deleteButtonClickListener, createGame, it);
            });
            // Shows the date, then the time, both taken from createdAt and separated by one space.
            this.binding.titleText.setText(dateFormat.format(createGame.getCreatedAt()) + " " + timeFormat.format(createGame.getCreatedAt()));
        }

        public ViewHolder(ImageTextBinding binding) {
            // Java requires super() to come first, so a null binding fails in getRoot() before the
            // check below runs.
            super(binding.getRoot());
            n_2.e(binding, "binding");
            this.binding = binding;
        }

        private static final void bind$onItemClick(l_2 $itemViewClickListener, CreateGame $createGame, View it) {
            $itemViewClickListener.k($createGame);
        }

        private static final void bind$onDeleteClick(l_2 $deleteButtonClickListener, CreateGame $createGame, View it) {
            $deleteButtonClickListener.k($createGame);
        }
    }
}
