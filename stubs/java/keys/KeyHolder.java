// Stand-in for a library's internal key set (R8 left it nameless), as MultiRoleHolder's kind 14 holds it.
package keys;

public final class KeyHolder {
}
