/*
 * Runs the roulette game screen. The constructor switches the layout to the wheel frame.
 * bindRequest loads the request's colors, player names and a seeded rotation into the wheel and
 * spins it, and the spin's result appears in a dialog. The wheel reference comes from the
 * fragment's view at construction, so the controller must be built after that view exists. After
 * onDestroyView the reference is null and bindRequest does nothing.
 */
package app.creategame2;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

import kotlin.random.RandomKt;

import java.util.ArrayList;

import kr.com.zalvonix.gotcha.creategame.model.CreateGameRequest;
import kr.com.zalvonix.gotcha.roulette.RouletteView;

import kr.com.zalvonix.gotcha.R;

public final class RouletteController extends ResultControllerBase {
    private final Fragment fragment;
    private RouletteView rouletteView;

    public RouletteController(Fragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        this.fragment = fragment;
        View view = fragment.getView();
        this.rouletteView = view != null ? (RouletteView) view.findViewById(R.id.rouletteView) : null;
        // contentLayout is hidden and frameTwo is shown, each only if it is found in the view.
        View contentParent = fragment.getView();
        View contentLayout = contentParent != null ? contentParent.findViewById(R.id.contentLayout) : null;
        if (contentLayout != null) {
            contentLayout.setVisibility(View.GONE);
        }
        View frameParent = fragment.getView();
        View frameTwo = frameParent != null ? frameParent.findViewById(R.id.frameTwo) : null;
        if (frameTwo != null) {
            frameTwo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns early without a dialog when the fragment has no context or when the getChildFragmentManager().isStateSaved() check
     * is true.
     */
    private static final kotlin.Unit showOnlineResult(RouletteController controller, String result) {
        // Returns Unit on every path, so the method can serve directly as the wheel's Kotlin
        // result callback.
        Intrinsics.checkNotNullParameter(result, "result");
        if (controller.fragment.getContext() == null) {
            return kotlin.Unit.INSTANCE;
        }
        if (controller.fragment.getChildFragmentManager().isStateSaved()) {
            return kotlin.Unit.INSTANCE;
        }
        Context context = controller.fragment.getContext();
        if (context == null) {
            return kotlin.Unit.INSTANCE;
        }
        final CreateGameResultDialogFragment.Builder resultDialogBuilder = new CreateGameResultDialogFragment.Builder(context);
        Fragment fragment = controller.fragment;
        // The dialog lists the one result under a title that fills game_result with
        // title_roulette, and is tagged OnlineResultDialogFragment.
        resultDialogBuilder.setTitle(fragment.getString(R.string.game_result, fragment.getString(R.string.title_roulette))).setItems(kotlin.collections.CollectionsKt.listOf(result)).build().show(controller.fragment.getChildFragmentManager(), "OnlineResultDialogFragment");
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public void onDestroyView() {
        // Dropping the reference makes later bindRequest calls skip every wheel step.
        this.rouletteView = null;
    }

    public final void bindRequest(CreateGameRequest createGameRequest) {
        Intrinsics.checkNotNullParameter(createGameRequest, "createGameRequest");
        RouletteView rouletteView = this.rouletteView;
        if (rouletteView != null) {
            // The wheel's color list is cleared before the request's colors are added, so binding
            // twice does not repeat colors.
            ArrayList<Integer> colorList = rouletteView.getColorList();
            if (colorList != null) {
                colorList.clear();
            }
        }
        RouletteView wheelForColors = this.rouletteView;
        if (wheelForColors != null) {
            ArrayList<Integer> colorList = wheelForColors.getColorList();
            if (colorList != null) {
                colorList.addAll(createGameRequest.getColorList());
            }
        }
        RouletteView wheelForRotation = this.rouletteView;
        if (wheelForRotation != null) {
            // Seeded by the creation time so every player sees the same spin
            wheelForRotation.setRotationValue(((float) 360 * RandomKt.Random(createGameRequest.getCreatedTime()).nextFloat()) + (float) 2000);
        }
        RouletteView wheelForNames = this.rouletteView;
        if (wheelForNames != null) {
            wheelForNames.setStringList(createGameRequest.getPlayerNameList());
        }
        RouletteView wheelToSpin = this.rouletteView;
        if (wheelToSpin != null) {
            // The lambda forwards the wheel's result string to showOnlineResult.
            wheelToSpin.spin(result -> showOnlineResult(this, (String) result));
        }
    }
}
