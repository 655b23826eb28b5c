package editor.flip;

/**
 * Pairs one path command letter with its parameter array, stored as given.
 */
public final class PathCommand {

	public final char command;
	public final float[] params;

	public PathCommand(char command, float[] params) {
		this.command = command;
		this.params = params;
	}
}
