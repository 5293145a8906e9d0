/*
 * Gathers one name per player and turns them into a CreateGameRequest. The number of rows comes
 * from the archived player limit, and the rows are prefilled with the saved names. On create,
 * blank names become their 1-based position and each row draws a color from a pool without
 * replacement. Names and colors go into the request as JSON, together with the archived limits and
 * the current time, and the request is passed to MainActivity. onStop writes the raw names back to
 * the archive for the next visit.
 */
package app.creategame;

import com.google.gson.Gson;

import kotlin.collections.CollectionsKt;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.PlayerNamesBinding;

import feedback.ClickFeedback;

import app.creategame2.CreateGameFragment;

import kotlin.random.Random;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kr.com.zalvonix.gotcha.GotchaArchive;
import kr.com.zalvonix.gotcha.MainActivity;
import kr.com.zalvonix.gotcha.R;
import kr.com.zalvonix.gotcha.creategame.model.CreateGameRequest;
import kr.com.zalvonix.gotcha.creategame.model.GameType;

public final class PlayerNamesFragment extends Fragment {

    public static final Companion Companion = new Companion();

    /**
     * The pool is refilled from resources only in setupButtons, which runs when the view is
     * created; each create click removes the colors it assigns.
     */
    private final ArrayList playerColors = new ArrayList();

    private PlayerNameAdapter playerNameAdapter;

    private PlayerNamesBinding binding;

    public static final class Companion {
        private Companion() {
        }
    }

    // Picks a random color from the colors still available.
    private final int randomColor() {
        ArrayList colors = this.playerColors;
        // The upper bound is exclusive: with 5 colors the index is 0 to 4. The pool must not be
        // empty.
        return ((Number) colors.get(Random.Default.nextInt(0, colors.size()))).intValue();
    }

    private final void setupPlayerNameList(View view) {
        GotchaArchive.Companion companion = GotchaArchive.Companion;
        Context context = view.getContext();
        GotchaArchive archive = companion.getInstance(context);
        Integer playerLimit = archive.getPlayerLimit();
        // A missing limit gives zero rows.
        int playerCount = playerLimit != null ? playerLimit.intValue() : 0;
        List playerNames = archive.getPlayerNames();
        List savedNames = playerNames != null ? CollectionsKt.toList(playerNames) : null;
        if (savedNames == null) {
            savedNames = CollectionsKt.emptyList();
        }
        ArrayList rowNames = new ArrayList();
        for (int i = 0; i < playerCount; i++) {
            // Example: a limit of 4 and saved names [A, B] give [A, B, "", ""]. Saved names past
            // the limit are dropped.
            rowNames.add((i < 0 || i >= savedNames.size()) ? "" : savedNames.get(i));
        }
        this.playerNameAdapter = new PlayerNameAdapter(rowNames);
        RecyclerView recyclerView = this.binding.playerNameList;
        recyclerView.setAdapter(this.playerNameAdapter);
    }

    private final void loadPlayerColors() {
        this.playerColors.clear();
        TypedArray colorArray = getResources().obtainTypedArray(R.array.player_chooser_colors);
        int length = colorArray.length();
        for (int i = 0; i < length; i++) {
            // An entry that does not resolve to a color becomes 0.
            this.playerColors.add(Integer.valueOf(colorArray.getColor(i, 0)));
        }
        // Returns the TypedArray to the system. It must not be read after this.
        colorArray.recycle();
    }

    private final void setupButtons(View view) {
        loadPlayerColors();
        GotchaArchive.Companion companion = GotchaArchive.Companion;
        Context context = view.getContext();
        GotchaArchive archive = companion.getInstance(context);
        final PlayerNamesFragment playerNamesFragment = this;
        this.binding.backButton.setOnClickListener(clicked -> onBackButtonClick(playerNamesFragment, clicked));
        // The archive is captured once, but the game type and limits are read from it at click
        // time.
        this.binding.createButton.setOnClickListener(clicked -> onCreateButtonClick(archive, playerNamesFragment, view, clicked));
    }

    private static final void onBackButtonClick(PlayerNamesFragment playerNamesFragment, View view) {
        playerNamesFragment.getParentFragmentManager().popBackStack();
    }

    private static final void onCreateButtonClick(GotchaArchive archive, PlayerNamesFragment playerNamesFragment, View view, View clickedView) {
        GameType gameType = GameType.Companion.of(archive.getGameType());
        Integer chooserLimit = archive.getChooserLimit();
        Integer groupLimit = archive.getGroupLimit();
        Integer timeLimit = archive.getTimeLimit();
        Iterable names = playerNamesFragment.playerNameAdapter.getPlayerNames();
        Collection playerNames = new ArrayList(CollectionsKt.collectionSizeOrDefault(names, 10));
        int index = 0;
        for (Object next : names) {
            // position is 1-based. The overflow check guards the index from wrapping past
            // Integer.MAX_VALUE.
            int position = index + 1;
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            String name = (String) next;
            // A blank name is replaced by the player's position.
            if (kotlin.text.StringsKt.isBlank(name)) {
                // Example: [A, " ", ""] becomes [A, 2, 3].
                name = String.valueOf(position);
            }
            playerNames.add(name);
            index = position;
        }
        // The names are iterated only for their count, one color per row.
        Iterable namesForColors = playerNamesFragment.playerNameAdapter.getPlayerNames();
        Collection colors = new ArrayList(CollectionsKt.collectionSizeOrDefault(namesForColors, 10));
        // Every player gets a distinct color.
        for (Object ignored : namesForColors) {
            int color = playerNamesFragment.randomColor();
            // Boxing selects remove(Object), so this removes the color value itself rather than an
            // index. Only the first equal entry goes, so a color listed twice in resources can be
            // drawn twice.
            playerNamesFragment.playerColors.remove(Integer.valueOf(color));
            colors.add(Integer.valueOf(color));
        }
        // Feedback is played on the fragment's root view passed in from setup, not on the clicked
        // button.
        ClickFeedback.INSTANCE.perform(view);
        FragmentActivity fragmentActivity = playerNamesFragment.getActivity();
        MainActivity mainActivity = fragmentActivity instanceof MainActivity ? (MainActivity) fragmentActivity : null;
        // Without a MainActivity nothing navigates, though the drawn colors have already left the
        // pool.
        if (mainActivity != null) {
            CreateGameFragment.Companion gameFragmentCompanion = CreateGameFragment.Companion;
            long currentTimeMillis = System.currentTimeMillis();
            String playerNamesJson = new Gson().toJson(playerNames);
            String colorsJson = new Gson().toJson(colors);
            mainActivity.replaceContentFragment(gameFragmentCompanion.newInstance(new CreateGameRequest(gameType, chooserLimit, groupLimit, currentTimeMillis, timeLimit, playerNamesJson, colorsJson)));
        }
    }

    // Keeps the entered names for the next time.
    @Override
    public void onStop() {
        GotchaArchive.Companion companion = GotchaArchive.Companion;
        Context context = requireContext();
        GotchaArchive archive = companion.getInstance(context);
        // Blank names are stored as they are. Position numbers replace them only in the request.
        archive.setPlayerNames(this.playerNameAdapter.getPlayerNames());
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Creates the adapter that the create click and onStop both read. Buttons are set up
        // afterwards, which also reloads the color pool.
        setupPlayerNameList(view);
        setupButtons(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PlayerNamesBinding playerNamesBinding = PlayerNamesBinding.inflate(inflater, container, false);
        this.binding = playerNamesBinding;
        return playerNamesBinding.getRoot();
    }
}
