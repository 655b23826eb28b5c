package app.event;

/** Posted when the media data changed (a pick, an edit, a scan), so memory and time views reload. */
public final class PickerFinishedEvent {
}
