package unnamed;

/**
 * Orders two objects for MergeSorter.sort: negative, zero or positive as a is before, level with
 * or after b.
 */
public interface ObjectComparator {
	int compare(Object a, Object b);
}
