package gallery.slideshow;

/**
 * The dialog a SlideShowSettingView row belongs to; the row tells it when its switch changes.
 */
public interface CheckChangeCallback {
}
