/*
 * Hosts the game-creation flow, whose steps run as child fragments in one container. The first
 * step is added only when the container is empty, so a fragment the child manager has restored is
 * not added twice. The top back button pops this host from the parent manager. handleBackKey lets
 * the back key pop the child stack while the player names step is showing. The binding is set in
 * onCreateView and then read in onViewCreated.
 */
package app.creategame;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import analytics.Analytics;

import app.databinding.CreateGameBinding;

import kr.com.zalvonix.gotcha.R;

import navigation.BackKeyHandler;

public final class CreateGameHostFragment extends Fragment implements BackKeyHandler {

    public static final Companion Companion = new Companion();

    private CreateGameBinding binding;

    public static final class Companion {
        private Companion() {
        }

        /**
         * Returns a new fragment with no arguments, so it carries no state.
         */
        public final CreateGameHostFragment newInstance() {
            return new CreateGameHostFragment();
        }
    }

    private final void addInitialFragment() {
        // The first step is not added to the back stack, so it stays as the base when later steps
        // are popped.
        getChildFragmentManager().beginTransaction().add(R.id.fragmentContainer, new CreateGameFragment()).commit();
    }

    private static final void onBackButtonClick(CreateGameHostFragment createGameHostFragment, View view) {
        // Popping after the state is saved throws IllegalStateException, so a click that arrives
        // at that point is ignored.
        if (createGameHostFragment.getParentFragmentManager().isStateSaved()) {
            return;
        }
        createGameHostFragment.getParentFragmentManager().popBackStack();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        Analytics.INSTANCE.logScreen("CreateGameRequestFragment");
        // After recreation the child manager restores its fragments, and adding again would stack
        // a second first step on the restored one.
        if (getChildFragmentManager().findFragmentById(R.id.fragmentContainer) == null) {
            addInitialFragment();
        }
        CreateGameBinding createGameBinding = this.binding;
        CreateGameHostFragment createGameHostFragment = this;
        createGameBinding.backButton.setOnClickListener(clicked -> onBackButtonClick(createGameHostFragment, clicked));
    }

    // Only the player names step is popped here; other steps are left to the default handling.
    @Override
    public boolean handleBackKey() {
        // Returning false leaves the back key to the caller. True is returned only after popBackStack runs
        // on the player names step.
        if ((getChildFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof PlayerNamesFragment) && !getChildFragmentManager().isStateSaved()) {
            getChildFragmentManager().popBackStack();
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CreateGameBinding createGameBinding = CreateGameBinding.inflate(inflater, container, false);
        this.binding = createGameBinding;
        return createGameBinding.getRoot();
    }
}
