/*
 * Data holder pairing a title, subtitle and label resource with a layout and its content.
 */
package template;

import media.model.PdfModel;

public final class CutoutItem {
    public String title;
    public String subtitle;
    public int labelResId;
    public LayoutDocument layout;
    public PdfModel content;
}
