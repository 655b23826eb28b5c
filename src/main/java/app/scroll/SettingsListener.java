package app.scroll;

/**
 * What a settings dialog reports its choice to: the settings screen (app.settings2.SettingsFragment)
 * that opened it. The dialogs cast it back to the screen to refresh the row they changed.
 */
public interface SettingsListener {
}
