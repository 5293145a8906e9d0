/*
 * Lists the games stored by CreateGameManager and lets the user open, delete or create one.
 * onCreateView inflates and keeps the binding. onViewCreated then wires the add button and
 * observes getAllGames with the view lifecycle. Each emitted list goes to showGames, which
 * switches between the empty view and the list and installs a fresh GameListAdapter. Row taps and
 * the add button replace the content fragment through MainActivity, while delete only calls the
 * manager, so the screen changes only when the observed data emits again.
 */
package app.online;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import base.BaseFragment;
import app.creategame.CreateGameHostFragment;
import app.creategame2.CreateGameFragment;
import app.databinding.OnlineBinding;
import kotlin.jvm.internal.Intrinsics;
import java.util.List;
import kr.com.zalvonix.gotcha.MainActivity;
import kr.com.zalvonix.gotcha.db.creategame.CreateGame;
import kr.com.zalvonix.gotcha.db.creategame.CreateGameManager;

public final class OnlineFragment extends BaseFragment {
    /**
     * Shared factory, whose create() returns a new fragment with no arguments.
     */
    public static final Factory factory = new Factory(null);

    /**
     * The first call builds the manager through the lazy block below. requireContext() throws when
     * the fragment is not attached, so this must run after attachment.
     */
    private CreateGameManager getDatabase() {
        return (CreateGameManager) database.getValue();
    }

    private final kotlin.Lazy database;
    /**
     * Set in onCreateView. Every read first checks for null and throws an uninitialized-property
     * exception, so the methods below must only run once the view exists.
     */
    private OnlineBinding binding;

    @Override
    public String getScreenName() {
        return "OnlineFragment";
    }

    {
        // Created lazily, on first access
        database = kotlin.LazyKt.lazy(
                () -> {
                    Context context = requireContext();
                    Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
                    return new CreateGameManager(context);
                }
        );
    }

    public OnlineFragment() {
    }

    /**
     * Opens the game creation host screen, but a tap does nothing when the fragment has no
     * activity or the activity is not a MainActivity.
     */
    private static final void navigateToCreate(OnlineFragment onlineFragment, View view) {
        FragmentActivity activity = onlineFragment.getActivity();
        MainActivity mainActivity = activity instanceof MainActivity ? (MainActivity) activity : null;
        if (mainActivity != null) {
            mainActivity.replaceContentFragment(CreateGameHostFragment.Companion.newInstance());
        }
    }

    private static final void showGames(OnlineFragment onlineFragment, View view, List list) {
        // A null emission is treated as an empty list, so the empty view is shown.
        if (list == null) {
            list = CollectionsKt.emptyList();
        }
        OnlineBinding onlineBinding = onlineFragment.binding;
        if (onlineBinding == null) {
            // This call throws, so the null assignment after it is never reached. The same holds
            // for the checks below.
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            onlineBinding = null;
        }
        View vEmpty = onlineBinding.vEmpty;
        Intrinsics.checkNotNullExpressionValue(vEmpty, "vEmpty");
        // Exactly one of the empty view and the list is shown.
        vEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        OnlineBinding recyclerBinding = onlineFragment.binding;
        if (recyclerBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            recyclerBinding = null;
        }
        View vRecycler = recyclerBinding.vRecycler;
        Intrinsics.checkNotNullExpressionValue(vRecycler, "vRecycler");
        vRecycler.setVisibility(!list.isEmpty() ? View.VISIBLE : View.GONE);
        OnlineBinding adapterBinding = onlineFragment.binding;
        if (adapterBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            adapterBinding = null;
        }
        RecyclerView recyclerView = adapterBinding.vRecycler;
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // A new adapter is built for every emission rather than updating the old one. Its two
        // lambdas route row taps to openGameDetail and delete taps to deleteGame.
        recyclerView.setAdapter(new GameListAdapter(context, list, (game) -> openGameDetail(onlineFragment, (CreateGame) game), (gameDelete) -> deleteGame(onlineFragment, (CreateGame) gameDelete)));
    }

    private static final Unit openGameDetail(OnlineFragment onlineFragment, CreateGame game) {
        Intrinsics.checkNotNullParameter(game, "game");
        FragmentActivity activity = onlineFragment.getActivity();
        MainActivity mainActivity = activity instanceof MainActivity ? (MainActivity) activity : null;
        if (mainActivity == null) {
            return Unit.INSTANCE;
        }
        // The stored game is turned into a request with toCreateGameRequest and handed to the
        // creation screen.
        mainActivity.replaceContentFragment(CreateGameFragment.Companion.newInstance(game.toCreateGameRequest()));
        return Unit.INSTANCE;
    }

    private static final Unit deleteGame(OnlineFragment onlineFragment, CreateGame game) {
        Intrinsics.checkNotNullParameter(game, "game");
        // Only the stored record is removed here, and the adapter is not touched. The row
        // disappears only when getAllGames emits a new list.
        onlineFragment.getDatabase().deleteGame(game);
        return Unit.INSTANCE;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        OnlineBinding onlineBinding = this.binding;
        if (onlineBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            onlineBinding = null;
        }
        onlineBinding.addButton.setOnClickListener((clickedView) -> navigateToCreate(this, clickedView));
        // The observer is tied to the view lifecycle owner, not the fragment's, so it matches the
        // binding that showGames reads.
        getDatabase().getAllGames().observe(getViewLifecycleOwner(), (list) -> showGames(this, view, list));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false, and the returned root is what the fragment uses as its view.
        OnlineBinding onlineBinding = OnlineBinding.inflate(inflater, container, false);
        this.binding = onlineBinding;
        if (onlineBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            onlineBinding = null;
        }
        ConstraintLayout root = onlineBinding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    public static final class Factory {
        private Factory() {
        }

        /**
         * This overload only forwards to the private constructor and ignores the marker.
         */
        public Factory(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        public final OnlineFragment create() {
            return new OnlineFragment();
        }
    }
}
