// Stand-in for a library's load-finished callback that MultiDelegate implements to complete a loader.LoadTask.
package loader;

public interface LoadListener {
    void onLoaded(LoadResult result);
}
