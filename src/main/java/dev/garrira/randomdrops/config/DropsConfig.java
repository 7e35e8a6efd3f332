package dev.garrira.randomdrops.config;

/**
 * The mod's options. Public fields because Gson and {@link DropsConfigManager}
 * read and write them directly by name.
 */
public final class DropsConfig {

	/** Master switch. */
	public boolean enabled = true;

	/** Remap block drops. */
	public boolean randomizeBlockDrops = true;

	/** Remap entity drops. */
	public boolean randomizeEntityDrops = true;

	public boolean guaranteeProgression = true;

	public boolean netherGating = true;

	public boolean enableTreasureDrops = true;

	public boolean requireCorrectTool = false;

	/** Lower end of a drop's stack size, kept within 1..64. */
	public int minDropCount = 1;

	/** Upper end of that range, kept between minDropCount and 64. */
	public int maxDropCount = 2;

	/** Longest progression chain, kept within 1..8. */
	public int maxChainLength = 3;

	/** Seed of the drop table itself. */
	public long tableSeed = 0L;

	/** Clamps the numeric options into their allowed ranges. */
	public void sanitize() {
		minDropCount = clamp(minDropCount, 1, 64);
		// This runs after minDropCount is clamped, so its floor is the final minimum. For example,
		// min 70 and max 10 become 64 and 64.
		maxDropCount = clamp(maxDropCount, minDropCount, 64);
		maxChainLength = clamp(maxChainLength, 1, 8);
	}

	private static int clamp(int value, int min, int max) {
		// This assumes min <= max. That holds here because minDropCount is at most 64 by this
		// point.
		return value < min ? min : Math.min(value, max);
	}
}
