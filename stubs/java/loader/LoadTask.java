// Stand-in for a library load task that MultiDelegate's load listener completes.
package loader;

public class LoadTask {
    public boolean completed;

    public void complete() {
        completed = true;
    }
}
