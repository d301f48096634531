package unnamed;

/**
 * Moves a scroll position by a step without passing a limit.
 */
public final class ScrollHelper {
	/**
	 * Only content taller than the view (range above height) moves; a negative step stops at the
	 * lower limit, a positive one at the upper.
	 */
	public static int scroll(int limit, int position, int step, int range, int height) {
		if (range <= height) {
			return position;
		}
		int next = position + step;
		return step < 0 ? Math.max(limit, next) : Math.min(limit, next);
	}
}
