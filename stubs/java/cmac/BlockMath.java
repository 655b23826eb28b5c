// Stand-in for Tink's AesUtil.dbl (subkey doubling of AES-CMAC, RFC 4493), as MultiRoleHolder's kind 20 calls it.
package cmac;

public final class BlockMath {
    private BlockMath() {
    }

    /** Multiplies a 16-byte block by x in GF(2^128): shift left by one, xor 0x87 into the last byte on carry. */
    public static byte[] doubleBlock(byte[] block) {
        if (block.length != 16) {
            throw new IllegalArgumentException("value must be a block.");
        }
        byte[] res = new byte[16];
        for (int i = 0; i < 16; i++) {
            res[i] = (byte) (0xFE & (block[i] << 1));
            if (i < 15) {
                res[i] = (byte) (res[i] | (byte) (0x01 & (block[i + 1] >> 7)));
            }
        }
        res[15] ^= (byte) (0x87 & (block[0] >> 7));
        return res;
    }
}
