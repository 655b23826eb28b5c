package uf;

/** The four pages of the home screen, in pager order. */
public enum HomeTab {
    PHOTO_TIMELINE,
    ALBUM,
    DISCOVERY,
    CREATE
}
