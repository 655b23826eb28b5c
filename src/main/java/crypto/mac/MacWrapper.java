/*
 * Adapts TagPrefixMac to the wrapper factory interface: given a cache of keyed entries it returns
 * a TagPrefixMac over that cache, and reports MessageAuthenticator as both the input and the
 * public primitive type.
 */
package crypto.mac;

import shared.ResourceCache;

import java.util.logging.Logger;

import primitive.MessageAuthenticator;
import primitive.WrapperFactory;

/**
 * Wrapper for Mac.
 */
public final class MacWrapper implements WrapperFactory {

    public static final Logger logger = Logger.getLogger(MacWrapper.class.getName());

    @Override
    public Object getPrimitive(final ResourceCache primitiveSet) {
        return new TagPrefixMac(primitiveSet);
    }

    @Override
    public Class getInputPrimitiveClass() {
        return MessageAuthenticator.class;
    }

    @Override
    public Class getPublicPrimitiveClass() {
        return MessageAuthenticator.class;
    }
}
