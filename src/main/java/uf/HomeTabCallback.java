package uf;

/** Moves the home screen to one of its pages. */
public interface HomeTabCallback {
    void selectTab(HomeTab tab);
}
