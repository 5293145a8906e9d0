/*
 * Five game kinds with fixed ids; of turns a stored id back into a constant.
 */
package kr.com.zalvonix.gotcha.creategame.model

/**
 * Kind of a created game. id is the row of the game-type name in R.array.game_types and the value
 * the create-game form stores.
 */
enum class GameType(val id: Int) {
    /**
     * Also the fallback of of(): an id such as 7 or -1 maps here.
     */
    Chooser(0),
    Group(1),
    Ranking(2),
    Percent(3),
    Roulette(4);

    companion object {
        /** An unknown id gives Chooser, the first type. */
        fun of(id: Int): GameType = entries.firstOrNull { it.id == id } ?: Chooser
    }
}
