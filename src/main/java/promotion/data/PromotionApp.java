package promotion.data;

/**
 * One app of the promotion app list.
 */
public final class PromotionApp {
    public final String packageName;

    public PromotionApp(String packageName) {
        this.packageName = packageName;
    }
}
