package gamePackage;

import java.util.Random;

/**
 * Random numbers for the spawns of one level, and the count of frames played in it. A new one is
 * made at the start of every level, so ticks starts at 0.
 */
public final class RandomSource {
	public Random random = new Random();
	public int ticks = 0;
}
