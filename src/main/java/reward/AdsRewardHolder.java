package reward;

/** Holds the screen that asked for a rewarded ad, read back when the reward is earned. */
public final class AdsRewardHolder {
    public final Object target;

    public AdsRewardHolder(Object target) {
        this.target = target;
    }
}
