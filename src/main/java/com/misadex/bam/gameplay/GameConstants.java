/*
 * Fixed values shared by the gameplay and database code: difficulty level codes, the question cap,
 * per-level question counts and two prize ladders kept as display strings. GamePlayController adds
 * the counts together to find the level boundaries, which fall after 4, 8 and 12 questions served.
 * Both ladders are indexed by questions served: entry n becomes the current money and entry n+1
 * the next prize. Entries 4, 8 and 12 become the guaranteed amount when a boundary is crossed.
 */
package com.misadex.bam.gameplay;

public class GameConstants {

	// CONSTANTS FOR LEVEL
	public static final int LEVEL_VERY_EASY = 1;
	public static final int LEVEL_EASY = 2;
	public static final int LEVEL_MEDIUM = 3;
	public static final int LEVEL_HARD = 4;

	/**
	 * isGameOver ends the game at this count, which matches the total of the level counts below,
	 * 4+4+4+3 = 15.
	 */
	public static final int MAX_QUESTIONS = 15;
	/**
	 * DataManager loads one more than each of these counts as a skip spare. Changing a count means
	 * updating its switch.
	 */
	public static final int NUM_VERY_EASY_QUESTIONS = 4;
	public static final int NUM_EASY_QUESTIONS = 4;
	public static final int NUM_MEDIUM_QUESTIONS = 4;
	public static final int NUM_HARD_QUESTIONS = 3;

	// US MONEY
	public static final String MONEY_VAL_US_0 = "0";
	/**
	 * Entry 15 is used only as the next prize while question 15 is shown, so the highest current
	 * amount ever set is entry 14.
	 */
	public static final String MONEY_VAL_US_1 = "100";
	public static final String MONEY_VAL_US_2 = "200";
	public static final String MONEY_VAL_US_3 = "500";
	public static final String MONEY_VAL_US_4 = "1,000";
	public static final String MONEY_VAL_US_5 = "2,000";
	public static final String MONEY_VAL_US_6 = "4,000";
	public static final String MONEY_VAL_US_7 = "8,000";
	public static final String MONEY_VAL_US_8 = "16,000";
	public static final String MONEY_VAL_US_9 = "25,000";
	public static final String MONEY_VAL_US_10 = "50,000";
	public static final String MONEY_VAL_US_11 = "100,000";
	public static final String MONEY_VAL_US_12 = "250,000";
	public static final String MONEY_VAL_US_13 = "500,000";
	public static final String MONEY_VAL_US_14 = "1,000,000";
	public static final String MONEY_VAL_US_15 = "2,000,000";

	// INDIAN MONEY
	public static final String MONEY_VAL_IN_0 = "0";
	public static final String MONEY_VAL_IN_1 = "1,000";
	public static final String MONEY_VAL_IN_2 = "5,000";
	public static final String MONEY_VAL_IN_3 = "10,000";
	public static final String MONEY_VAL_IN_4 = "20,000";
	public static final String MONEY_VAL_IN_5 = "40,000";
	public static final String MONEY_VAL_IN_6 = "80,000";
	public static final String MONEY_VAL_IN_7 = "1,60,000";
	public static final String MONEY_VAL_IN_8 = "3,20,000";
	public static final String MONEY_VAL_IN_9 = "6,40,000";
	public static final String MONEY_VAL_IN_10 = "12,50,000";
	public static final String MONEY_VAL_IN_11 = "25,00,000";
	public static final String MONEY_VAL_IN_12 = "50,00,000";
	public static final String MONEY_VAL_IN_13 = "1,00,00,000";
	public static final String MONEY_VAL_IN_14 = "2,00,00,000";
	public static final String MONEY_VAL_IN_15 = "5,00,00,000";
}
