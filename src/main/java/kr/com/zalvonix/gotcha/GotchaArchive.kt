/*
 * Wraps one private SharedPreferences file in typed properties. Every write goes through edit,
 * which applies at once in memory, so a read right after a write sees the new value. Reads fall
 * back to defaults when a key is absent, and enum reads also fall back when the stored name
 * matches no constant. Access starts from the companion, which inherits getInstance from
 * GotchaStore and builds the archive lazily.
 */
package kr.com.zalvonix.gotcha

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import kr.com.zalvonix.gotcha.view.GnbItem
import session.GameSessionStore

/**
 * Every setting of the app, kept in one SharedPreferences file: enums by name, lists as JSON.
 * There is one archive per process, reached through its companion.
 */
class GotchaArchive private constructor(context: Context) {

    /** Application context; ArchiveFormatter reads its labels through it. */
    internal val context: Context = context.applicationContext

    private val prefs: SharedPreferences = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    /**
     * One Gson shared by the player-names getter and setter for the JSON array.
     */
    private val gson = Gson()

    // Theme

    var themeMode: ThemeMode
        get() = enumOf(prefs.getString(KEY_THEME, null), ThemeMode.System)
        set(value) = edit { putString(KEY_THEME, value.name) }

    // Ads

    val isAdRemoved: Boolean
        get() = prefs.getBoolean(KEY_AD_REMOVED, false)

    /** Set from the purchases Play Billing reports. */
    fun updateRemoveAds(removed: Boolean) = edit { putBoolean(KEY_AD_REMOVED, removed) }

    // Plays left

    /**
     * Plays left. Every finished round takes one, with no lower bound, and each rewarded ad adds
     * 20. A change makes GameSessionStore.countsChanged fire, so the toolbar redraws.
     */
    var count: Int
        get() = prefs.getInt(KEY_COUNT, DEFAULT_COUNT)
        set(value) {
            edit { putInt(KEY_COUNT, value) }
            // Notified after the write because apply has already updated the in-memory value, so
            // anything that redraws from count sees the new number.
            GameSessionStore.notifyCountsChanged()
        }

    /** When true the toolbar hides its reward button. Set once a rewarded ad has paid out. */
    var isRewardClaimed: Boolean
        get() = prefs.getBoolean(KEY_REWARD_CLAIMED, false)
        set(value) = edit { putBoolean(KEY_REWARD_CLAIMED, value) }

    // Current tab and its count

    val currentGnbItem: GnbItem
        get() = enumOf(prefs.getString(KEY_CURRENT_TAB, null), GnbItem.Chooser)

    /**
     * Stores the tab by name; currentGnbItem reads it back, giving Chooser when the name is absent
     * or unknown.
     */
    fun setCurrent(item: GnbItem) = edit { putString(KEY_CURRENT_TAB, item.name) }

    /** Winners for Chooser (default 1), groups for Group (default 2). */
    fun getCount(item: GnbItem): Int =
        prefs.getInt(KEY_COUNT_PREFIX + item.name, if (item == GnbItem.Group) DEFAULT_GROUPS else DEFAULT_WINNERS)

    /**
     * Reads the current tab at call time, so call setCurrent first when switching tabs; the key is
     * count_ plus the tab name, such as count_Group.
     */
    fun setCurrentCount(count: Int) = edit { putInt(KEY_COUNT_PREFIX + currentGnbItem.name, count) }

    /** The counts the count dialog offers for the current tab: 2..10 groups or 1..10 winners. */
    val choices: List<Int>
        get() = if (currentGnbItem == GnbItem.Group) (DEFAULT_GROUPS..MAX_CHOICE).toList() else (DEFAULT_WINNERS..MAX_CHOICE).toList()

    /** Toolbar title of a menu entry. */
    fun getLabel(item: GnbItem): CharSequence = context.getText(
        when (item) {
            // The when has no else, so adding a GnbItem constant will not compile until it gets a
            // title here.
            GnbItem.Chooser -> R.string.title_pick_winner
            GnbItem.Group -> R.string.title_group_game
            GnbItem.Ranking -> R.string.title_ranking
            GnbItem.Percent -> R.string.title_percent
            GnbItem.Roulette -> R.string.title_roulette
            GnbItem.CreateGame -> R.string.title_create_game
            GnbItem.Settings -> R.string.settings
            GnbItem.HowToUse -> R.string.how_to_use
        }
    )

    // First run and news

    /** True until how-to-use has been opened once; while true it opens by itself at start. */
    val isFirstRun: Boolean
        get() = prefs.getBoolean(KEY_FIRST_RUN, true)

    /** Sets whether how-to-use still opens by itself at start (the first-run flag). */
    fun setFirstRun(firstRun: Boolean) = edit { putBoolean(KEY_FIRST_RUN, firstRun) }

    /** While false the toolbar shows the red new-feature dot on the menu button; opening the menu sets it. */
    var hasSeenNewFeature: Boolean
        get() = prefs.getBoolean(KEY_NEW_FEATURE_SEEN, false)
        set(value) = edit { putBoolean(KEY_NEW_FEATURE_SEEN, value) }

    // Animation speed

    var animationSpeed: GameSpeed
        get() = enumOf(prefs.getString(KEY_SPEED, null), GameSpeed.Middle)
        set(value) = edit { putString(KEY_SPEED, value.name) }

    /** Multiplier of every animation duration and result delay (GameSpeed.scale). */
    val animationScale: Float
        get() = animationSpeed.scale

    // Touch

    /** Nothing in the app turns touch off, so touches always go to the session. */
    val isTouchEnabled: Boolean
        get() = true

    // Rounds played (the rate dialog opens at the fifth)

    val playCount: Int
        get() = prefs.getInt(KEY_PLAY_COUNT, 0)

    /**
     * Read and write in one step: a stored 4 becomes 5, and with nothing stored the result is 1.
     */
    fun onGamePlayed() = edit { putInt(KEY_PLAY_COUNT, playCount + 1) }

    // Reminder alarm

    var isAlarmOn: Boolean
        get() = prefs.getBoolean(KEY_ALARM, false)
        set(value) = edit { putBoolean(KEY_ALARM, value) }

    // Create-game form (a missing limit is null)

    /** GameType.id of the last chosen type. */
    var gameType: Int
        get() = prefs.getInt(KEY_GAME_TYPE, 0)
        set(value) = edit { putInt(KEY_GAME_TYPE, value) }

    /**
     * null means no limit was set; the key is then removed rather than stored, so null and 0 stay
     * distinct.
     */
    var playerLimit: Int?
        get() = getOptionalInt(KEY_PLAYER_LIMIT)
        set(value) = putOptionalInt(KEY_PLAYER_LIMIT, value)

    var chooserLimit: Int?
        get() = getOptionalInt(KEY_CHOOSER_LIMIT)
        set(value) = putOptionalInt(KEY_CHOOSER_LIMIT, value)

    /** Number of groups. */
    var groupLimit: Int?
        get() = getOptionalInt(KEY_GROUP_LIMIT)
        set(value) = putOptionalInt(KEY_GROUP_LIMIT, value)

    /** Minutes until the result is released; 0 means at once. */
    var timeLimit: Int?
        get() = getOptionalInt(KEY_TIME_LIMIT)
        set(value) = putOptionalInt(KEY_TIME_LIMIT, value)

    // Player names (create-game names step and roulette)

    /** Stored as a JSON array. The roulette needs two rows, so the default is two blank names. */
    var playerNames: List<String>
        get() = prefs.getString(KEY_PLAYER_NAMES, null)
            ?.let { gson.fromJson(it, Array<String>::class.java)?.toList() }
            ?: DEFAULT_PLAYER_NAMES
        set(value) = edit { putString(KEY_PLAYER_NAMES, gson.toJson(value)) }

    /** A new mutable copy of the names. */
    val items: ArrayList<String>
        get() = ArrayList(playerNames)

    fun setRouletteActive(active: Boolean) = edit { putBoolean(KEY_ROULETTE_ACTIVE, active) }

    /**
     * contains decides between null and a value, so a stored 0 comes back as 0 and an absent key
     * as null.
     */
    private fun getOptionalInt(key: String): Int? = if (prefs.contains(key)) prefs.getInt(key, 0) else null

    private fun putOptionalInt(key: String, value: Int?) = edit {
        // Removing on null keeps the key absent, which getOptionalInt reads back as null.
        if (value == null) remove(key) else putInt(key, value)
    }

    /**
     * Every setter funnels through here, each with its own editor, so one call is one write.
     */
    private inline fun edit(block: SharedPreferences.Editor.() -> Unit) {
        val editor = prefs.edit()
        editor.block()
        // apply, not commit: the in-memory map changes before this returns, while the disk write
        // happens later.
        editor.apply()
    }

    /**
     * Looks the name up among the constants instead of calling valueOf, so null or an unknown name
     * yields default without throwing; a stored Fast gives GameSpeed.Fast, a missing key gives the
     * default passed in.
     */
    private inline fun <reified T : Enum<T>> enumOf(name: String?, default: T): T =
        enumValues<T>().firstOrNull { it.name == name } ?: default

    /** Hands out the one archive of the process. */
    abstract class GotchaStore {
        /**
         * Volatile so a thread that sees a non-null archive also sees it fully built.
         */
        @Volatile
        private var archive: GotchaArchive? = null

        /**
         * Checks once without a lock and again inside it, so only one archive is ever made; the
         * first caller's context is the one kept, as its application context.
         */
        fun getInstance(context: Context): GotchaArchive =
            archive ?: synchronized(this) { archive ?: GotchaArchive(context).also { archive = it } }

        /** The stored animation speed; its scale is the duration multiplier. */
        fun getAnimationSpeed(context: Context): GameSpeed = getInstance(context).animationSpeed

        /** The archive if one has been made yet. */
        internal fun current(): GotchaArchive? = archive
    }

    /**
     * Inheriting GotchaStore lets callers write GotchaArchive.getInstance(context) directly.
     */
    companion object : GotchaStore() {
        /**
         * The file name; a different name would start from empty settings, with every default.
         */
        private const val PREFS_NAME = "gotcha_archive"

        private const val KEY_THEME = "theme_mode"
        private const val KEY_AD_REMOVED = "ad_removed"
        /**
         * Distinct from the KEY_COUNT_PREFIX keys, such as count_Chooser, which hold per-tab
         * counts.
         */
        private const val KEY_COUNT = "count"
        private const val KEY_REWARD_CLAIMED = "reward_claimed"
        private const val KEY_CURRENT_TAB = "current_gnb_item"
        private const val KEY_COUNT_PREFIX = "count_"
        private const val KEY_FIRST_RUN = "first_run"
        private const val KEY_NEW_FEATURE_SEEN = "new_feature_seen"
        private const val KEY_SPEED = "animation_speed"
        private const val KEY_PLAY_COUNT = "play_count"
        private const val KEY_ALARM = "alarm_on"
        private const val KEY_GAME_TYPE = "game_type"
        private const val KEY_PLAYER_LIMIT = "player_limit"
        private const val KEY_CHOOSER_LIMIT = "chooser_limit"
        private const val KEY_GROUP_LIMIT = "group_limit"
        private const val KEY_TIME_LIMIT = "time_limit"
        private const val KEY_PLAYER_NAMES = "player_names"
        private const val KEY_ROULETTE_ACTIVE = "roulette_active"

        /**
         * Plays a fresh install starts with.
         */
        private const val DEFAULT_COUNT = 20
        private const val DEFAULT_WINNERS = 1
        private const val DEFAULT_GROUPS = 2
        /**
         * Upper end of both choice ranges: Group gives 2..10, nine entries, and other tabs 1..10,
         * ten entries.
         */
        private const val MAX_CHOICE = 10
        private val DEFAULT_PLAYER_NAMES = listOf("", "")
    }
}
