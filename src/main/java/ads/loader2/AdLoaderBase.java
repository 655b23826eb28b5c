/*
 * Empty final subclass of AdComponent that adds no members of its own.
 */
package ads.loader2;

public final class AdLoaderBase extends adbase.AdComponent {
}
