package gallery.slideshow;

/**
 * The screen a SlideShowSettingDialog refreshes after a save (the settings screen's interval row).
 */
public interface SlideShowSettingListener {
}
