package editor.flip;

/**
 * Quarter-turn rotations carrying their angle in degrees, read back through value().
 */
public enum Rotation {

ZERO(0),

NINETY(90),

ONE_EIGHTY(180),

TWO_SEVENTY(270);

	private final int mValue;

	Rotation(int value) {
		this.mValue = value;
	}

    public final int value(){
	    return mValue;
    }

}
