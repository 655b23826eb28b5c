/*
 * Pairs a mapper class with the TypeFactory bound to it; both fields are final and are set only in
 * the constructor.
 */
package cache;

import types.TypeFactory;

public final class TypeBinding {

    public final Class mapperClass;

    public final TypeFactory binding;

    public TypeBinding(Class mapperClass, TypeFactory binding) {
        this.mapperClass = mapperClass;
        this.binding = binding;
    }

}
