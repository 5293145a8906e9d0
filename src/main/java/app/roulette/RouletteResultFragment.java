/*
 * Spins the roulette over the stored player names and shows the spin's result in a dialog.
 * rotationValue is drawn at random in onViewCreated or read back from saved state, then written by
 * onSaveInstanceState, so a recreated view passes the same value to the wheel. setupRouletteView
 * runs from onViewCreated and on each configuration change. It clears any earlier result dialog,
 * fills the wheel, applies rotationValue and starts the spin, whose callback opens the dialog.
 * Tapping the title returns card_view to PlayerNameFragment.
 */
package app.roulette;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import app.creategame2.CreateGameResultDialogFragment;
import app.databinding.RouletteBinding;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.random.Random;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kr.com.zalvonix.gotcha.GotchaArchive;
import kr.com.zalvonix.gotcha.R;
import kr.com.zalvonix.gotcha.roulette.RouletteView;

public final class RouletteResultFragment extends Fragment {

    public static final RouletteResultCompanion companion = new RouletteResultCompanion(null);

    private RouletteBinding binding;
    /**
     * Ranges from 1440 up to, but not including, 3240: the whole-number base is 1440 to 2879 and
     * the added part is below 360.
     */
    private float rotationValue;

    public static final class RouletteResultCompanion {
        private RouletteResultCompanion() {}

        public RouletteResultCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Each run rebinds listeners and labels and calls spin again, so a configuration change
     * restarts the spin with the same rotationValue.
     */
    private final void setupRouletteView() {
        // A dialog still under the tag that showResultDialog uses is passed to dismissAllowingStateLoss before setup.
        Fragment existingDialog = getChildFragmentManager().findFragmentByTag("OnlineResultDialogFragment");
        if (existingDialog instanceof DialogFragment) {
            ((DialogFragment) existingDialog).dismissAllowingStateLoss();
        }

        RouletteBinding binding;
        if (this.binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        } else {
            binding = this.binding;
        }
        binding.titleText.setOnClickListener(view -> navigateToRoulette(this, view));

        if (this.binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        } else {
            binding = this.binding;
        }
        RouletteView rouletteView = binding.rouletteView;
        GotchaArchive.GotchaStore store = GotchaArchive.Companion;
        Context context = requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
        Iterable items = store.getInstance(context).getItems();
        // collectionSizeOrDefault presizes the list from the item count when the items form a
        // Collection, and otherwise uses 10.
        Collection destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(items, 10));
        int index = 0;
        for (Object item : items) {
            int nextIndex = index + 1;
            // The index turns negative only after int overflow, which throwIndexOverflow reports.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            String name = (String) item;
            // Unnamed players are shown by their 1-based number.
            destination.add(name.length() == 0 ? String.valueOf(nextIndex) : name);
            index = nextIndex;
        }
        // For example, stored items ["", "Ann", ""] give the wheel ["1", "Ann", "3"].
        rouletteView.setStringList((List) destination);
        rouletteView.setRotationValue(this.rotationValue);

        if (this.binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        } else {
            binding = this.binding;
        }
        // The callback receives a result String, which is passed to showResultDialog.
        binding.rouletteView.spin(result -> showResultDialog(this, (String) result));
    }

    /**
     * Uses the same tag, "RouletteFragment", that the host gives its first PlayerNameFragment.
     */
    private static final void navigateToRoulette(RouletteResultFragment fragment, View view) {
        fragment.getParentFragmentManager().beginTransaction().replace(R.id.card_view, new PlayerNameFragment(), "RouletteFragment").commitAllowingStateLoss();
    }

    /**
     * Returns Unit for the Kotlin function type. The title, whose click goes back to the name
     * list, becomes visible whether or not a dialog follows.
     */
    private static final Unit showResultDialog(RouletteResultFragment fragment, String result) {
        Intrinsics.checkNotNullParameter(result, "it");
        RouletteBinding binding = fragment.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }
        binding.titleText.setVisibility(View.VISIBLE);
        // The dialog is shown only when isAdded() holds and getChildFragmentManager().isStateSaved() does not. Otherwise only the title
        // becomes visible.
        if (fragment.isAdded() && !fragment.getChildFragmentManager().isStateSaved()) {
            Context context = fragment.getContext();
            if (context == null) {
                // With no context, the title alone is shown.
                return Unit.INSTANCE;
            }
            // The dialog lists only the result, is titled with the game_result string formatted
            // with the roulette title, and uses the tag that setupRouletteView looks for when it
            // dismisses an older dialog.
            new CreateGameResultDialogFragment.Builder(context)
                    .setTitle(fragment.getString(R.string.game_result, fragment.getString(R.string.title_roulette)))
                    .setItems(CollectionsKt.listOf(result))
                    .build()
                    .show(fragment.getChildFragmentManager(), "OnlineResultDialogFragment");
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");
        super.onSaveInstanceState(outState);
        // onViewCreated reads the same key back, so a recreated view reuses this value instead of drawing a
        // new one.
        outState.putFloat("ROTATION_VALUE", this.rotationValue);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        float rotation;
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        // Restored state wins; a bundle without the key yields 0.0f.
        if (savedInstanceState != null) {
            rotation = savedInstanceState.getFloat("ROTATION_VALUE", 0.0f);
        } else {
            Random.Default generator = Random.Default;
            // nextInt's upper bound is exclusive, so the base is 1440 to 2879.
            float baseRotation = generator.nextInt(1440, 2880);
            // The value is baseRotation plus nextFloat() times 360. For example, a base of 2000 and nextFloat() of
            // 0.5 gives 2180.
            rotation = generator.nextFloat() * 360 + baseRotation;
        }
        // Stored before setupRouletteView, which reads the field.
        this.rotationValue = rotation;
        setupRouletteView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Intrinsics.checkNotNullParameter(newConfig, "newConfig");
        super.onConfigurationChanged(newConfig);
        setupRouletteView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Inflated without attaching; the fragment manager attaches the returned root.
        this.binding = RouletteBinding.inflate(inflater, container, false);
        Intrinsics.checkNotNullExpressionValue(this.binding.getRoot(), "getRoot(...)");
        return this.binding.getRoot();
    }
}
