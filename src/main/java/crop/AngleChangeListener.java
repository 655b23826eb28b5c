package crop;

/**
 * Told when the straighten dial's angle changes; the crop view redraws.
 */
public interface AngleChangeListener {
}
