package app.rewardedad;

// Callback handed to the rewarded ad loader.
public abstract class RewardedAdCallback extends com.google.android.gms.ads.AdLoadCallback<com.google.android.gms.ads.rewarded.RewardedAd> {}
