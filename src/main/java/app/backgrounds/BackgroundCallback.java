package app.backgrounds;

/**
 * The screen that receives the background catalogue (BackgroundLoader, BackgroundXmlHandler) and
 * the background picked in the collage list; the photo editor implements it.
 */
public interface BackgroundCallback {
}
