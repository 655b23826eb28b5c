/*
 * A concrete metadata task whose mode, fixed at construction, selects which item type and fields
 * the base fill writes.
 */
package app.editor.metadata;

public final class MetadataTask extends BaseMetadataTask {

    public final int mode;

    public MetadataTask(int mode) {
        this.mode = mode;
    }
}
