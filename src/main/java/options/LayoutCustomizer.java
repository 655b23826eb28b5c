package options;

/**
 * The collage layout picker that the advanced collage panel (CollageEditFragment) hands its
 * customized layout to; that panel reads it back as MultipleCollageFragment.
 */
public interface LayoutCustomizer {
}
