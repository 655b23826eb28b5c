package app.crop;

/** Told when a cell shape's outline changes, so the content placed in it is fitted again. */
public interface ContentListener {

    void onChanged();
}
