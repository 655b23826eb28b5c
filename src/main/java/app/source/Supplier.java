/*
 * Single-method contract for anything that supplies one untyped value.
 */
package app.source;

public interface Supplier {
    Object getValue();
}
