/*
 * Shows one created game's result screen: while the release time (creation time plus the scheduled
 * minutes) is still ahead it shows a minutes:seconds timer that ticks each second, and after that
 * a start button that opens CreateGameResultFragment. Once the view exists, loadResult fetches the
 * result through ResultUtils, stores the game with CreateGameManager, and fills in the date, game
 * type, player names and a copy-to-clipboard action. The request comes from newInstance or, after
 * recreation, from the JSON written in onSaveInstanceState, and it must be in place before
 * onViewCreated runs loadResult. All coroutines run on one main-thread scope whose children end
 * with the view.
 */
package app.creategame2

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.databinding.ProgressPanelBinding
import app.util.ResultUtils
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kr.com.zalvonix.gotcha.MainActivity
import kr.com.zalvonix.gotcha.R
import kr.com.zalvonix.gotcha.creategame.model.CreateGameRequest
import kr.com.zalvonix.gotcha.creategame.model.GameType
import kr.com.zalvonix.gotcha.db.creategame.CreateGame
import kr.com.zalvonix.gotcha.db.creategame.CreateGameManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class CreateGameFragment : Fragment() {
    private lateinit var binding: ProgressPanelBinding

    /**
     * Set by newInstance or restored in onViewCreated; while it is null the timer falls back to
     * time zero and loadResult stops early.
     */
    private var request: CreateGameRequest? = null
    private val database: CreateGameManager?
        get() = databaseLazy.value

    private var timerJob: Job? = null
    private val scope: CoroutineScope = MainScope()

    /**
     * Built on the first read of database; Kotlin's lazy keeps that first value, so a null from a
     * missing context stays null for this fragment instance.
     */
    private val databaseLazy: Lazy<CreateGameManager?> = lazy { createDatabase() }
    /**
     * Uses the device's default locale and time zone, so the shown date follows the phone's
     * settings.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    private fun createDatabase(): CreateGameManager? =
        context?.let { CreateGameManager(it) }

    /**
     * Recomputed on every read. Example: a createdTime of 10:00:00 with scheduledReleaseMinutes 5
     * gives 10:05:00. With no request it is the epoch start plus zero minutes, which is always in
     * the past.
     */
    private val releaseCalendar: Calendar
        get() {
            val calendar = Calendar.getInstance()
            calendar.time = Date(request?.createdTime ?: 0L)
            val releaseMinutes = request?.scheduledReleaseMinutes ?: 0
            calendar.add(Calendar.MINUTE, releaseMinutes)
            return calendar
        }


    /**
     * Positive while the release is still ahead; it is read anew on each call, so every tick sees
     * the current clock.
     */
    private val remainingMillis: Long
        get() = releaseCalendar.timeInMillis - System.currentTimeMillis()

    /**
     * Drives the countdown loop: each timer step calls back here, so the loop ends on its own once
     * remainingMillis reaches zero or below.
     */
    private fun refreshState() {
        if (remainingMillis > 0L) {
            startCountdown()
        } else {
            showStartButton()
        }
    }

    private fun showStartButton() {
        // Stops any pending timer step so that it cannot switch the timer back on.
        timerJob?.cancel()
        binding.vTimer.visibility = View.GONE
        binding.vStartBtn.visibility = View.VISIBLE
    }

    private fun startCountdown() {
        binding.vStartBtn.visibility = View.GONE
        binding.vTimer.visibility = View.VISIBLE

        // Shows the remaining time, then re-checks the state after one second
        timerJob = scope.launch {
            // Example: 125,500 ms left gives 125 s, which is 2 minutes and 5 seconds, shown as
            // "2:05"; integer division drops the leftover 500 ms.
            val remainingSeconds = remainingMillis / 1000
            val minutes = remainingSeconds / 60
            val seconds = remainingSeconds % 60
            val timeText = "%d:%02d".format(minutes, seconds)
            binding.vTimer.text = timeText
            delay(1000)
            // Calling refreshState from inside this job launches the next step and replaces
            // timerJob, so onStop cancels the newest step.
            refreshState()
        }
    }

    /**
     * Runs once for each created view, and onDestroyView cancels it along with the scope's other
     * children.
     */
    private fun loadResult() {
        scope.launch {
            val progressColor = ContextCompat.getColor(binding.root.context, R.color.colorPrimary)
            binding.progressCircular.visibility = View.VISIBLE
            binding.progressCircular.indeterminateDrawable?.colorFilter =
                PorterDuffColorFilter(progressColor, PorterDuff.Mode.SRC_IN)

            binding.backButton.setOnClickListener {
                parentFragmentManager.popBackStack()
            }
            // Without a request, only the back button works and the progress indicator stays
            // visible.
            val request = request ?: return@launch
            binding.vStartBtn.setOnClickListener {
                (activity as? MainActivity)?.replaceContentFragment(fragment = CreateGameResultFragment.companion.create(request))
            }
            // A null result also ends the coroutine here before anything is saved, which leaves
            // the progress indicator on.
            val resultData = ResultUtils.fetchResult(request) ?: return@launch
            // The second-to-last field is the game's creation time, and the last is the time of
            // this save.
            val game = CreateGame(
                request.key,
                request.gameType,
                request.winnerNumber,
                request.groupNumber,
                request.playerNameListJson,
                request.colorListJson,
                request.scheduledReleaseMinutes,
                Date(request.createdTime),
                Date()
            )
            // Skipped when the manager could not be built because no context was attached.
            database?.saveGame(game)
            binding.progressCircular.visibility = View.GONE
            binding.resultContainer.visibility = View.VISIBLE
            binding.groupShare.visibility = View.VISIBLE

            binding.dateText.text = dateFormat.format(Date(request.createdTime))
            // Because this when is used as an expression, it must cover every GameType, so a new
            // type needs a title string here.
            val title = when (request.gameType) {
                GameType.Group -> R.string.title_group_game
                GameType.Ranking -> R.string.title_ranking
                GameType.Chooser -> R.string.title_pick_winner
                GameType.Percent -> R.string.title_percent
                GameType.Roulette -> R.string.title_roulette
            }
            binding.gameTypeText.setText(title)
            binding.playerNamesText.text = request.playerNameList.joinToString()
            // resultData is captured here, so a copy uses the result fetched in this run.
            binding.actionButton.setOnClickListener {
                ResultUtils.copyToClipboard(binding.vTimer.context, resultData)
            }
        }
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored as JSON under the key that onViewCreated reads back, so both places must use the
        // same key.
        outState.putString("CREATE_GAME_REQUEST", Gson().toJson(request))
    }

    override fun onStart() {
        super.onStart()
        // Chooses between the timer and the start button on each start, since the release time may
        // have passed while the fragment was stopped.
        refreshState()
    }

    override fun onStop() {
        // Stops the one-second loop while the fragment is not visible; onStart resumes it.
        timerJob?.cancel()
        super.onStop()
    }

    override fun onDestroyView() {
        // The view's coroutines end with it; onViewCreated and onStart launch them again.
        scope.coroutineContext.cancelChildren()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Restores the request before loadResult, because loadResult reads it immediately.
        if (savedInstanceState != null) {
            val requestJson = savedInstanceState.getString("CREATE_GAME_REQUEST", "")
            request = Gson().fromJson(requestJson, CreateGameRequest::class.java)
        }
        loadResult()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ProgressPanelBinding.inflate(inflater, container, false)
        return binding.root
    }

    companion object {

        /**
         * Sets request directly on the new instance; onSaveInstanceState keeps it across
         * recreation.
         */
        fun newInstance(createGameRequest: CreateGameRequest): CreateGameFragment {
            val fragment = CreateGameFragment()
            fragment.request = createGameRequest
            return fragment
        }
    }

}
