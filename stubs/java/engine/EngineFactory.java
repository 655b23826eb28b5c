// Stand-in for Tink's subtle.EngineFactory (its CIPHER factory), as MultiRoleHolder's block-MAC role (kind 20) calls it;
// it asks the platform's JCE providers.
package engine;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

public final class EngineFactory {
    public static final EngineFactory CIPHER = new EngineFactory();

    private EngineFactory() {
    }

    public Object getInstance(String algorithm) throws NoSuchAlgorithmException, NoSuchPaddingException {
        return Cipher.getInstance(algorithm);
    }
}
