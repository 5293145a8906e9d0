/*
 * Hosts the game result screen. It restores the game request, lays out one oval per player in the
 * shared GameSessionStore items list, and hands the request to a result controller chosen by game
 * type. onCreateView inflates the binding that onViewCreated then uses. onViewCreated resets the
 * finished flag and publishes the player ovals before it creates and binds the controller, so a
 * controller observing the store receives the list already in place. onSaveInstanceState stores
 * the request as JSON for restoration, and onDestroyView clears the controller and empties the
 * items list.
 */
package app.creategame2;

import session.GameSessionStore;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.databinding.ChooserResultBinding;

import com.google.gson.Gson;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import kr.com.zalvonix.gotcha.R;
import kr.com.zalvonix.gotcha.VibrationViewModel;
import kr.com.zalvonix.gotcha.creategame.model.CreateGameRequest;
import kr.com.zalvonix.gotcha.creategame.model.GameType;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import analytics.Analytics;
import model.OvalModel;
import model.TouchState;
import util.DisplayUtil;

public final class CreateGameResultFragment extends Fragment {

   /**
    * Set by the factory before the fragment is shown, and replaced by the saved JSON copy when a
    * bundle is restored. While it is null, no ovals and no controller are created.
    */
   private CreateGameRequest gameRequest;
   public static final FragmentFactory companion = new FragmentFactory((DefaultConstructorMarker) null);
   private ChooserResultBinding binding;
   /**
    * Resolved on first use through a ViewModelProvider scoped to this fragment.
    */
   private final Lazy vibratorViewModel;
   /**
    * The controller for the current view, kept so onDestroyView can clear it.
    */
   private ResultControllerBase resultController;
   /**
    * Ovals built by layoutPlayers and published as the store's items.
    */
   private final ArrayList playerSlots;

   public static final class FragmentFactory {
      private FragmentFactory() {
      }

      public FragmentFactory(DefaultConstructorMarker marker) {
         this();
      }

      /**
       * Creates the fragment and stores the request in its field; only onSaveInstanceState puts
       * the request into a bundle.
       */
      public final CreateGameResultFragment create(CreateGameRequest createGameRequest) {
         Intrinsics.checkNotNullParameter(createGameRequest, "createGameRequest");
         CreateGameResultFragment fragment = new CreateGameResultFragment();
         fragment.setRequest(fragment, createGameRequest);
         return fragment;
      }
   }

   public CreateGameResultFragment() {
      vibratorViewModel = LazyKt.lazy(() -> createViewModel(this));
      playerSlots = new ArrayList<>();
   }

   public static final void setRequest(CreateGameResultFragment fragment, CreateGameRequest createGameRequest) {
      fragment.gameRequest = createGameRequest;
   }

   private final VibrationViewModel getVibratorViewModel() {
      return (VibrationViewModel)vibratorViewModel.getValue();
   }

   // Places one oval per player in rows across the screen, wrapping when a row gets too wide
   private final void layoutPlayers() {
      CreateGameRequest createGameRequest = gameRequest;
      if (createGameRequest == null) {
         return;
      }
      // Padding is two thirds of the oval size in pixels; for example, a 90 px oval gives 60.
      int paddingVer = (requireContext().getResources().getDimensionPixelSize(R.dimen.oval_size) * 2) / 3;
      int size = createGameRequest.getPlayerNameList().size();
      int width = requireContext().getResources().getDisplayMetrics().widthPixels;
      int height = requireContext().getResources().getDisplayMetrics().heightPixels;
      DisplayUtil displayUtil = DisplayUtil.INSTANCE;
      Context context = requireContext();
      Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
      // 62 dp is taken off the screen height before the ovals are spaced.
      int usableHeight = height - displayUtil.toPx(context, 62.0F);
      // The gap is the side of a square cell when the usable area is split evenly among the
      // players. The division happens in ints before the square root, and an empty name list
      // divides by zero.
      float gap = (float) Math.sqrt((width * usableHeight) / size);
      float pX = paddingVer;
      float paddingHor = pX / 2;
      Log.d("OnlineResult", "padding : " + paddingVer + " width : " + width + " height : " + usableHeight + " gap : " + gap);
      // Large cells are capped at twice the padding and keep the full padding as the margin, while
      // smaller gaps use half the padding. For example, width 1080, usable height 2000 and 12
      // players give sqrt(180000) ≈ 424, capped to 120 with a 60 px margin.
      if (gap > paddingVer * 2) {
         gap = paddingVer * 2;
      } else {
         pX = paddingHor;
      }
      float pY = pX;
      int nextIndex = 0;
      // Row length stays unknown until the first oval passes the screen width; until then every
      // index is its own column.
      int maxWidthIndex = Integer.MAX_VALUE;
      for (String name : createGameRequest.getPlayerNameList()) {
         int index = nextIndex;
         nextIndex++;
         if (index < 0) {
            CollectionsKt.throwIndexOverflow();
         }
         int column = index % maxWidthIndex;
         float cx = (float)column * gap + pX;
         // The first oval past the width starts a new row at the margin and fixes the row length
         // to its index. With the numbers above, index 9 lands at 1140 > 1080, so it wraps, and
         // later rows hold 9 ovals.
         if (cx > width) {
            pY += gap;
            maxWidthIndex = index;
            cx = pX;
         } else if (index != 0 && column == 0) {
            pY += gap;
         }
         Log.d("OnlineResult", "padding : " + paddingVer + " width : " + width + " height : " + usableHeight + " gap : " + gap + " cx : " + cx + " cy : " + pY + " index : " + index + " maxWidthIndex : " + maxWidthIndex);
         // The colour comes from colorList at the same index, so that list needs an entry for
         // every player name.
         OvalModel model = new OvalModel(index, cx, pY, ((Number)createGameRequest.getColorList().get(index)).intValue(), TouchState.StartTouch, index, name);
         playerSlots.add(model);
      }
      // Published as the store's items; observers attached later still receive it as the latest
      // LiveData value.
      GameSessionStore.INSTANCE.getItems().setValue(playerSlots);
   }

   // Closes this screen
   private static final void onCloseClick(CreateGameResultFragment fragment, View view) {
      fragment.getParentFragmentManager().popBackStack();
   }

   /**
    * A ViewModelProvider scoped to the fragment returns the same instance across configuration
    * changes.
    */
   private static final VibrationViewModel createViewModel(CreateGameResultFragment fragment) {
      return (VibrationViewModel)new ViewModelProvider(fragment).get(VibrationViewModel.class);
   }

   @Override
   public void onDestroyView() {
      ResultControllerBase resultControllerBase = resultController;
      if (resultControllerBase != null) {
         // The controller releases its views before the items are emptied.
         resultControllerBase.clear();
      }
      // The players' ovals leave the shared store with the screen, so the toolbar comes back.
      GameSessionStore.INSTANCE.getItems().setValue(CollectionsKt.emptyList());
      super.onDestroyView();
   }

   /**
    * Saved as JSON under CREATE_GAME_REQUEST and read back from that key in onViewCreated.
    */
   @Override
   public void onSaveInstanceState(Bundle bundle) {
      Intrinsics.checkNotNullParameter(bundle, "outState");
      super.onSaveInstanceState(bundle);
      bundle.putString("CREATE_GAME_REQUEST", new Gson().toJson(this.gameRequest));
   }

   @Override
   public void onViewCreated(View view, Bundle bundle) {
      Intrinsics.checkNotNullParameter(view, "view");
      super.onViewCreated(view, bundle);
      Analytics.INSTANCE.logScreen("CreateGameResultFragment");
      // A result dialog restored along with the fragment is dismissed, so it does not stay over
      // the freshly drawn screen.
      Fragment leftover = getChildFragmentManager().findFragmentByTag("OnlineResultDialogFragment");
      if (leftover instanceof DialogFragment) {
         ((DialogFragment) leftover).dismissAllowingStateLoss();
      }
      if (bundle != null) {
         // A saved request replaces the one set by the factory.
         this.gameRequest = (CreateGameRequest)new Gson().fromJson(bundle.getString("CREATE_GAME_REQUEST", ""), CreateGameRequest.class);
      }
      VibrationViewModel viewModel = this.getVibratorViewModel();
      Context context = view.getContext();
      Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
      viewModel.initVibrator(context);
      GameSessionStore store = GameSessionStore.INSTANCE;
      // The flag is reset before any controller observes it, so a new screen starts with no reveal
      // pending.
      store.getFinished().setValue(false);
      ChooserResultBinding chooserResultBinding = this.binding;
      ResultControllerBase resultControllerBase = null;

      // binding is set in onCreateView, which runs before this method, so this branch is not taken
      // in normal use.
      if (chooserResultBinding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
         chooserResultBinding = null;
      }

      chooserResultBinding.backButton.setOnClickListener((clicked) -> onCloseClick(this, clicked));
      // The ovals are published before the controller is created and bound.
      this.layoutPlayers();
      CreateGameRequest current = this.gameRequest;
      GameType gameType = current != null ? current.getGameType() : null;
      if (gameType != null) {
         // A null game type leaves resultController null, so onDestroyView has nothing to clear.
         switch (gameType) {
            case Roulette: {
               // The roulette controller is built without the vibration view model.
               RouletteController presenter = new RouletteController(this);
               resultControllerBase = presenter;

               CreateGameRequest request = this.gameRequest;
               if (request != null) {
                  presenter.bindRequest(request);
               }
               break;
            }
            case Ranking: {
               NumberResultStrategy presenter = new NumberResultStrategy(this, this.getVibratorViewModel());
               resultControllerBase = presenter;

               CreateGameRequest request = this.gameRequest;
               if (request != null) {
                  presenter.bindRequest(request);
               }
               break;
            }
            case Chooser: {
               ChooserResultPresenter presenter = new ChooserResultPresenter(this, this.getVibratorViewModel());
               resultControllerBase = presenter;

               CreateGameRequest request = this.gameRequest;
               if (request != null) {
                  presenter.bind(request);
               }
               break;
            }
            case Group: {
               GroupResultController presenter = new GroupResultController(this, this.getVibratorViewModel());
               resultControllerBase = presenter;

               CreateGameRequest request = this.gameRequest;
               if (request != null) {
                  // The group controller takes the request through observeRequest rather than
                  // bindRequest.
                  presenter.observeRequest(request);
               }
               break;
            }
            case Percent: {
               TextResultStrategy presenter = new TextResultStrategy(this, this.getVibratorViewModel());
               resultControllerBase = presenter;

               CreateGameRequest request = this.gameRequest;
               if (request != null) {
                  presenter.bindRequest(request);
               }
               break;
            }
         }
      }

      // Kept for onDestroyView; it stays null when there is no request or no game type.
      this.resultController = resultControllerBase;
   }

   @Override
   public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
      Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
      // Inflated without attaching to the parent, because the fragment manager adds the returned
      // root.
      ChooserResultBinding chooserResultBinding = ChooserResultBinding.inflate(layoutInflater, viewGroup, false);
      this.binding = chooserResultBinding;
      if (chooserResultBinding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
         chooserResultBinding = null;
      }
      ConstraintLayout constraintLayout = chooserResultBinding.getRoot();
      Intrinsics.checkNotNullExpressionValue(constraintLayout, "getRoot(...)");
      return constraintLayout;
   }
}
