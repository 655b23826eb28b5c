/*
 * Abstract base whose subclasses always hand 0 to AbstractHolder.
 */
package app.model;

public abstract class ConstantBase extends AbstractHolder {
    protected ConstantBase() {
        super(0);
    }
}
