/*
 * Integer sine and cosine in degrees. Values come from a 20-entry table sampled every 5 degrees,
 * interpolated linearly, and folded by symmetry for angles past 90 and for negative angles.
 */
package gamePackage;

public final class Trig {
	private static int[] sinTable = new int[20];

	public static int sin(int angle2) {
		int angle = angle2;
		int result = 0;
		if (angle < 0)
			angle = -angle;
		int signed;
		if (((signed = angle % 360) >= 0) && (signed <= 90)) {
			// Example sin(7): index 1, difference 173 - 87 = 86, 86 / 5 = 17 truncated, times 2
			// gives 34, result 121. Entry 0 keeps its default 0.
			result = sinTable[(signed / 5)] +
					(sinTable[(signed / 5 + 1)] - sinTable[(signed / 5)]) / 5 * (signed % 5);
		} else if ((signed > 90) && (signed <= 180)) {
			result = sin(90 - (signed - 90));
		} else if ((signed > 180) && (signed <= 360)) {
			result = 0 - sin(signed - 180);
		}
		if (angle2 < 0)
			result = 0 - result;
		return result;
	}

	static {
		sinTable[1] = 87;
		sinTable[2] = 173;
		sinTable[3] = 258;
		sinTable[4] = 342;
		sinTable[5] = 422;
		sinTable[6] = 500;
		sinTable[7] = 573;
		sinTable[8] = 642;
		sinTable[9] = 707;
		sinTable[10] = 766;
		sinTable[11] = 819;
		sinTable[12] = 866;
		sinTable[13] = 906;
		sinTable[14] = 939;
		sinTable[15] = 965;
		sinTable[16] = 984;
		sinTable[17] = 996;
		sinTable[18] = 1000;
		sinTable[19] = 996;
	}

	public static int cos(int angle) {
		return sin(90 - angle);
	}
}
