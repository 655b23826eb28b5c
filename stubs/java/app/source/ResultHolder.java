// Stand-in for Glide's StateVerifier.DefaultStateVerifier under the name image.cache.DigestKey holds.
package app.source;

public class ResultHolder extends Result {
}
