/*
 * Hosts the roulette screen: it inflates fragment_roulette, logs a screen view named by
 * getScreenName, sets the store's roulette flag to active, and puts a PlayerNameFragment into the
 * card_view child container, where the name and result fragments later swap each other.
 */
package app.roulette;

import base.BaseFragment;
import analytics.Analytics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

import kr.com.zalvonix.gotcha.GotchaArchive;
import kr.com.zalvonix.gotcha.R;

public final class RouletteHostFragment extends BaseFragment {

    @Override
    public String getScreenName() { return "RouletteFragment"; }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(R.layout.fragment_roulette, container, /* attachToRoot = */ false);
        Intrinsics.checkNotNullExpressionValue(view, "inflate(...)");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        Analytics.INSTANCE.logScreen(getScreenName());
        GotchaArchive.Companion.getInstance(view.getContext()).setRouletteActive(true);
        // Skipped when card_view already holds a child, as after the manager restores one on
        // recreation, so the current screen is kept.
        if (getChildFragmentManager().findFragmentById(R.id.card_view) == null) {
            getChildFragmentManager().beginTransaction().replace(R.id.card_view, new PlayerNameFragment(), "RouletteFragment").commitAllowingStateLoss();
        }
    }
}
