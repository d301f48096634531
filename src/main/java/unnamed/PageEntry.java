package unnamed;

/**
 * One user as the community lists it: rankings, friends, search results, the current user.
 */
public final class PageEntry {
	public String userId;
	public String name;
	public int rank;
	public int score;
	public int points;

	/**
	 * Fields in the server's order: userId, name, rank, score, points.
	 */
	PageEntry(String[] f) {
		userId = f[0];
		name = f[1];
		rank = Integer.parseInt(f[2]);
		score = Integer.parseInt(f[3]);
		points = Integer.parseInt(f[4]);
	}
}
