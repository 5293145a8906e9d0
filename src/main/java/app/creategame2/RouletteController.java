package app.creategame2;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.i_2;

import g4.n_2;

import i4.d_2;

import java.util.ArrayList;

import kr.com.zalvonix.gotcha.creategame.model.CreateGameRequest;
import kr.com.zalvonix.gotcha.roulette.RouletteView;

public final class RouletteController extends ResultControllerBase {
    private final i_2 fragment;
    private RouletteView rouletteView;

    public RouletteController(i_2 fragment) {
        n_2.e(fragment, "fragment");
        this.fragment = fragment;
        View view = fragment.Z();
        this.rouletteView = view != null ? (RouletteView) view.findViewById(2131296700) : null;
        View view2 = fragment.Z();
        View findViewById = view2 != null ? view2.findViewById(2131296862) : null;
        if (findViewById != null) {
            findViewById.setVisibility(8);
        }
        View view3 = fragment.Z();
        View findViewById2 = view3 != null ? view3.findViewById(2131296913) : null;
        if (findViewById2 != null) {
            findViewById2.setVisibility(0);
        }
    }

    /**
     * Returns early without a dialog when the fragment has no context or when the v().Q0() check
     * is true.
     */
    private static final R3.v_2 showOnlineResult(RouletteController controller, String it) {
        n_2.e(it, "it");
        if (controller.fragment.w() == null) {
            return R3.v_2.a;
        }
        if (controller.fragment.v().Q0()) {
            return R3.v_2.a;
        }
        Context context = controller.fragment.w();
        if (context == null) {
            return R3.v_2.a;
        }
        final ResultDialog.ResultDialogBuilder resultDialogBuilder = new ResultDialog.ResultDialogBuilder(context);
        i_2 fragment = controller.fragment;
        // The dialog is shown under the fixed tag "OnlineResultDialogFragment".
        resultDialogBuilder.setTitle(fragment.X(2131951728, fragment.W(2131951895))).setItems(S3.o_2.d(it)).build().a2(controller.fragment.v(), "OnlineResultDialogFragment");
        return R3.v_2.a;
    }

    @Override
    public void onDestroyView() {
        this.rouletteView = null;
    }

    public final void bindRequest(CreateGameRequest createGameRequest) {
        n_2.e(createGameRequest, "createGameRequest");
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
            rouletteView3.setRotationValue(((float) 360 * d_2.a(createGameRequest.getCreatedTime()).c()) + (float) 2000);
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
