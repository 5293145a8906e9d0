/*
 * Keeps the round's ovals and flags in LiveData singletons and turns MotionEvents into oval state
 * changes. handleTouch publishes a fresh list of shared OvalModel instances. The forever observer
 * added by attach then updates hideToolbar and raises finished. recordWinners uses the key of the
 * round's first touch and the player count captured at finish. attach should run before any touch,
 * or ovals stay white.
 */
package session

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Looper
import android.view.MotionEvent
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import app.chooser.Chooser
import app.chooser.ItemViewModel
import kr.com.zalvonix.gotcha.R
import kr.com.zalvonix.gotcha.view.GnbItem
import model.OvalModel
import model.TouchState
import java.util.Date

/**
 * Live state of the round on the current tab. The touch listeners feed MotionEvents in; the tabs
 * observe the list of ovals and the flags, and hand the list back after changing its models.
 *
 * A finger going down adds a StartTouch oval, moving updates it, lifting marks it StopTouch (the
 * tab removes it). Each oval's view reports when it has grown and the tab marks it
 * KeepTouchToTheEnd; once every oval in the list is KeepTouchToTheEnd the round is finished and
 * the tab draws the result. New fingers are ignored until the tab clears finished again.
 */
object GameSessionStore {

    /**
     * The ovals of the round. Typed Iterable so that Java callers can hand back the Iterable they
     * read; the value is always a List.
     */
    val items = MutableLiveData<Iterable<OvalModel>>(emptyList())

    /** True once every oval has grown: the tab draws the result, then sets it back to false. */
    val finished = MutableLiveData(false)

    /** While true, the tabs hold back the delayed dismissal of the result. */
    val alertDisplayed = MutableLiveData(false)

    /** Fires when the plays count of GotchaArchive changes. */
    val countsChanged = MutableLiveData(false)

    /** True while the round has ovals: the toolbar slides away. */
    val hideToolbar = MutableLiveData(false)

    /** Sequence of touches, never reset, so a pointer id that comes back gets a new key. */
    private var nextKey = 0

    /** Key of the first touch of the current round and the number of ovals when it was drawn. */
    private var roundFirstKey = 0
    /**
     * Captured when finished turns true, so recordWinners still sees the drawn round's count after
     * ovals are removed.
     */
    private var roundPlayers = 0

    private var touchColor = Color.WHITE
    /**
     * Guards the forever observer so a recreated activity does not add a second one. The observer
     * is never removed.
     */
    private var watching = false

    /**
     * Called when the activity is created. The ovals take the touch colour until a tab colours
     * them, and the store starts watching its own list (once per process).
     */
    fun attach(activity: Activity) {
        touchColor = ContextCompat.getColor(activity, R.color.group_touch_color)
        if (!watching) {
            watching = true
            items.observeForever { onItemsChanged(it) }
        }
    }

    fun handleTouch(event: MotionEvent) {
        // A new list is published each time so the LiveData value changes. The OvalModel objects
        // inside are the same instances, mutated in place, so holders of the old list also see the
        // new positions and states.
        val ovals = (items.value ?: emptyList()).toMutableList()
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> {
                // A drawn round keeps its result until the tab clears finished.
                if (finished.value == true) return
                // The first finger on an empty list opens a round. Example: if keys 0 to 4 are
                // already used, this touch gets key 5 and roundFirstKey becomes 5.
                if (ovals.isEmpty()) roundFirstKey = nextKey
                val index = event.actionIndex
                ovals.add(
                    OvalModel(
                        event.getPointerId(index), event.getX(index), event.getY(index),
                        touchColor, TouchState.StartTouch, nextKey++, null
                    )
                )
            }

            // A move event carries every pointer still down. Pointers with no live oval are
            // skipped. The first move turns StartTouch into KeepTouch, and later states are left
            // as the tab set them.
            MotionEvent.ACTION_MOVE -> for (index in 0 until event.pointerCount) {
                val oval = ovalOf(ovals, event.getPointerId(index)) ?: continue
                oval.x = event.getX(index)
                oval.y = event.getY(index)
                if (oval.state == TouchState.StartTouch) oval.state = TouchState.KeepTouch
            }

            // Pointer ids are reused by later fingers. Marking the oval StopTouch makes ovalOf
            // ignore it, so a new finger with the same id gets its own oval.
            MotionEvent.ACTION_POINTER_UP ->
                ovalOf(ovals, event.getPointerId(event.actionIndex))?.state = TouchState.StopTouch

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                ovals.forEach { it.state = TouchState.StopTouch }

            else -> return
        }
        // Unhandled actions return earlier and publish nothing. setValue must run on the main
        // thread, where touch events are delivered.
        items.value = ovals
    }

    /**
     * Stores one statistics row per winner of a Chooser round: its colour, the number of winners
     * and players, and its place in the touch order.
     */
    fun recordWinners(context: Context, winners: List<OvalModel>) {
        val viewModel = ItemViewModel(context)
        for (winner in winners) {
            // The place counts every key handed out since the round began, including fingers that
            // went down and were lifted. With roundFirstKey 5, a winner holding key 7 is stored as
            // place 3.
            viewModel.saveChoice(
                Chooser(
                    0, winner.color, GnbItem.Chooser, winners.size, roundPlayers,
                    winner.key - roundFirstKey + 1, Date()
                )
            )
        }
    }

    internal fun notifyCountsChanged() {
        // LiveData.setValue works only on the main thread, so other threads post instead. The
        // value stays true, but each set still notifies observers.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            countsChanged.value = true
        } else {
            countsChanged.postValue(true)
        }
    }

    /** The oval a pointer is holding; a lifted one no longer counts. */
    private fun ovalOf(ovals: List<OvalModel>, pointerId: Int): OvalModel? =
        ovals.firstOrNull { it.id == pointerId && it.state != TouchState.StopTouch }

    private fun onItemsChanged(value: Iterable<OvalModel>?) {
        // A Java caller may hand back any Iterable, so it is copied into a list first.
        val ovals = value?.toList() ?: emptyList()
        val hide = ovals.isNotEmpty()
        // Writing only on a change keeps hideToolbar observers from firing on every move.
        if (hideToolbar.value != hide) hideToolbar.value = hide
        // The non-empty check matters because all() is true on an empty list; without it, clearing
        // the round would mark it finished. A finished value that is already true is left alone,
        // so roundPlayers keeps the drawn round's count.
        if (finished.value != true && hide && ovals.all { it.state == TouchState.KeepTouchToTheEnd }) {
            roundPlayers = ovals.size
            finished.value = true
        }
    }
}
