/*
 * Single test that accepts or rejects based on a given ContentResolver.
 */
package app.data;

import android.content.ContentResolver;

public interface ContentPredicate {
    boolean accept(ContentResolver resolver);
}
