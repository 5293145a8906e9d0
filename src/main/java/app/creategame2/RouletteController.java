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
        View view2 = fragment.getView();
        View findViewById = view2 != null ? view2.findViewById(R.id.contentLayout) : null;
        if (findViewById != null) {
            findViewById.setVisibility(8);
        }
        View view3 = fragment.getView();
        View findViewById2 = view3 != null ? view3.findViewById(R.id.frameTwo) : null;
        if (findViewById2 != null) {
            findViewById2.setVisibility(0);
        }
    }

    /**
     * Returns early without a dialog when the fragment has no context or when the getChildFragmentManager().isStateSaved() check
     * is true.
     */
    private static final kotlin.Unit showOnlineResult(RouletteController controller, String it) {
        Intrinsics.checkNotNullParameter(it, "it");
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
        // The dialog is shown under the fixed tag "OnlineResultDialogFragment".
        resultDialogBuilder.setTitle(fragment.getString(R.string.game_result, fragment.getString(R.string.title_roulette))).setItems(kotlin.collections.CollectionsKt.listOf(it)).build().show(controller.fragment.getChildFragmentManager(), "OnlineResultDialogFragment");
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public void onDestroyView() {
        this.rouletteView = null;
    }

    public final void bindRequest(CreateGameRequest createGameRequest) {
        Intrinsics.checkNotNullParameter(createGameRequest, "createGameRequest");
        RouletteView rouletteView = this.rouletteView;
        // Clearing before addAll replaces the wheel colors instead of appending to colors from an
        // earlier request.
        if (rouletteView != null) {
            ArrayList<Integer> colorList = rouletteView.getColorList();
            if (colorList != null) {
                colorList.clear();
            }
        }
        RouletteView rouletteView2 = this.rouletteView;
        if (rouletteView2 != null) {
            ArrayList<Integer> colorList2 = rouletteView2.getColorList();
            if (colorList2 != null) {
                colorList2.addAll(createGameRequest.getColorList());
            }
        }
        RouletteView rouletteView3 = this.rouletteView;
        if (rouletteView3 != null) {
            // Seeded by the creation time so every player sees the same spin
            rouletteView3.setRotationValue(((float) 360 * RandomKt.Random(createGameRequest.getCreatedTime()).nextFloat()) + (float) 2000);
        }
        RouletteView rouletteView4 = this.rouletteView;
        if (rouletteView4 != null) {
            // Colors, rotation and names are all set before spin starts.
            rouletteView4.setStringList(createGameRequest.getPlayerNameList());
        }
        RouletteView rouletteView5 = this.rouletteView;
        if (rouletteView5 != null) {
            rouletteView5.spin(result -> showOnlineResult(this, (String) result));
        }
    }
}
