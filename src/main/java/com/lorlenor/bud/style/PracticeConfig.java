package com.lorlenor.bud.style;

/**
 * Settings of the waterfall practice screens.
 */
public class PracticeConfig {
	public static int oneHandFirstNote;
	public static int oneHandLastNote;
	// 1 practise the melody, 2 the accompaniment.
	public static int practiceHand;
}
