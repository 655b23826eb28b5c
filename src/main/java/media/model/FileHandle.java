/*
 * Immutable pairing of a File with a name and an int kind; the constructor takes name before kind.
 */
package media.model;

import java.io.File;

public final class FileHandle {
    public final File file;
    public final int kind;
    public final String name;

    public FileHandle(final File file, final String name, final int kind) {
        this.file = file;
        this.kind = kind;
        this.name = name;
    }
}
