/*
 * Holds a single MultiModeHelper cache, constructed with 28 on creation.
 */
package app.editor.holder;

import app.editor.util.MultiModeHelper;

public final class ModelHolder {
    public final MultiModeHelper cache = new MultiModeHelper(28);
}
