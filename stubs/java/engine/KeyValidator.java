// Stand-in for Tink's subtle.Validators.validateAesKeySize, as MultiRoleHolder's block-MAC role (kind 20) calls it.
package engine;

import java.security.InvalidAlgorithmParameterException;

public final class KeyValidator {
    private KeyValidator() {
    }

    /** AES keys are 16 or 32 bytes long. */
    public static void validateKeySize(int sizeInBytes) throws InvalidAlgorithmParameterException {
        if (sizeInBytes != 16 && sizeInBytes != 32) {
            throw new InvalidAlgorithmParameterException(
                    String.format("invalid key size %d; only 128-bit and 256-bit AES keys are supported", sizeInBytes * 8));
        }
    }
}
