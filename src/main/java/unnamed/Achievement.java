package unnamed;

/**
 * An achievement of the game: its points, the progress towards it (0 to 100) and the value
 * reached, e.g. "3/10".
 */
public final class Achievement {
	public String title;
	public int points;
	public int progress;
	public String value;
	public boolean unlocked;

	Achievement(String[] f) {
		title = f[0];
		points = Integer.parseInt(f[1]);
		progress = Integer.parseInt(f[2]);
		value = f[3];
		unlocked = "1".equals(f[4]);
	}
}
