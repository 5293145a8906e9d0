package billing

/** Settings' name for the rewarded ad; the same thing as RewardViewModel. */
typealias SettingsModel = RewardViewModel
