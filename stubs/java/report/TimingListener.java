// Stand-in for a library's timed-operation callback that MultiDelegate implements.
package report;

public interface TimingListener {
    void onCompleted(long startTime, int code);

    void onFailed(long startTime, String message, int code);
}
