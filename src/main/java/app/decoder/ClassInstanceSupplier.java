/*
 * Supplies new objects of a stored Class through InstanceSupplier by calling its no-argument
 * constructor.
 */
package app.decoder;

public final class ClassInstanceSupplier implements InstanceSupplier {
    public final Class type;

    public ClassInstanceSupplier(Class cls) {
        this.type = cls;
    }

    public final Object newInstance() throws IllegalAccessException, InstantiationException {
        return this.type.newInstance();
    }
}
