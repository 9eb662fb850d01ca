package jp.calberia.free.nstu;

public class TULib {
	public static int RND_type;		// 乱数の種
	public static int RND_count;		// 乱数の位置

	/**
	 * 0 to n-1, from the seed and the position alone, so one seed and count repeat the sequence.
	 */
	public static int RND_get(int n) {
		// Each call advances RND_count, so setting it back replays the sequence from that point.
		long x = RND_type * 0x9E3779B97F4A7C15L + (RND_count++) * 0xBF58476D1CE4E5B9L;
		x = (x ^ (x >>> 31)) * 0x94D049BB133111EBL;
		x ^= x >>> 29;
		// The shift keeps x non-negative before the modulo.
		return (int)((x >>> 1) % n);
	}
}
