// Stand-in for the result a library load reports to loader.LoadListener; no member of it is read.
package loader;

public class LoadResult {
}
