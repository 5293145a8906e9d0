/*
 * Declaration order sets the top-to-bottom order of the rows GnbView builds.
 */
package kr.com.zalvonix.gotcha.view

/**
 * Entries of the drawer menu (GNB): the six tabs, then the two overlays.
 */
enum class GnbItem {
    Chooser,
    Group,
    Ranking,
    Percent,
    Roulette,
    CreateGame,
    Settings,
    HowToUse
}
