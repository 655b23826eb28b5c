/*
 * Single-method contract for anything that can hand back a Result.
 */
package app.source;

public interface ResultProvider {
    Result getResult();
}
