// Stand-in for a library's state callback that MultiDelegate implements with empty bodies.
package events;

public interface StateListener {
    void onStateChanged(int state);

    void onStateReset(int state);
}
