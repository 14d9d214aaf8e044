package unnamed;

/**
 * Unit, level and wave tables. Unit sheets /images/slime/<id> are cut into the rows x cols of
 * their findSlimeRow row; the sizes of all sheets are listed in the README.
 */
public class GameTables {

	/** 16.16 speed of an enraged or summoned monster. */
	public static final int RAGE_SPEED = 40000;

	/** Levels per world; the last level of each world is its boss level. */
	public static int[] levelCounts = { 8, 8, 8, 8, 8, 1 };

	/**
	 * Unit row: id, shot damage, reach in columns, cooldown (x25 ticks), gold cost, recharge (x25
	 * ticks), hit points, kind (2 awake at night only, 3 always awake), sheet rows, sheet cols,
	 * cell slot, terrain (0 land, 1 water), then the unit ids it may be set on.
	 */
	private static int[][] slimeRows = {
		{ 0, 1, 8, 1, 100, 6, 6, 3, 8, 1, 1, 0, 16 },
		{ 1, 0, 0, 12, 50, 6, 6, 3, 5, 1, 1, 0, 16 },
		{ 2, 90, 1, 0, 150, 40, 6, 3, 8, 1, 1, 0, 16 },
		{ 3, 0, 0, 1, 50, 24, 72, 3, 8, 1, 1, 0, 16 },
		{ 4, 90, 0, 12, 25, 24, 6, 3, 8, 1, 1, 0 },
		{ 5, 1, 8, 1, 175, 6, 6, 3, 8, 1, 1, 0, 16 },
		{ 6, 90, 1, 1, 150, 6, 6, 3, 8, 1, 1, 0, 16 },
		{ 7, 1, 8, 1, 200, 6, 6, 3, 8, 1, 1, 0, 16 },
		{ 8, 1, 3, 1, 0, 6, 6, 2, 8, 1, 1, 0, 16 },
		{ 9, 0, 0, 12, 25, 6, 6, 2, 4, 1, 1, 0, 16 },
		{ 10, 1, 4, 1, 75, 6, 6, 2, 8, 1, 1, 0, 16 },
		{ 11, 0, 0, 1, 75, 6, 6, 2, 8, 1, 1, 0 },
		{ 12, 0, 0, 1, 75, 24, 6, 2, 8, 1, 1, 0, 16 },
		{ 13, 1, 8, 1, 25, 6, 6, 2, 8, 1, 1, 0, 16 },
		{ 14, 1, 8, 0, 75, 40, 6, 2, 8, 1, 1, 0, 16 },
		{ 15, 90, 2, 0, 125, 40, 6, 2, 8, 1, 1, 0, 16 },
		{ 16, 0, 0, 1, 25, 6, 6, 3, 8, 1, 0, 1 },
		{ 17, 90, 1, 1, 50, 24, 6, 3, 8, 1, 1, 0, 16 },
		{ 18, 1, 8, 1, 325, 6, 6, 3, 8, 1, 1, 0, 16 },
		{ 19, 90, 0, 1, 25, 24, 6, 3, 8, 1, 1, 1 },
		{ 20, 90, 8, 0, 125, 40, 6, 3, 8, 1, 1, 0, 16 },
		{ 21, 1, 0, 1, 100, 6, 30, 3, 8, 1, 1, 0 },
		{ 22, 0, 0, 1, 175, 6, 6, 3, 8, 1, 1, 0, 16 },
		{ 23, 0, 0, 1, 125, 24, 144, 3, 8, 1, 1, 0, 16 },
		{ 24, 1, 3, 1, 0, 24, 6, 2, 8, 1, 1, 1 },
		{ 25, 0, 1, 1, 25, 24, 6, 3, 8, 1, 1, 0, 16 },
		{ 26, 1, 8, 1, 125, 6, 6, 3, 8, 1, 1, 0, 16 },
		{ 27, 0, 8, 1, 100, 6, 6, 3, 4, 1, 1, 0, 16 },
		{ 28, 1, 8, 1, 125, 6, 6, 3, 8, 1, 1, 0, 16 },
		{ 29, 1, 8, 1, 125, 6, 6, 3, 8, 1, 1, 0, 16 },
		{ 30, 0, 0, 1, 125, 24, 72, 3, 8, 1, 3, 0, 16 },
		{ 31, 0, 8, 8, 100, 6, 6, 3, 8, 1, 1, 0, 16 },
		{ 32, 2, 8, 2, 100, 6, 6, 3, 8, 1, 1, 0, 16 },
		{ 33, 0, 0, 1, 25, 6, 6, 3, 8, 1, 0, 0 },
		{ 34, 1, 8, 2, 100, 6, 6, 3, 10, 1, 1, 0, 16 },
		{ 35, 0, 0, 1, 75, 6, 6, 3, 8, 1, 4, 0, 16 },
		{ 36, 0, 0, 1, 50, 6, 24, 3, 8, 1, 1, 0, 16 },
		{ 37, 0, 1, 1, 100, 6, 6, 3, 2, 1, 1, 0, 16 },
		{ 38, 1, 8, 1, 50, 6, 6, 3, 8, 1, 1, 0, 16 },
		{ 39, 4, 8, 2, 300, 6, 6, 3, 8, 1, 1, 0, 16 },
		{ 40, 0, 0, 12, 150, 6, 6, 3, 5, 1, 1, 0, 1 },
		{ 41, 1, 8, 1, 250, 6, 6, 3, 8, 1, 1, 0, 16 },
		{ 42, 1, 8, 1, 225, 6, 6, 3, 8, 1, 1, 0, 16 },
		{ 43, 4, 8, 2, 200, 6, 6, 3, 8, 1, 1, 0, 16 },
		{ 44, 2, 0, 1, 125, 6, 60, 3, 8, 1, 1, 0, 21 },
		{ 45, 20, 8, 12, 500, 6, 6, 3, 8, 1, 1, 0, 16 }
	};

	/** Icon rectangle {x, y, w, h} of frame 0 in /images/slime/<id>; 23 is taller than the cell. */
	public static int[][] iconRects = new int[46][];

	/** Frame lists by unit: idle, asleep, acting, move, attack. */
	public static byte[][][] spriteFrames = new byte[46][][];

	/** Pairs of projectile direction flag (1 right ... 128 down-right) and count, by unit. */
	public static int[][] shotDirections = new int[46][];

	/**
	 * 46 entries, as many as the unit rows. Each holds two strings: a name, then a description.
	 */
	public static String[][] labels = {
		{ "X\u1ea1 Th\u1ee7", "B\u1eafn \u0111\u1ea1n th\u1eb3ng v\u00e0o k\u1ebb th\u00f9 tr\u00ean c\u00f9ng h\u00e0ng." },
		{ "Chu\u1ed9t \u0110\u1ed3ng", "Ngu\u1ed3n cung c\u1ea5p v\u00e0ng \u0111\u1ec3 b\u1ea1n chi\u00eau m\u1ed9 qu\u00e2n l\u00ednh." },
		{ "Bom N\u1ed5", "Ph\u00e1t n\u1ed5 ti\u00eau di\u1ec7t m\u1ecdi k\u1ebb th\u00f9 trong v\u00f9ng 3x3 \u00f4." },
		{ "T\u01b0\u1eddng \u0110\u00e1", "Ch\u1eb7n \u0111\u01b0\u1eddng k\u1ebb th\u00f9 trong th\u1eddi gian d\u00e0i." },
		{ "M\u00ecn Ng\u1ea7m", "C\u1ea7n th\u1eddi gian \u0111\u1ec3 ch\u00f4n, n\u1ed5 tung khi k\u1ebb th\u00f9 \u0111\u1ebfn g\u1ea7n." },
		{ "X\u1ea1 Th\u1ee7 B\u0103ng", "B\u1eafn \u0111\u1ea1n b\u0103ng l\u00e0m ch\u1eadm b\u01b0\u1edbc ti\u1ebfn c\u1ee7a k\u1ebb th\u00f9." },
		{ "C\u00f3c Nu\u1ed1t", "Nu\u1ed1t ch\u1eedng k\u1ebb th\u00f9 ph\u00eda tr\u01b0\u1edbc, c\u1ea7n th\u1eddi gian \u0111\u1ec3 ti\u00eau h\u00f3a." },
		{ "X\u1ea1 Th\u1ee7 \u0110\u00f4i", "M\u1ed7i l\u1ea7n b\u1eafn hai vi\u00ean \u0111\u1ea1n." },
		{ "N\u1ea5m T\u00ed Hon", "B\u1eafn \u0111\u1ea1n t\u1ea7m ng\u1eafn, kh\u00f4ng t\u1ed1n v\u00e0ng. Ch\u1ec9 th\u1ee9c v\u00e0o ban \u0111\u00eam." },
		{ "N\u1ea5m V\u00e0ng", "T\u1ea1o ra v\u00e0ng v\u00e0o ban \u0111\u00eam, l\u1edbn l\u00ean sau m\u1ed9t th\u1eddi gian." },
		{ "N\u1ea5m Kh\u00f3i", "Phun kh\u00f3i xuy\u00ean qua m\u1ecdi k\u1ebb th\u00f9 \u1edf g\u1ea7n. Ch\u1ec9 th\u1ee9c v\u00e0o ban \u0111\u00eam." },
		{ "N\u1ea5m \u0110\u00e0o", "Qu\u00e2n \u1ea9n." },
		{ "N\u1ea5m M\u00ea", "K\u1ebb th\u00f9 \u0103n ph\u1ea3i s\u1ebd quay l\u1ea1i \u0111\u00e1nh phe m\u00ecnh. Ch\u1ec9 th\u1ee9c v\u00e0o ban \u0111\u00eam." },
		{ "N\u1ea5m Nh\u00e1t", "B\u1eafn xa nh\u01b0ng tr\u1ed1n \u0111i khi k\u1ebb th\u00f9 \u0111\u1ebfn g\u1ea7n. Ch\u1ec9 th\u1ee9c v\u00e0o ban \u0111\u00eam." },
		{ "N\u1ea5m B\u0103ng", "\u0110\u00f3ng b\u0103ng m\u1ecdi k\u1ebb th\u00f9 tr\u00ean s\u00e2n. Ch\u1ec9 th\u1ee9c v\u00e0o ban \u0111\u00eam." },
		{ "N\u1ea5m H\u1ee7y Di\u1ec7t", "N\u1ed5 c\u1ef1c m\u1ea1nh tr\u00ean di\u1ec7n r\u1ed9ng v\u00e0 \u0111\u1ec3 l\u1ea1i h\u1ed1 s\u00e2u. Ch\u1ec9 th\u1ee9c v\u00e0o ban \u0111\u00eam." },
		{ "B\u00e8 G\u1ed7", "\u0110\u1eb7t tr\u00ean m\u1eb7t n\u01b0\u1edbc \u0111\u1ec3 \u0111\u1eb7t qu\u00e2n kh\u00e1c l\u00ean tr\u00ean." },
		{ "B\u1eaby \u0110\u00e8", "Nh\u1ea3y l\u00ean \u0111\u00e8 b\u1eb9p k\u1ebb th\u00f9 \u0111\u1ebfn g\u1ea7n." },
		{ "X\u1ea1 Th\u1ee7 Ba", "B\u1eafn c\u00f9ng l\u00fac ra ba h\u01b0\u1edbng ph\u00eda tr\u01b0\u1edbc." },
		{ "Rong Bi\u1ec3n", "S\u1ed1ng d\u01b0\u1edbi n\u01b0\u1edbc, k\u00e9o k\u1ebb th\u00f9 \u0111\u1ea7u ti\u00ean xu\u1ed1ng \u0111\u00e1y." },
		{ "\u1edat L\u1eeda", "Thi\u00eau ch\u00e1y m\u1ecdi k\u1ebb th\u00f9 tr\u00ean c\u1ea3 m\u1ed9t h\u00e0ng." },
		{ "Ch\u00f4ng Gai", "G\u00e2y s\u00e1t th\u01b0\u01a1ng cho m\u1ecdi k\u1ebb th\u00f9 \u0111i qua." },
		{ "\u0110u\u1ed1c L\u1eeda", "\u0110\u1ea1n bay qua s\u1ebd b\u1ed1c ch\u00e1y, g\u00e2y s\u00e1t th\u01b0\u01a1ng g\u1ea5p \u0111\u00f4i." },
		{ "T\u01b0\u1eddng Cao", "T\u01b0\u1eddng cao v\u00e0 b\u1ec1n, k\u1ebb th\u00f9 kh\u00f4ng nh\u1ea3y qua \u0111\u01b0\u1ee3c." },
		{ "N\u1ea5m Bi\u1ec3n", "B\u1eafn \u0111\u1ea1n t\u1ea7m ng\u1eafn tr\u00ean m\u1eb7t n\u01b0\u1edbc. Ch\u1ec9 th\u1ee9c v\u00e0o ban \u0111\u00eam." },
		{ "\u0110\u00e8n L\u1ed3ng", "Xua tan s\u01b0\u01a1ng m\u00f9 xung quanh." },
		{ "X\u01b0\u01a1ng R\u1ed3ng", "B\u1eafn h\u1ea1 k\u1ebb th\u00f9 bay tr\u00ean tr\u1eddi." },
		{ "Qu\u1ea1t Gi\u00f3", "Th\u1ed5i bay s\u01b0\u01a1ng m\u00f9 v\u00e0 k\u1ebb th\u00f9 bay tr\u00ean tr\u1eddi." },
		{ "X\u1ea1 Th\u1ee7 Hai \u0110\u1ea7u", "B\u1eafn c\u1ea3 ph\u00eda tr\u01b0\u1edbc v\u00e0 ph\u00eda sau." },
		{ "Sao Bi\u1ec3n", "B\u1eafn \u0111\u1ea1n ra n\u0103m h\u01b0\u1edbng." },
		{ "V\u1ecf B\u00ed", "B\u1ecdc b\u1ea3o v\u1ec7 qu\u00e2n \u0111\u1ee9ng b\u00ean trong." },
		{ "Nam Ch\u00e2m", "H\u00fat m\u1ea5t \u0111\u1ed3 s\u1eaft c\u1ee7a k\u1ebb th\u00f9." },
		{ "M\u00e1y N\u00e9m", "N\u00e9m \u0111\u1ea1n v\u00f2ng qua v\u1eadt c\u1ea3n." },
		{ "Ch\u1eadu Hoa", "D\u00f9ng \u0111\u1ec3 \u0111\u1eb7t qu\u00e2n." },
		{ "M\u00e1y N\u00e9m Ng\u00f4", "N\u00e9m h\u1ea1t ng\u00f4, \u0111\u00f4i khi n\u00e9m b\u01a1 l\u00e0m cho\u00e1ng k\u1ebb th\u00f9." },
		{ "H\u1ea1t C\u00e0 Ph\u00ea", "\u0110\u00e1nh th\u1ee9c qu\u00e2n \u0111ang ng\u1ee7." },
		{ "C\u1ee7 T\u1ecfi", "K\u1ebb th\u00f9 c\u1eafn ph\u1ea3i s\u1ebd chuy\u1ec3n sang h\u00e0ng kh\u00e1c." },
		{ "L\u00e1 D\u00f9", "Che ch\u1eafn c\u00e1c qu\u00e2n xung quanh kh\u1ecfi \u0111\u00f2n \u0111\u00e1nh t\u1eeb tr\u00ean cao." },
		{ "Hoa C\u00fac", "B\u1eafn \u0111\u1ea1n v\u00e0o k\u1ebb th\u00f9 tr\u00ean c\u00f9ng h\u00e0ng." },
		{ "M\u00e1y N\u00e9m D\u01b0a", "N\u00e9m qu\u1ea3 d\u01b0a g\u00e2y s\u00e1t th\u01b0\u01a1ng l\u1edbn." },
		{ "Chu\u1ed9t \u0110\u1ed3ng \u0110\u00f4i", "N\u00e2ng c\u1ea5p c\u1ee7a Chu\u1ed9t \u0110\u1ed3ng, t\u1ea1o ra g\u1ea5p \u0111\u00f4i v\u00e0ng." },
		{ "X\u1ea1 Th\u1ee7 Li\u00ean Thanh", "B\u1eafn \u0111\u1ea1n ra t\u00e1m h\u01b0\u1edbng." },
		{ "M\u00e8o \u0110u\u00f4i Gai", "B\u1eafn \u0111\u1ea1n t\u1ef1 t\u00ecm m\u1ee5c ti\u00eau tr\u00ean m\u1ecdi h\u00e0ng." },
		{ "M\u00e1y N\u00e9m D\u01b0a B\u0103ng", "N\u00e9m d\u01b0a b\u0103ng l\u00e0m ch\u1eadm k\u1ebb th\u00f9." },
		{ "\u0110\u00e1 Gai", "N\u00e2ng c\u1ea5p c\u1ee7a Ch\u00f4ng Gai, b\u1ec1n v\u00e0 m\u1ea1nh h\u01a1n." },
		{ "Ph\u00e1o Ng\u00f4", "Ch\u1ecdn m\u1ee5c ti\u00eau \u0111\u1ec3 b\u1eafn ph\u00e1o n\u1ed5 tr\u00ean di\u1ec7n r\u1ed9ng." }
	};

	/** Conveyor units of each world's last level: pairs of unit id and weight (sum 100). */
	public static int[][] conveyorUnits = {
		{ 0, 30, 3, 20, 2, 15, 4, 15, 5, 20 },
		{ 8, 25, 10, 20, 13, 15, 12, 10, 14, 10, 15, 10, 3, 10 },
		{ 0, 15, 7, 15, 17, 10, 18, 15, 19, 10, 20, 10, 21, 10, 22, 10, 23, 5 },
		{ 8, 15, 10, 15, 24, 10, 25, 10, 26, 10, 27, 10, 28, 10, 29, 10, 30, 10 },
		{},
		{ 34, 25, 32, 20, 20, 15, 14, 15, 42, 10, 30, 15 }
	};

	/**
	 * Reward of each level: a unit id (its unlock card), -2 diamonds, -4 diamond bonus, -6 recall
	 * item, -20 none.
	 */
	public static byte[][] rewards = {
		{ 1, 2, 3, -6, 4, 5, 6, 7 },
		{ 8, 9, 10, 12, 13, 14, 15, 16 },
		{ 17, 18, 19, 20, 21, 22, 23, 24 },
		{ 25, 26, 27, 28, 29, 30, 31, 32 },
		{ 34, 35, 36, 37, 38, 42, -2, -4 },
		{ -20 }
	};

	/** Monster kinds of each level, in the order they join the waves. */
	private static byte[][][] monsterKinds = {
		{ { 1 }, { 1 }, { 1, 3 }, { 1, 3 }, { 1, 3, 4 }, { 1, 3, 5 }, { 1, 3, 4, 5 }, { 1, 3, 5, 4, 2 } },
		{ { 1, 3, 6 }, { 1, 3, 6, 5 }, { 1, 7, 3 }, { 1, 3, 7, 5 }, { 1, 9, 3 }, { 1, 8, 3, 6 }, { 1, 3, 9, 8, 5 },
				{ 1, 3, 5, 6, 7, 8, 2 } },
		{ { 1, 11, 3 }, { 1, 11, 13, 3 }, { 1, 11, 13, 15 }, { 1, 4, 11, 14 }, { 1, 3, 11, 16, 18 },
				{ 1, 5, 13, 14, 16 }, { 1, 3, 8, 11, 13, 15, 18 }, { 1, 3, 5, 11, 13, 14, 12, 2 } },
		{ { 1, 3, 11, 20 }, { 1, 3, 19, 11 }, { 1, 21, 13, 18 }, { 1, 22, 3, 11, 20 }, { 1, 5, 19, 14, 21 },
				{ 1, 22, 20, 13, 15 }, { 1, 3, 5, 19, 20, 21, 22, 18 }, { 1, 3, 5, 11, 13, 19, 20, 22, 2 } },
		{ { 1, 3, 25 }, { 1, 3, 26 }, { 1, 5, 25, 22 }, { 1, 3, 23, 26 }, { 1, 5, 27 }, { 1, 3, 25, 26, 23 },
				{ 1, 3, 5, 22, 25, 27 }, { 1, 3, 5, 23, 25, 26, 27, 2 } },
		{ { 3, 29 } }
	};

	/** Number of waves of each level. */
	private static int[][] waveCounts = {
		{ 3, 4, 4, 5, 5, 5, 6, 6 },
		{ 5, 5, 6, 6, 6, 6, 6, 6 },
		{ 5, 5, 6, 6, 6, 6, 6, 6 },
		{ 5, 5, 6, 6, 6, 6, 6, 6 },
		{ 5, 5, 6, 6, 6, 6, 6, 6 },
		{ 12 }
	};

	/** Units never offered on the choosing screen. */
	private static int[] hiddenUnits = { 11, 33, 39, 40, 41 };

	static {
		// Rows are read by position here, not through findSlimeRow, so slimeRows[i] must be the
		// row with id i for every i in 0..45.
		for (int i = 0; i < 46; i++) {
			// Every icon starts as a 27x29 rectangle at the sheet origin; only unit 23 changes it
			// below.
			iconRects[i] = new int[] { 0, 0, 27, 29 };
			// Units that don't shoot get an empty array, never null.
			shotDirections[i] = new int[0];
			// Frame lists are chosen by the sheet's cell count, rows * cols. For example, unit 1
			// is 5x1 = 5, unit 9 is 4x1 = 4, unit 37 is 2x1 = 2, and unit 34's 10 cells fall to
			// the default. Each list uses only cells below that count: 0-1, 0-3, 0-4 or 0-7.
			switch (slimeRows[i][8] * slimeRows[i][9]) {
			case 2:
				spriteFrames[i] = new byte[][] { { 0, 0, 1, 1 }, { 0 }, { 0, 0, 1, 1, 0, 0, 1, 1 }, { 0, 0, 1, 1 }, { 0, 1 } };
				break;
			case 4:
				spriteFrames[i] = new byte[][] { { 0, 0, 0, 0, 1, 1, 1, 0, 0, 0, 2, 2, 2 }, { 0 }, { 2, 2, 2, 3, 3 },
						{ 2, 3 }, { 2, 3 } };
				break;
			case 5:
				spriteFrames[i] = new byte[][] { { 0, 0, 0, 0, 1, 1, 1, 1, 0, 0, 0, 0, 2, 2, 2 }, { 0 },
						{ 3, 3, 3, 3, 4, 4, 4, 4 }, { 3, 4 }, { 3, 4 } };
				break;
			default:
				spriteFrames[i] = new byte[][] { { 0, 0, 1, 1, 2, 2, 1, 1 }, { 0 }, { 3, 4, 5, 6, 7, 7, 6, 5, 4, 3 },
						{ 3, 4, 5, 4 }, { 5, 6, 7, 6 } };
				break;
			}
		}
		// Only the y offset moves, by 11 px; the size stays 27x29.
		iconRects[23] = new int[] { 0, 11, 27, 29 };
		// Unit 20's act list shows each cell twice: 16 entries instead of the default 10, so it
		// plays twice as long.
		spriteFrames[20][2] = new byte[] { 3, 3, 4, 4, 5, 5, 6, 6, 7, 7, 6, 6, 5, 5, 4, 4 };
		// BulletShooter throws at act frame lastFrame - 9; with 10 frames that is frame 0, which it never checks
		spriteFrames[34][2] = new byte[] { 3, 4, 5, 6, 7, 8, 9, 9, 8, 7, 6, 5 };
		// All the plain shooters share this one array object, so writing an element changes every
		// one of them. The units below get their own arrays instead.
		int[] forward = { 1, 1 };
		int[] shooters = { 0, 5, 8, 10, 12, 13, 24, 26, 31, 32, 38, 39, 42, 43, 45 };
		for (int i = 0; i < shooters.length; i++)
			shotDirections[shooters[i]] = forward;
		// One pair: flag 1 with count 2, two shots in a single direction.
		shotDirections[7] = new int[] { 1, 2 };
		// Three pairs, flags 1, 2 and 128, one shot each.
		shotDirections[18] = new int[] { 1, 1, 2, 1, 128, 1 };
		// Flag 1 once and flag 16 twice, three shots in all.
		shotDirections[28] = new int[] { 1, 1, 16, 2 };
		// Five flags, one shot each.
		shotDirections[29] = new int[] { 1, 1, 2, 1, 8, 1, 32, 1, 128, 1 };
		// All eight flags, 1 through 128, one shot each.
		shotDirections[41] = new int[] { 1, 1, 2, 1, 4, 1, 8, 1, 16, 1, 32, 1, 64, 1, 128, 1 };
	}

	/** The row of a unit id, or null for an id that is not in the table. */
	public static int[] findSlimeRow(int id) {
		// A linear scan by the id in column 0, so unlike the static block it works whatever order
		// the rows are in.
		for (int i = 0; i < slimeRows.length; i++) {
			if (slimeRows[i][0] == id)
				return slimeRows[i];
		}
		return null;
	}

	/**
	 * Unchecked indices: world is 0..5 and level is below levelCounts[world]. World 5 has only
	 * level 0.
	 */
	public static byte[] getMonsterKinds(int world, int level) {
		return monsterKinds[world][level];
	}

	public static byte[][] getWorldMonsterKinds(int world) {
		return monsterKinds[world];
	}

	/**
	 * Same index range as getMonsterKinds.
	 */
	public static int countWaveEntries(int world, int level) {
		return waveCounts[world][level];
	}

	/**
	 * Monsters of each kind in wave i: kind j joins at wave j*(n-1)/kinds and then grows by one
	 * every third wave; the last wave has one more of each. Survival asks past the last wave and
	 * gets the last one.
	 */
	public static byte[] getWaveEntry(int world, int level, int i) {
		// Example, world 0 level 4: kinds {1, 3, 4}, n = 5, so the kinds first appear at waves 0,
		// 1 and 2. Wave 0 gives {1, 0, 0}; the last wave gives {3, 3, 2}.
		byte[] kinds = monsterKinds[world][level];
		int n = waveCounts[world][level];
		// Asking past the end gives the last wave's counts, including its extra monster of each
		// kind.
		if (i >= n)
			i = n - 1;
		byte[] counts = new byte[kinds.length];
		for (int j = 0; j < kinds.length; j++) {
			// For n > 1 this is always below n - 1, so every kind appears before the last wave.
			// With n = 1 every kind joins at wave 0.
			int first = j * (n - 1) / kinds.length;
			// Kinds that have not joined yet stay 0. Counts stay small enough for a byte: with 12
			// waves the most is 1 + 3 + 1 = 5.
			if (i >= first)
				counts[j] = (byte) (1 + (i - first) / 3 + (i == n - 1 ? 1 : 0));
		}
		return counts;
	}

	/**
	 * Kills a level takes: one of each kind at the start plus every wave; world 5 sends one
	 * monster of its first kind per wave.
	 */
	public static int countLevelMonsters(int world, int level) {
		// Example, world 0 level 0: 1 kind, 3 waves of 1, 1 and 2 monsters, so 1 + 4 = 5 kills.
		int total = monsterKinds[world][level].length;
		int n = waveCounts[world][level];
		// World 5 is counted without the wave table: 2 kinds + 12 waves = 14.
		if (world == 5)
			return total + n;
		for (int i = 0; i < n; i++) {
			byte[] counts = getWaveEntry(world, level, i);
			for (int j = 0; j < counts.length; j++)
				total += counts[j];
		}
		return total;
	}

	/**
	 * Units 0..42 on the choosing screen of a level: the id when unlocked by unit 0 or an earlier
	 * level's reward, -1 locked, -11 not shown.
	 */
	public static byte[] getTable(int world, int level) {
		// The table covers ids 0..42 only. Rewards with ids from 43 up are skipped by the range
		// check below.
		byte[] table = new byte[43];
		for (int i = 0; i < table.length; i++)
			table[i] = -1;
		// Unit 0 is always unlocked, at every level.
		table[0] = 0;
		for (int w = 0; w <= world && w < rewards.length; w++) {
			// Takes every level of the earlier worlds and, in this world, only the levels before
			// `level`. For example, getTable(0, 3) unlocks the rewards of levels 0-2: ids 1, 2 and
			// 3.
			for (int l = 0; l < rewards[w].length && (w < world || l < level); l++) {
				int id = rewards[w][l];
				// Negative rewards (diamonds, items, none) unlock no unit.
				if (id >= 0 && id < table.length)
					table[id] = (byte) id;
			}
		}
		// This runs last, so a hidden unit shows -11 even when a reward has unlocked it.
		for (int i = 0; i < hiddenUnits.length; i++)
			table[hiddenUnits[i]] = -11;
		return table;
	}
}
