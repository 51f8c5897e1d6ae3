package com.misadex.bam;

/**
 * Class containing application constants.
 */
public class Constants {
    // SharedPreferences file name and keys.
    public final static String BAM_PREFS_FACTS = "BAM_Prefs_Facts";
    public final static String BAM_PREFS_ANSWERS = "BAM_Prefs_Answers";
    public final static String BAM_PREFS = "BAM_Prefs";
    public final static String BAM_PREFS_SOUND = "BAM_Prefs_Sound";
    /**
     * When this flag is true, checkPreferences skips the default region and currency setup.
     */
    public final static String BAM_PREFS_REGION = "BAM_Prefs_Region";
    public final static String BAM_PREFS_SELECTED_REGION = "BAM_Prefs_Selected_Region";
    public final static String BAM_PREFS_SELECTED_CURRENCY = "BAM_Prefs_Selected_Currency";

  	
  	// Broadcast action for moving to the next question.
  	public static final String NEXT_QUESTION_BROADCAST = "com.misadex.bam.nextQuestion";
  	
  	// Result codes for "next question" broadcast.
  	public static final int REASON_CORRECT_ANSWER = 0;
  	public static final int REASON_INCORRECT_ANSWER = 1;
  	public static final int REASON_TIMEOUT = 2;
  	
  	/**
  	 * These values serve as both share modes and managed dialog ids, so they must stay distinct
  	 * from each other and from other dialog ids.
  	 */
  	public final static int SHARE_FACEBOOK = 1001;
    public final static int SHARE_TWITTER = 1002;
    public final static int SHARE_EMAIL = 1003;

}
