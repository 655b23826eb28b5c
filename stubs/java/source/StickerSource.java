// Stand-in for Glide's package-private DecodeJob.DiskCacheProvider under the name MultiDelegate's job factory role
// (kind 11) gives it; no member of it is called.
package source;

public interface StickerSource {
}
