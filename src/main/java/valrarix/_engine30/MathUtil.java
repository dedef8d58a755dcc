package valrarix._engine30;

import java.util.Random;

/**
 * Random numbers in a range, from one shared generator.
 */
public class MathUtil {
	private static final Random random = new Random();

	/**
	 * A float from min (inclusive) to max (exclusive).
	 */
	public static float randomFloat(float min, float max) {
		return min + random.nextFloat() * (max - min);
	}

	/**
	 * An int from min (inclusive) to max (exclusive), so randomInt(0, array.length) is an index.
	 */
	public static int randomInt(int min, int max) {
		return min + random.nextInt(max - min);
	}
}
