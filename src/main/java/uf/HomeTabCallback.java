package uf;

/** Moves the home screen to one of its pages, or scrolls a page back to its top. */
public interface HomeTabCallback {
    void selectTab(HomeTab tab);

    void scrollToTop(HomeTab tab);
}
