/*
 * Immutable pair of a library name and its version string, both required non-null, with
 * value-based equality, hashing and a readable string form.
 */
package libversion;

import layout.LayoutUtils;

public final class LibraryVersion {
    public final String libraryName;
    public final String version;

    /**
     * Throws NullPointerException naming the missing field if either argument is null, so every
     * instance has two non-null fields.
     */
    public LibraryVersion(String libraryName, String version) {
        if (libraryName == null) {
            throw new NullPointerException("Null libraryName");
        }
        this.libraryName = libraryName;
        if (version == null) {
            throw new NullPointerException("Null version");
        }
        this.version = version;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof LibraryVersion)) {
            return false;
        }
        LibraryVersion libraryVersion = (LibraryVersion) obj;
        if (!this.libraryName.equals(libraryVersion.libraryName) || !this.version.equals(libraryVersion.version)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Mixes the name hash with a fixed constant before XOR-ing in the version hash, so equal
        // objects (same name and version) always hash alike.
        return ((this.libraryName.hashCode() ^ 1000003) * 1000003) ^ this.version.hashCode();
    }

    @Override
    public String toString() {
        return LayoutUtils.concat(new StringBuilder("LibraryVersion{libraryName=").append(this.libraryName).append(", version="), this.version, "}");
    }
}
