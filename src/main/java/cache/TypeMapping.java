/*
 * Groups vhClass and viewClass with the ConverterFactory that maps them; all three fields are
 * final and are set in the constructor.
 */
package cache;

import types.ConverterFactory;

public final class TypeMapping {

    public final Class vhClass;

    public final Class viewClass;

    public final ConverterFactory mapping;

    public TypeMapping(Class vhClass, Class viewClass, ConverterFactory mapping) {
        this.vhClass = vhClass;
        this.viewClass = viewClass;
        this.mapping = mapping;
    }

}
