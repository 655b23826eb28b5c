/*
 * Formats a set of library versions into one space-separated string at construction and keeps the
 * delegate it came from.
 */
package libversion;

import java.util.Iterator;
import java.util.Set;

public final class VersionSummary {
    public final String versionString;
    public final MultiDelegate source;

    public VersionSummary(Set<LibraryVersion> set, MultiDelegate multiDelegate) {
        this.versionString = formatVersions(set);
        this.source = multiDelegate;
    }

    /**
     * Order follows the set's iteration; {a/1, b/2} gives "a/1 b/2", and an empty set gives an
     * empty string.
     */
    public static String formatVersions(Set<LibraryVersion> set) {
        StringBuilder sb = new StringBuilder();
        Iterator<LibraryVersion> it = set.iterator();
        while (it.hasNext()) {
            LibraryVersion next = it.next();
            sb.append(next.libraryName);
            sb.append('/');
            sb.append(next.version);
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }
}
