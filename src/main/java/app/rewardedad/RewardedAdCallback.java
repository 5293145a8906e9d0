package app.rewardedad;

// Callback handed to the rewarded ad loader.
public abstract class RewardedAdCallback extends m1.e_2 {}
