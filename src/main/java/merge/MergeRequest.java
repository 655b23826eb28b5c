package merge;

/**
 * A layer merge asked for from the single-mode layer popup: the editor activity that saves the
 * merged image and the popup that closes once the merge dialog is confirmed.
 */
public final class MergeRequest {
    public final Object host;
    public final Object popup;
    public final int kind;

    public MergeRequest(Object host, Object popup, int kind) {
        this.host = host;
        this.popup = popup;
        this.kind = kind;
    }
}
