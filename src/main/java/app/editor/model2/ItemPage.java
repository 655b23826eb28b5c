/*
 * Holds one page of a raw item list with its size, index and total count.
 */
package app.editor.model2;

import java.util.List;

public final class ItemPage {

    public List pageItems;

    public int pageSize;

    public int pageIndex;

    public int totalCount;

}
