/*
 * Holds one game's setup, storing player names and colors as JSON strings that are decoded to
 * lists with Gson on every property read.
 */
package kr.com.zalvonix.gotcha.creategame.model

import androidx.annotation.Keep

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

@Keep
data class CreateGameRequest(
    val gameType: GameType,
    val winnerNumber: Int?,
    val groupNumber: Int?,
    val createdTime: Long,
    val scheduledReleaseMinutes: Int?,
    val playerNameListJson: String,
    val colorListJson: String
) {
    /**
     * Joins all fields in order, and Kotlin templates print null as "null", so winnerNumber null
     * and groupNumber 3 give "null3".
     */
    val key: String
        get() = "$gameType$winnerNumber$groupNumber$createdTime$scheduledReleaseMinutes$playerNameListJson$colorListJson"

    val playerNameList: List<String>
        get() {
            // The anonymous TypeToken subclass keeps the ArrayList<String> element type, which
            // erasure would otherwise drop.
            val listType = object : TypeToken<ArrayList<String>>() {}.type
            return Gson().fromJson(playerNameListJson, listType)
        }

    val colorList: List<Int>
        get() {
            val listType = object : TypeToken<ArrayList<Int>>() {}.type
            return Gson().fromJson(colorListJson, listType)
        }
}
