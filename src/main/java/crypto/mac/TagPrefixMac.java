/*
 * Computes and checks message authentication tags over a set of keyed entries. compute prepends
 * the primary entry's identifier to that entry's inner tag, first appending a zero byte to the
 * data for LEGACY entries. verify treats the first five tag bytes as the prefix, tries every entry
 * stored under it against the rest of the tag, then tries entries under the empty prefix against
 * the whole tag. The first inner verify that does not throw makes verify return; otherwise it
 * throws.
 */
package crypto.mac;

import shared.ResourceCache;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.List;

import primitive.KeyedEntry;
import primitive.MessageAuthenticator;

import keyformat.TagPrefixType;

import text.emoji.LayoutParser;

import checks.ParamChecks;

/**
 * Mac that prepends the primary key's identifier to the tag of the underlying
 * Mac and uses the tag prefix to select the keys when verifying.
 */
public final class TagPrefixMac implements MessageAuthenticator {

    /**
     * Single zero byte appended to the data for LEGACY entries in both compute and verify, so tags
     * made one way check out the other way.
     */
    public final byte[] legacySuffix = new byte[]{(byte) 0};
    public final ResourceCache primitiveSet;

    public TagPrefixMac(final ResourceCache primitiveSet) {
        this.primitiveSet = primitiveSet;
    }

    @Override
    public void verify(final byte[] tag, final byte[] data) throws GeneralSecurityException {
        // The first 5 bytes of the tag are the key prefix
        if (tag.length <= 5) {
            // A tag of exactly five bytes holds only a prefix and no inner tag, so it is rejected
            // as well.
            throw new GeneralSecurityException("tag too short");
        }
        byte[] prefix = Arrays.copyOf(tag, 5);
        byte[] output = Arrays.copyOfRange(tag, 5, tag.length);
        for (KeyedEntry entry : (List<KeyedEntry>) primitiveSet.getEntries(prefix)) {
            try {
                if (entry.outputPrefixType.equals(TagPrefixType.LEGACY)) {
                    ((MessageAuthenticator) entry.primitive)
                            .verify(output, LayoutParser.concat(data, legacySuffix));
                } else {
                    ((MessageAuthenticator) entry.primitive).verify(output, data);
                }
                // Verification successful
                return;
            } catch (GeneralSecurityException e) {
                // A failed entry is only logged and the loop moves on, because several keys can
                // share one prefix.
                MacWrapper.logger.info("tag prefix matches a key, but cannot verify: " + e);
            }
        }
        // Let's see whether one RAW key might work.
        for (KeyedEntry entry :
                (List<KeyedEntry>) primitiveSet.getEntries(ParamChecks.EMPTY_PREFIX)) {
            try {
                ((MessageAuthenticator) entry.primitive).verify(tag, data);
                // Verification successful
                return;
            } catch (GeneralSecurityException e) {
                // Silently try next raw key.
            }
        }
        // Reached when no entry under either prefix verifies, including when both entry lists are
        // empty.
        throw new GeneralSecurityException("invalid MAC");
    }

    @Override
    public byte[] compute(final byte[] data) throws GeneralSecurityException {
        KeyedEntry compute = (KeyedEntry) this.primitiveSet.primary;
        if (compute.outputPrefixType.equals(TagPrefixType.LEGACY)) {
            return LayoutParser.concat(
                    compute.getIdentifier(),
                    ((MessageAuthenticator) compute.primitive)
                            .compute(LayoutParser.concat(data, legacySuffix)));
        }
        return LayoutParser.concat(
                compute.getIdentifier(),
                ((MessageAuthenticator) compute.primitive)
                        .compute(data));
    }
}
