package unnamed;

/**
 * A comment on the game; author is the writer's userId and name the writer's display name.
 */
public final class CommentEntry {
	public String id;
	public String author;
	public String name;
	public long date;
	public String body;

	CommentEntry(String[] f) {
		id = f[0];
		author = f[1];
		name = f[2];
		date = Long.parseLong(f[3]);
		body = f[4];
	}
}
