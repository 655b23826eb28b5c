package app.ads.banner;

/**
 * The size class of a banner presenter: 0 adaptive inline, 1 a 100-high strip, 2 and 3 250 high,
 * anything else a medium rectangle.
 */
public interface BannerType {
    int getType();
}
