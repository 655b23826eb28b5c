package editor.flip;

/**
 * Mirror modes tagged with one-letter codes; setValue changes a code on the shared constant
 * process-wide.
 */
public enum Mirror {

	NONE('N'),

	VERTICAL('V'),

	HORIZONTAL('H'),

	BOTH('B');

    private char value;

    Mirror(char value) {
		this.value = value;
	}

    public final char getValue() {
		return this.value;
	}

    public final void setValue(char value) {
		this.value = value;
	}

    public final char value(){
        return value;
    }
}
