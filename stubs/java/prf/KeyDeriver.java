// Stand-in for Tink's prf.Prf, under the name MultiRoleHolder's block-MAC role (kind 20) implements.
package prf;

import java.security.GeneralSecurityException;

public interface KeyDeriver {
    byte[] compute(byte[] input, int outputLength) throws GeneralSecurityException;
}
