/*
 * Turns a created game's request into result text off the main thread, and puts text on the
 * clipboard. fetchResult derives one player order from the creation time, then builds a title line
 * from string resources plus entries chosen by game type. percentShares and rouletteLabel each
 * build Random from that same creation time.
 */
package app.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import app.creategame2.ResultStrategy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kr.com.zalvonix.gotcha.R
import kr.com.zalvonix.gotcha.creategame.model.CreateGameRequest
import kr.com.zalvonix.gotcha.creategame.model.GameType
import setup.ActivitySetup
import kotlin.random.Random

/**
 * The shareable result of a created game. Every draw is seeded with the creation time exactly as
 * on the result screen (CreateGameResultFragment and its controllers), so the text names the same
 * result that screen will show: the dialog title, then one dialog line per row.
 */
object ResultUtils {
    /** Null until ActivitySetup has given an application context for the texts. */
    suspend fun fetchResult(request: CreateGameRequest): String? = withContext(Dispatchers.Default) {
        // Without a context no string can be read, so the result is null, never partial.
        val context = ActivitySetup.appContext ?: return@withContext null
        val names = request.playerNameList
        val seed = request.createdTime
        // Player indexes in the result screen's draw order.
        @Suppress("UNCHECKED_CAST")
        val order = ResultStrategy.drawOrder(names.indices.toList(), seed) as List<Int>
        // Chooser example with winnerNumber 2: the last two entries of order win. A null
        // winnerNumber means one winner, and a number above the player count lists everyone.
        val lines = when (request.gameType) {
            // ChooserResultPresenter: the last winnerNumber of the shuffled players win.
            GameType.Chooser -> listOf(context.getString(R.string.ranking_count, context.getString(R.string.vs))) +
                order.takeLast(request.winnerNumber ?: 1).map { names[it] }
            // GroupResultController: position i joins group i % groupNumber; one line per group.
            GameType.Group -> {
                // With five players and three groups, draw positions 0 and 3 form group 1,
                // positions 1 and 4 form group 2, and position 2 forms group 3. minOf drops groups
                // that would be empty, and a null groupNumber means 2.
                val groupCount = request.groupNumber ?: 2
                listOf(context.getString(R.string.game_result, context.getString(R.string.group_title))) +
                    (0 until minOf(groupCount, order.size)).map { group ->
                        context.getString(R.string.group_format, group + 1) + " " +
                            order.filterIndexed { i, _ -> i % groupCount == group }.joinToString(", ") { names[it] }
                    }
            }
            // NumberResultStrategy: ranks 1..n in draw order.
            GameType.Ranking -> listOf(context.getString(R.string.game_result, context.getString(R.string.title_ranking))) +
                order.mapIndexed { i, player -> context.getString(R.string.title_rank_format, i + 1) + " " + names[player] }
            // TextResultStrategy: the shares in draw order, listed from the largest share down.
            GameType.Percent -> listOf(context.getString(R.string.game_result, context.getString(R.string.title_percent))) +
                order.zip(percentShares(order.size, seed))
                    .sortedByDescending { it.second.dropLast(1).toInt() }
                    .map { (player, share) -> context.getString(R.string.title_pct_item, share) + " " + names[player] }
            // RouletteController: the name under the pointer once the seeded spin stops.
            GameType.Roulette -> listOf(context.getString(R.string.game_result, context.getString(R.string.title_roulette)), rouletteLabel(names, seed))
        }
        // Percent entries are sorted largest share first; sortedByDescending is stable, so ties
        // keep draw order.
        lines.joinToString("\n")
    }

    fun copyToClipboard(context: Context, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("result", text))
    }

    /**
     * TextResultStrategy.buildValueTexts: each entry but the last takes the first draw of a new
     * Random(seed) in [0, left - entries still to come); the last takes what is left.
     */
    private fun percentShares(count: Int, seed: Long): List<String> {
        var left = 100
        // With three players, the first share is a first draw in [0, 98), the second a fresh first
        // draw below left - 1, and the third takes the rest, so the shares total 100.
        return (0 until count).map { i ->
            val share = if (i == count - 1) left else Random(seed).nextInt(0, left - (count - i - 1))
            left -= share
            "$share%"
        }
    }

    /**
     * RouletteController sets the rotation to 360 * Random(seed).nextFloat() + 2000, and
     * RouletteView.getLabelAt reads the slice under the pointer from equal slices in list order.
     */
    private fun rouletteLabel(names: List<String>, seed: Long): String {
        // Rotation lies in [2000, 2360). For example, 2000 gives 2000 % 360 = 200 and angle (630 -
        // 200) % 360 = 70. With four names that angle falls in slice [0, 90], so the first name is
        // returned.
        val rotation = 360f * Random(seed).nextFloat() + 2000f
        val angle = (630 - rotation % 360) % 360f
        val size = 360f / names.size
        var start = 0f
        // Returned unchanged when no slice matches, including an empty list, where the loop never
        // runs.
        var label = ""
        for (name in names) {
            // Both ends are inclusive; a later slice wins on a shared edge, as in getLabelAt.
            if (angle <= start + size && start <= angle) {
                label = name
            }
            start += size
        }
        return label
    }
}
