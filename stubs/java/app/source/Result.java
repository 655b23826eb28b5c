// Stand-in for Glide's StateVerifier, under the name app.source.ResultProvider returns; MultiRoleHolder's factory
// pool (kind 10) sets whether the instance is in the pool.
package app.source;

public class Result {
    public boolean pooled;
}
