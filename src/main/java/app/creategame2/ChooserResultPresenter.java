/*
 * Runs the chooser result screen. Players' ovals live in the shared GameSessionStore item list,
 * and bind() observes that list and the finished flag against the fragment's view lifecycle.
 * handleTouches draws each list update according to every oval's TouchState. When the finished
 * flag is true, revealWinner picks winners with a shuffle seeded by the game, shows them, vibrates
 * and posts WinnerRevealTask. That task animates the winner view out and stops the remaining
 * ovals, and WinnerAnimationListener then hides the view, resets the flag and opens the result
 * dialog. The constructor needs the fragment's view to exist, and clear() drops both view
 * references.
 */
package app.creategame2;

import session.GameSessionStore;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import kr.com.zalvonix.gotcha.GotchaArchive;
import kr.com.zalvonix.gotcha.R;
import kr.com.zalvonix.gotcha.VibrationViewModel;
import kr.com.zalvonix.gotcha.creategame.model.CreateGameRequest;
import kr.com.zalvonix.gotcha.func.chooser.ChooserWinnerResultView;
import kr.com.zalvonix.gotcha.view.OvalContainerView;

import kotlin.Function;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import model.OvalModel;
import model.TouchState;

public final class ChooserResultPresenter extends ResultControllerBase {

   /**
    * Empty holder reached through the static companion field; it has no members of its own.
    */
   public static final class PresenterCompanion {
      private PresenterCompanion() {
      }

      public PresenterCompanion(DefaultConstructorMarker marker) {
         this();
      }
   }

   public static final PresenterCompanion companion = new PresenterCompanion((DefaultConstructorMarker) null);
   /**
    * Supplies the context, the view lifecycle owner, the strings and the child fragment manager
    * used for the result dialog.
    */
   private final Fragment fragment;
   /**
    * Looked up once in the constructor and set to null by clear(). Every use checks for null, so
    * drawing calls are skipped after clear().
    */
   private OvalContainerView ovalView;
   /**
    * Found by id like the oval container and cleared the same way; it is shown, filled and
    * animated during a reveal.
    */
   private ChooserWinnerResultView winnerView;
   /**
    * Vibrated once per reveal in revealWinner.
    */
   private final VibrationViewModel vibrator;

   /**
    * bind() installs this on the oval container. A click only freezes the ovals, and raw touch
    * events are ignored.
    */
   public static final class TouchListener implements OvalContainerView.OvalContainerListener {
      TouchListener() {

      }

      @Override
      public void onOvalClicked(OvalModel model) {
         // The clicked model is only checked for null; the decision below depends on the whole
         // store list.
         Intrinsics.checkNotNullParameter(model, "model");
         List list = (List) GameSessionStore.INSTANCE.getItems().getValue();
         // A store with no value counts as empty and returns at the next check.
         if (list == null) {
            list = CollectionsKt.emptyList();
         }
         if (list instanceof Collection && list.isEmpty()) {
            return;
         }
         // Once any oval is still being touched, every oval is held until the end
         for (OvalModel oval : (List<OvalModel>) list) {
            if (oval.getState() == TouchState.StartTouch) {
               for (OvalModel heldOval : (List<OvalModel>) list) {
                  heldOval.setState(TouchState.KeepTouchToTheEnd);
               }
               // Republishing the same list notifies the items observer again, and handleTouches
               // ignores KeepTouchToTheEnd, so the ovals stay drawn as they are.
               GameSessionStore.INSTANCE.getItems().setValue(list);
               return;
            }
         }
      }

      @Override
      public void onTouch(MotionEvent event) {
         // Only validates the event; no touch is acted on here.
         Intrinsics.checkNotNullParameter(event, "event");
      }
   }

   /**
    * revealWinner posts this on the winner view after the scaled delay. It keeps the presenter and
    * the chosen winners until it runs.
    */
   public static final class WinnerRevealTask implements Runnable {
      final ChooserResultPresenter presenter;
      final List winners;

      public WinnerRevealTask(ChooserResultPresenter presenter, List winners) {
         this.presenter = presenter;
         this.winners = winners;
      }

      @Override
      public final void run() {
         // The delay can outlast the screen, so the task does nothing once the fragment has no
         // context or is no longer added.
         if (ChooserResultPresenter.fragmentOf(this.presenter).getContext() == null) {
            return;
         }
         if (!ChooserResultPresenter.fragmentOf(this.presenter).isAdded()) {
            return;
         }
         ChooserWinnerResultView winner = ChooserResultPresenter.winnerViewOf(this.presenter);
         if (winner != null) {
            // The listener carries the winners, so the dialog can open after the exit animation.
            winner.animateWinnerOut(new WinnerAnimationListener(this.presenter, this.winners));
         }
         GameSessionStore store = GameSessionStore.INSTANCE;
         Iterable ovals = (List) store.getItems().getValue();
         if (ovals != null) {
            Iterator iterator = ovals.iterator();
            while (iterator.hasNext()) {
               OvalModel oval = (OvalModel) iterator.next();
               // Every oval still in the store, winners included, becomes StopTouch. Publishing
               // the list then lets handleTouches remove each one from the store and update it in
               // the container.
               oval.setState(TouchState.StopTouch);
            }
         }
         store.getItems().setValue((List) ovals);
      }

   }

   /**
    * Runs after the winner view's exit animation and ends the reveal.
    */
   public static final class WinnerAnimationListener implements ChooserWinnerResultView.OnAnimationEndListener {

      final ChooserResultPresenter presenter;
      final List winners;

      WinnerAnimationListener(ChooserResultPresenter presenter, List winners) {
         this.presenter = presenter;
         this.winners = winners;
      }

      @Override
      public void onAnimationEnd() {
         ViewGroup winnerWrap = ChooserResultPresenter.winnerViewOf(this.presenter);
         if (winnerWrap != null) {
            winnerWrap.setVisibility(View.GONE);
         }
         // Resetting the flag notifies revealWinner with false, which returns at once, so no
         // second reveal starts.
         GameSessionStore.INSTANCE.getFinished().setValue(false);
         ChooserResultPresenter.showResults(this.presenter, this.winners);
      }
   }

   /**
    * Wraps a Function1 as a LiveData Observer. Equality and hash code use the wrapped function, so
    * two wrappers of the same function compare equal.
    */
   static final class FunctionObserver implements Observer, FunctionAdapter {

      private final Function1 function;

      FunctionObserver(Function1 function) {
         Intrinsics.checkNotNullParameter(function, "function");
         this.function = function;
      }

      @Override
      public final Function getFunctionDelegate() {
         return this.function;
      }

      @Override
      public final void onChanged(Object value) {
         this.function.invoke(value);
      }

      @Override
      public final boolean equals(Object obj) {
         if (!(obj instanceof Observer) || !(obj instanceof FunctionAdapter)) {
            return false;
         }
         return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) obj).getFunctionDelegate());
      }

      @Override
      public final int hashCode() {
         return this.getFunctionDelegate().hashCode();
      }
   }

   /**
    * Must run after the fragment's view exists, because both views are found by id in it. With no
    * view both stay null, and later drawing calls are skipped.
    */
   public ChooserResultPresenter(Fragment fragment, VibrationViewModel vibratorViewModel) {
      super();
      Intrinsics.checkNotNullParameter(fragment, "fragment");
      Intrinsics.checkNotNullParameter(vibratorViewModel, "vibratorViewModel");
      this.fragment = fragment;
      this.vibrator = vibratorViewModel;
      View view = this.fragment.getView();
      this.winnerView = (view != null ? (ChooserWinnerResultView) view.findViewById(R.id.winner) : null);
      View root = this.fragment.getView();
      this.ovalView = (root != null ? (OvalContainerView) root.findViewById(R.id.container) : null);
   }

   /**
    * Items observer that handles each oval by its state. StartTouch adds it to the container,
    * StopTouch takes it out of the store and updates it in the container, and Finish shows it. Any
    * other state is ignored. It returns Unit to satisfy the Function1 wrapper.
    */
   private static final Unit handleTouches(ChooserResultPresenter presenter, List list) {
      Intrinsics.checkNotNull(list);
      for (OvalModel model : (List<OvalModel>) list) {
         Log.d("dev OnlLine", model.toString());

         switch (model.getState()) {
            case StartTouch:
               OvalContainerView startContainer = presenter.ovalView;
               if (startContainer != null) {
                  startContainer.addOval(model);
                  continue;
               } else {
                  continue;
               }
            case StopTouch:
               // A fresh copy is built, so the list being iterated is never changed. The shorter
               // copy is published, and observers are notified again with the oval gone.
               List remaining = new ArrayList();
               GameSessionStore store = GameSessionStore.INSTANCE;
               List current = (List) store.getItems().getValue();
               if (current == null) {
                  current = CollectionsKt.emptyList();
               }
               remaining.addAll(current);
               // remove(Object) uses equals, so only the first matching oval is dropped.
               remaining.remove(model);
               store.getItems().setValue(remaining);
               OvalContainerView stopContainer = presenter.ovalView;
               if (stopContainer != null) {
                  stopContainer.updateOvalState(model);
                  continue;
               } else {
                  continue;
               }
            case Finish:
               OvalContainerView finishContainer = presenter.ovalView;
               if (finishContainer != null) {
                  finishContainer.showOval(model);
                  continue;
               } else {
                  continue;
               }
            default:
               break;
         }
      }
      return Unit.INSTANCE;
   }

   /**
    * Finished observer. Only an explicit false returns early, since a null flag is not equal to
    * false and goes on. Winners are the last winLimit ovals of the seeded shuffle, where winLimit
    * is the request's winner number or 1. For example, five ovals and a winner number of 2 take
    * the last two of the shuffled order, and a number above the count takes all of them.
    */
   private static final void revealWinner(ChooserResultPresenter presenter, CreateGameRequest request, Boolean finished) {
      GameSessionStore store = GameSessionStore.INSTANCE;
      List ovals = (List) store.getItems().getValue();
      if (ovals == null) {
         ovals = CollectionsKt.emptyList();
      }
      if (Intrinsics.areEqual(finished, false) || ovals.isEmpty() ) {
         return;
      }
      Context context = presenter.fragment.getContext();
      if (context == null) {
         return;
      }
      for (OvalModel oval : (List<OvalModel>) ovals) {
         // All ovals are stopped first and the winners, the same objects, are then switched to
         // Finish. After publishing, the winners are shown and handleTouches removes the rest.
         oval.setState(TouchState.StopTouch);
      }
      GotchaArchive archive = GotchaArchive.Companion.getInstance(context);
      Integer winnerNumber = request.getWinnerNumber();
      int winLimit = winnerNumber != null ? winnerNumber.intValue() : 1;
      // The game's creation time seeds the shuffle, so every device picks the same winners
      List winners = CollectionsKt.takeLast(CollectionsKt.shuffled(ovals, new Random(request.getCreatedTime())), winLimit);
      Iterator iterator = winners.iterator();
      while (iterator.hasNext()) {
         OvalModel oval = (OvalModel) iterator.next();
         oval.setState(TouchState.Finish);
      }
      ViewGroup winnerView = presenter.winnerView;
      if (winnerView != null) {
         winnerView.setVisibility(View.VISIBLE);
      }
      ChooserWinnerResultView winnerResult = presenter.winnerView;
      if (winnerResult != null) {
         winnerResult.setWinner(winners);
      }
      // Publishing here draws the new states through handleTouches.
      store.getItems().setValue(ovals);
      presenter.vibrator.vibrate();
      float delayScale = archive.getAnimationScale();
      // The reveal lasts 2000 ms times the archive's animation scale: a scale of 0.5 gives 1000
      // ms, and 0 runs the task without delay.
      long delay = (long) (2000L * delayScale);
      View holder = presenter.winnerView;
      if (holder != null) {
         // Without a winner view nothing is posted, so the ovals keep their states and no dialog
         // opens.
         holder.postDelayed(new WinnerRevealTask(presenter, winners), delay);
      }
   }

   @Override
   public void clear() {
      // Removes the child views of both containers, then drops the references, so a posted task or
      // listener finds no view to animate or hide.
      ViewGroup winnerWrap = this.winnerView;
      if (winnerWrap != null) {
         winnerWrap.removeAllViews();
      }
      ViewGroup ovalWrap = this.ovalView;
      if (ovalWrap != null) {
         ovalWrap.removeAllViews();
      }
      this.winnerView = null;
      this.ovalView = null;
   }

   /**
    * Observers are tied to the fragment's view lifecycle owner, so call this after the view is
    * created. LiveData delivers the current items and flag to them once that owner is active.
    */
   public final void bind(CreateGameRequest createGameRequest) {
      Intrinsics.checkNotNullParameter(createGameRequest, "createGameRequest");
      GameSessionStore store = GameSessionStore.INSTANCE;
      store.getItems().observe(this.fragment.getViewLifecycleOwner(), new FunctionObserver(new Function1() {
         @Override
         public final Unit invoke(Object ovals) {
            return handleTouches(ChooserResultPresenter.this, (List) ovals);
         }
      }));
      store.getFinished().observe(this.fragment.getViewLifecycleOwner(), new Observer() {
         @Override
         public final void onChanged(Object finished) {
            revealWinner(ChooserResultPresenter.this, createGameRequest, (Boolean) finished);
         }
      });
      OvalContainerView container = this.ovalView;
      if (container != null) {
         container.setListener(new TouchListener());
      }
   }

   /**
    * Static accessors that let the nested task and listener reach the presenter's private state.
    */
   public static final Fragment fragmentOf(ChooserResultPresenter chooserResultPresenter) {
      return chooserResultPresenter.fragment;
   }

   public static final ChooserWinnerResultView winnerViewOf(ChooserResultPresenter chooserResultPresenter) {
      return chooserResultPresenter.winnerView;
   }

   /**
    * Entry point WinnerAnimationListener uses to open the result dialog.
    */
   public static final void showResults(ChooserResultPresenter chooserResultPresenter, List results) {
      chooserResultPresenter.showResultDialog(results);
   }

   /**
    * Shows nothing without a context, when the isStateSaved() check is true, or when a fragment is already
    * under the OnlineResultDialogFragment tag. So at most one dialog is added.
    */
   private final void showResultDialog(List winners) {
      Context context = this.fragment.getContext();
      if (context == null) {
         return;
      }
      if (this.fragment.isStateSaved()) {
         return;
      }
      String vsText = this.fragment.getString(R.string.vs);
      Intrinsics.checkNotNullExpressionValue(vsText, "getString(...)");
      if (this.fragment.getChildFragmentManager().findFragmentByTag("OnlineResultDialogFragment") != null) {
         return;
      }
      // The title fills the ranking_count string with the vs text.
      CreateGameResultDialogFragment.Builder builder = new CreateGameResultDialogFragment.Builder(context).setTitle(this.fragment.getString(R.string.ranking_count, vsText));
      // Each winner is labelled with its text, or with its key when the text is null.
      List labels = new ArrayList(CollectionsKt.collectionSizeOrDefault(winners, 10));
      for (OvalModel oval : (List<OvalModel>) winners) {
         String label = oval.getText();
         if (label == null) {
            label = String.valueOf(oval.getKey());
         }
         labels.add(label);
      }
      builder.setItems(labels).build().show(this.fragment.getChildFragmentManager(), "OnlineResultDialogFragment");
   }
}
