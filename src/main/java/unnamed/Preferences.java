package unnamed;

/**
 * What a page keeps for the text input: the text it opens with.
 */
public final class Preferences {
	public static String pendingText;
}
