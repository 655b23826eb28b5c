package event;

/**
 * Posted when the editor goes straight back to the home screen: the grids leave their detail state
 * and resume their image requests.
 */
public final class EditorGo2HomeEvent {
}
