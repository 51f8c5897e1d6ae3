/*
 * Runs one round of the quiz: it shows the current question with four options and a 30-second
 * countdown with a ticking sound, then settles the question by an option click or a timeout.
 * Settling disables the options, may blink the correct option ten times at 300 ms, and opens a
 * fact or won screen for a result. onActivityResult then loads the next question, or a new game
 * when asked to play again. Lifelines (poll overlay, 50-50, skip, and a coming-soon fourth) pause
 * the same timer and sound, as do dialogs, ads and leaving the app. The flags isAnswerClicked,
 * bIsGameOn, bIsDialogOn and isPollUsed decide when each of these paths may pause or resume them.
 */
package com.misadex.bam.screens;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.misadex.bam.BamApplication;
import com.misadex.bam.BaseActivity;
import com.misadex.bam.Constants;
import com.misadex.bam.R;
import com.misadex.bam.gameplay.GameConstants;
import com.misadex.bam.gameplay.GamePlayController;
import com.misadex.bam.gameplay.Question;
import com.misadex.utils.ButtonPlus;
import com.misadex.utils.CountDownTimerWithPause;
import com.misadex.utils.ProgressWheel;
import com.misadex.utils.TextViewPlus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/*
 * This class displays the gameplay layout for BAM. It displays the question
 * and multiple choice options along with lifelines and question level. 
 */
public class GamePlayActivity extends BaseActivity  {
		
	// private variables for different layout items 
	private ButtonPlus option1, option2, option3, option4;
	private TextViewPlus questionBox;
	private TextViewPlus previousMoney;
	private TextViewPlus nextMoney;
	private TextViewPlus timerText;
	private TextViewPlus questionNo;
    private ImageButton lifeline1, lifeline2, lifeline3, lifeline4;
	
    //Other private variables
	private int animationCount = 0;
	/**
	 * Current question; its getAnswer value is numbered 1 to 4 and is matched against
	 * option1..option4 and the option buttons' tags.
	 */
	private Question question;	
	/**
	 * Poll overlay; a new one is inflated each time the poll lifeline is used, and onCancelPoll
	 * removes it from mainLayout.
	 */
	private View pollView;
	private ProgressWheel pBar;	
	private MediaPlayer mPlayer;
	/**
	 * True while the poll overlay is showing; it blocks the back button and is cleared by
	 * onCancelPoll or the next question.
	 */
	private boolean isPollUsed = false;
	/**
	 * Set when the question number equals MAX_QUESTIONS, so a correct answer opens WonActivity
	 * instead of FactActivity.
	 */
	private boolean isLastQuestion = false;
	/**
	 * True once an option click or timeout has settled the question; lifelines and walk-away
	 * ignore input until setQuestionOnView clears it.
	 */
	private boolean isAnswerClicked = false;
	/**
	 * Made on the first question and reused for every later one through reset and resume.
	 */
	private CountDownTimerWithPause timer = null;
	private RelativeLayout mainLayout;	
	private GamePlayController gamePlay;
	/**
	 * Request code for both the fact and the won screens; onActivityResult handles only this code
	 * itself.
	 */
	private static final int SHOW_ACTIVITY_FACT = 1;
	private AdView adView;
	/**
	 * False after the timer was paused by onPause or by an ad leaving the app, so onResume resumes
	 * it exactly once.
	 */
	private boolean bIsGameOn = true;
	/**
	 * True while a dialog is open; the dialog's opener has already paused the timer, and onPause
	 * then leaves bIsGameOn alone.
	 */
	private boolean bIsDialogOn = false;	
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//Display the gameplay layout
		setContentView(R.layout.gameplay);
		bamAnimation();
		
        // The ad listener pauses the timer and sound while an ad is open and resumes them when it
        // closes.
        adView = (AdView)this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
        	@Override
            public void onAdClosed() {
        		resumeTimer();
        		super.onAdClosed();
            }
        	
        	@Override
            public void onAdLeftApplication() {
				// Clearing bIsGameOn here lets onResume restart the timer when the player comes
				// back, and keeps onPause from pausing a second time.
				if(bIsGameOn) {
					pauseTimer();
					bIsGameOn = false;
				}
                super.onAdLeftApplication();
        	}
        	
            @Override
            public void onAdOpened() {
            	pauseTimer();
                super.onAdOpened();
            }          
        });
        
		//Retrieve all control references from the gameplay screen
		timerText = (TextViewPlus) findViewById(R.id.timer);		
		questionBox = (TextViewPlus) findViewById(R.id.question);		
		option1 = (ButtonPlus) findViewById(R.id.option1);
		option2 = (ButtonPlus) findViewById(R.id.option2);
		option3 = (ButtonPlus) findViewById(R.id.option3);
		option4 = (ButtonPlus) findViewById(R.id.option4);
		lifeline1 = (ImageButton) findViewById(R.id.lifeline1);
		lifeline2 = (ImageButton) findViewById(R.id.lifeline2);
		lifeline3 = (ImageButton) findViewById(R.id.lifeline3);
		lifeline4 = (ImageButton) findViewById(R.id.lifeline4);
		previousMoney = (TextViewPlus) findViewById(R.id.previous_money);
		nextMoney = (TextViewPlus) findViewById(R.id.next_money);
		questionNo = (TextViewPlus) findViewById(R.id.question_no);
		pBar = (ProgressWheel) findViewById(R.id.pw_spinner);
		mainLayout = (RelativeLayout) findViewById(R.id.mainGameLayout);
		
		//Get the instance of the game from the application
		gamePlay = ((BamApplication)getApplication()).getCurrentGame();
		
		//Get the first question
		if (gamePlay != null) {
			question = gamePlay.getNextQuestion();
			setQuestionOnView();
		} else
			Toast.makeText(this, "Unknown Error while loading BAM. Please exit and restart the game", Toast.LENGTH_LONG).show();
	}

	/*
	 * When the gameplay activity is resumed, resume the timer
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
			
		//resume the timer
		if(!bIsGameOn) {
			resumeTimer();
			bIsGameOn = true;
		}
		
		adView.resume();
	}

	/*
	 * When the player quits the game or activity, pause the timer
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		//if it is not popping dialog up and if game is ON then pause the timer
		if(!bIsDialogOn && bIsGameOn) {
			pauseTimer();
			bIsGameOn = false;
		}
		
		adView.pause();
		super.onPause();
	}
	
	/*
	 * Destroy the mediaplayer and the game activity
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		adView.destroy();
		
		// The player exists only after the first question has been shown.
		if(mPlayer != null) {
			mPlayer.stop();
			mPlayer.release();
		}
		
		super.onDestroy();
	}

	//Method to display the question
	private void setQuestionOnView() {
		//reset the option buttons
		if(question != null) {
			// Clears the per-question flags so lifelines, walk-away and back work again for the
			// new question.
			isLastQuestion = false;
			isAnswerClicked = false;
			isPollUsed = false;
			// Restores backgrounds changed by the blink or wrong-answer marking, and re-enables
			// options disabled by answering or by 50-50.
			option1.setBackgroundResource(R.drawable.btn_option);
			option2.setBackgroundResource(R.drawable.btn_option);
			option3.setBackgroundResource(R.drawable.btn_option);
			option4.setBackgroundResource(R.drawable.btn_option);
			option1.setEnabled(true);
			option2.setEnabled(true);
			option3.setEnabled(true);
			option4.setEnabled(true);
			
			// set the question
			if(questionBox != null)
				questionBox.setText(question.getQuestion());
	    
		    // set the options
		    List<String> answers = question.getQuestionOptions();
		   
		    if(option1 != null)
		    	option1.setText("        A    " + answers.get(0));
		    if(option2 != null)
		    	option2.setText("        B    " + answers.get(1));
		    if(option3 != null)
		    	option3.setText("        C    " + answers.get(2));
		    if(option4 != null)
		    	option4.setText("        D    " + answers.get(3));
		}
	    
		//update the money labels with the selected currency and the question number
	    previousMoney.setText(getSelectedCurrencyFromPrefs() + " " + gamePlay.getCurrentMoneyEarned());
	    nextMoney.setText(getSelectedCurrencyFromPrefs() + " " + gamePlay.getNextMoney());
	    questionNo.setText("#" + gamePlay.getQuestionNumber());
	    
		//reset timer and progress bar
		timerText.setText("30");
		// 360 is 30 seconds times the 12 units per second that onTick uses, so the wheel starts
		// full.
		pBar.setProgress(360);
		initTimer();
		
		//play the media
		if(mPlayer == null) {
			mPlayer = MediaPlayer.create(this, R.raw.timer_45);
			mPlayer.start();
		} else {
			try {
				AssetFileDescriptor afd = getApplication().getResources().openRawResourceFd(R.raw.timer_45);
			    mPlayer.reset();
			    mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength());
			    mPlayer.prepare();
			    mPlayer.start();
			    afd.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/*
	 * Helper method to set the timer value
	 */
	private void initTimer() {
		// 30000 ms in total with a tick every 1000 ms.
		if(timer == null) {
		timer = new CountDownTimerWithPause(30000, 1000, true) {
		     public void onTick(long millisUntilFinished) {
		    	 // The label is the only count: elapsed = 30 - shown, and the new value is shown -
		    	 // 1. For example, "30" gives elapsed 0, so the label becomes 29 and the wheel 29
		    	 // * 12 = 348. The check stops updates if the label ever reads above 30.
		    	 Integer currentValue = Integer.valueOf(timerText.getText().toString());
		    	 currentValue = 30 - currentValue;
		    	 if(currentValue > -1) {
		    		 timerText.setText(String.valueOf(30 - (currentValue + 1)));
		    		 pBar.setProgress((30 - (currentValue +1)) * 12);
		    	 }
		     }
		     public void onFinish() {
		    	 // Running out of time stops the sound, then shows the correct option through
		    	 // onTimeout; an answer outside 1 to 4 leaves the question unsettled.
		    	 stopTimer();
		    	 if(question.getAnswer() == 1)
						onTimeout(option1);
					else if(question.getAnswer() == 2)
						onTimeout(option2);
					else if(question.getAnswer() == 3)
						onTimeout(option3);
					else if(question.getAnswer() == 4)
						onTimeout(option4);
		     }
		  };		  
		  timer.create();
		} else {
			// Later questions reuse the same timer instead of building a new one.
			timer.reset();
			timer.resume();
		}
	}
	
	//Helper method to stop the timer and play
	private void stopTimer() {
		if(timer != null)
			timer.cancel();
		
		// Stops the sound only while it plays, so a pause or an earlier stop is not stopped again.
		if((mPlayer != null) && (mPlayer.isPlaying()))
			mPlayer.stop();
	}
	
	//Helper method to pause the timer and play
	private void pauseTimer() {
		// Pair of pauseTimer and resumeTimer; every path that pauses must later reach resumeTimer,
		// stopTimer or a new question.
		if(timer != null)
			timer.pause();
		
		if(mPlayer != null)
			mPlayer.pause();
	}
	
	//Helper method to resume the timer and play
	private void resumeTimer() {
		if(timer != null)
			timer.resume();
		
		if(mPlayer != null)
			mPlayer.start();
	}
	
	// When user doesnt answers a question within the time alloted
	public void onTimeout(final View correctView) {
		// Time up locks the game as an answer does (see onOptionClicked).
		isAnswerClicked = true;
		option1.setEnabled(false);
		option2.setEnabled(false);
		option3.setEnabled(false);
		option4.setEnabled(false);
		//On Timeout, simulate the correct answer with blinking
		animationCount = 0;
		// The shared sound player may be null; every sound in this class is skipped then.
		if(MainActivity.sem != null)
			MainActivity.sem.play(MainActivity.sem.sound_wrong);
		 
		// The answers preference, which defaults to true, decides whether the correct option
		// blinks before the fact screen opens.
		if((getSharedPreferences(Constants.BAM_PREFS, MODE_PRIVATE)).getBoolean(Constants.BAM_PREFS_ANSWERS, true)) {
			// Reposts itself every 300 ms: an even count shows the plain background, an odd one
			// the correct background. Counts 0 to 9 make ten changes ending on the correct look,
			// and the eleventh run, about 3.3 s after the start, opens the fact screen.
			final Runnable r = new Runnable() {
				public void run() {
					if(animationCount == 10) {						
						//START THE FACT ACTIVITY
						Intent timeoutAnswer = new Intent(GamePlayActivity.this, FactActivity.class);
						timeoutAnswer.putExtra("bamFact", question.getFact());
						timeoutAnswer.putExtra("bamReasonCorrectAnswer", Constants.REASON_TIMEOUT);
						// A timeout, like a wrong answer, reports getFinalMoneyEarned, while a
						// correct answer reports getNextMoney.
						timeoutAnswer.putExtra("MoneyEarned", gamePlay.getFinalMoneyEarned());
						startActivityForResult(timeoutAnswer, SHOW_ACTIVITY_FACT);
					} else {
						correctView.setBackgroundResource((animationCount % 2 == 0) ? R.drawable.btn_option : R.drawable.option_correct);
						animationCount++;
						correctView.postDelayed(this, 300);
					}
				}
			};
			correctView.postDelayed(r, 300);
		} else {
			//START THE FACT ACTIVITY
			Intent timeoutAnswer = new Intent(GamePlayActivity.this, FactActivity.class);
			timeoutAnswer.putExtra("bamFact", question.getFact());
			timeoutAnswer.putExtra("bamReasonCorrectAnswer", Constants.REASON_TIMEOUT);
			timeoutAnswer.putExtra("MoneyEarned", gamePlay.getFinalMoneyEarned());
			startActivityForResult(timeoutAnswer, SHOW_ACTIVITY_FACT);
		}
	}
	
	/*
	 * When user is returning from the fact activity
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// With no result data, the defaults load the next question of the same game.
		boolean loadNextQuestion = true;
		boolean playAgain = false;
		
		switch (requestCode) {
			case SHOW_ACTIVITY_FACT:
				//read what the fact activity asks for
				if(data != null) {
					loadNextQuestion = data.getBooleanExtra("LoadNextBamQuestion", true);
					playAgain = data.getBooleanExtra("playAgain", false);
				}

				if(loadNextQuestion) {
					//get the instance of the game from the application
					if(playAgain) {
						gamePlay = ((BamApplication) getApplication()).getCurrentGame();
						lifeline1.setEnabled(true);
						lifeline2.setEnabled(true);
						lifeline3.setEnabled(true);
						lifeline4.setEnabled(true);
					}
					
					// A null game gives the same toast as onCreate and leaves the screen as it is.
					if (gamePlay != null) {
						question = gamePlay.getNextQuestion();
						setQuestionOnView();
					} else
						Toast.makeText(this, "Unknown Error while loading BAM. Please exit and restart the game", Toast.LENGTH_LONG).show();
				}
				break;

			default:
				super.onActivityResult(requestCode, resultCode, data);
		}		
	}
	
	// When an option is clicked
	public void onOptionClicked(final View view) {
		//stop the timer
		stopTimer();
		
		// Locks the question so lifelines, walk-away and further option clicks are ignored until
		// the next question.
		isAnswerClicked = true;
		option1.setEnabled(false);
		option2.setEnabled(false);
		option3.setEnabled(false);
		option4.setEnabled(false);

		if(MainActivity.sem != null)
			MainActivity.sem.play(MainActivity.sem.sound_click);
			
		// Checked before the blink starts, because the runnable needs it to pick the won screen.
		if(gamePlay.getQuestionNumber() == GameConstants.MAX_QUESTIONS)
			isLastQuestion = true;
		
		animationCount = 0;

		// Each option button's tag must be a string "1" to "4" in the same numbering as getAnswer.
		int btnTag = Integer.parseInt((String) view.getTag());
		if(question.getAnswer() == btnTag) {
			if(MainActivity.sem != null)
				MainActivity.sem.play(MainActivity.sem.sound_right);
			
			if((getSharedPreferences(Constants.BAM_PREFS, MODE_PRIVATE)).getBoolean(Constants.BAM_PREFS_ANSWERS, true)) {
				final Runnable r = new Runnable() {
					public void run() {
						if(animationCount == 10) {							
							//move to the next question
							Intent correctAnswer;
							if(isLastQuestion) {
								correctAnswer = new Intent(GamePlayActivity.this, WonActivity.class);
							} else {
								correctAnswer = new Intent(GamePlayActivity.this, FactActivity.class);
							}
							correctAnswer.putExtra("bamFact", question.getFact());
							correctAnswer.putExtra("bamReasonCorrectAnswer", Constants.REASON_CORRECT_ANSWER);
							// A correct answer reports the amount of the next level, which this
							// question has just won.
							correctAnswer.putExtra("MoneyEarned", gamePlay.getNextMoney());
							startActivityForResult(correctAnswer, SHOW_ACTIVITY_FACT);
						} else {					
							//Simulate some cool animation
							view.setBackgroundResource((animationCount % 2 == 0) ? R.drawable.btn_option : R.drawable.option_correct);
							animationCount++;
							view.postDelayed(this, 300);
						}
					}
				};
				view.postDelayed(r, 300);
			} else {
				Intent correctAnswer;
					if(isLastQuestion) {
						correctAnswer = new Intent(GamePlayActivity.this, WonActivity.class);
					} else {
						correctAnswer = new Intent(GamePlayActivity.this, FactActivity.class);
				}
				correctAnswer.putExtra("bamFact", question.getFact());
				correctAnswer.putExtra("bamReasonCorrectAnswer", Constants.REASON_CORRECT_ANSWER);
				correctAnswer.putExtra("MoneyEarned", gamePlay.getNextMoney());
			 startActivityForResult(correctAnswer, SHOW_ACTIVITY_FACT);
			}
		} else {
			//Simulate some cool animation
			view.setBackgroundResource(R.drawable.option_wrong);
			if(MainActivity.sem != null)
				MainActivity.sem.play(MainActivity.sem.sound_wrong);
			
			if((getSharedPreferences(Constants.BAM_PREFS, MODE_PRIVATE)).getBoolean(Constants.BAM_PREFS_ANSWERS, true)) {
				View viewToBeAnimated;
				// Any answer other than 1, 2 or 3 blinks option4 here, while onTimeout does
				// nothing for answers outside 1 to 4.
				if(question.getAnswer() == 1)
					viewToBeAnimated = option1;
				else if(question.getAnswer() == 2)
					viewToBeAnimated = option2;
				else if(question.getAnswer() == 3)
					viewToBeAnimated = option3;
				else
					viewToBeAnimated = option4;
				
				// Same 300 ms, ten-step blink as the correct-answer path, but it ends on the fact
				// screen with the incorrect-answer reason.
				final Runnable r1 = new Runnable() {
					public void run() {
						if(animationCount == 10) {
							//START THE FACT ACTIVITY
							Intent incorrectAnswer = new Intent(GamePlayActivity.this, FactActivity.class);
							incorrectAnswer.putExtra("bamFact", question.getFact());
							incorrectAnswer.putExtra("bamReasonCorrectAnswer", Constants.REASON_INCORRECT_ANSWER);
							incorrectAnswer.putExtra("MoneyEarned", gamePlay.getFinalMoneyEarned());
							startActivityForResult(incorrectAnswer, SHOW_ACTIVITY_FACT);				
						} else {
							viewToBeAnimated.setBackgroundResource((animationCount % 2 == 0) ? R.drawable.btn_option : R.drawable.option_correct);
							animationCount++;
							viewToBeAnimated.postDelayed(this, 300);
						}
					}};
				viewToBeAnimated.postDelayed(r1, 300);
			} else {
				//START THE FACT ACTIVITY
				Intent incorrectAnswer = new Intent(GamePlayActivity.this, FactActivity.class);
				incorrectAnswer.putExtra("bamFact", question.getFact());
				incorrectAnswer.putExtra("bamReasonCorrectAnswer", Constants.REASON_INCORRECT_ANSWER);
				incorrectAnswer.putExtra("MoneyEarned", gamePlay.getFinalMoneyEarned());
				startActivityForResult(incorrectAnswer, SHOW_ACTIVITY_FACT);
			}
		}
	}
	
	/*
	 * When a lifeline is pressed
	 */
	public void onLifelineClicked(final View view) {
		// Lifelines do nothing once the question is settled. The timer is paused before any
		// dialog, and each way out of that dialog resumes or restarts it.
		if(!isAnswerClicked) {
			//pause the timer
			pauseTimer();
			
			if(MainActivity.sem != null)
				MainActivity.sem.play(MainActivity.sem.sound_lifeline);
			
			// Tag 1 keeps the default "Ask The Audience" text; 2 and 3 change it, and 4 opens the
			// coming-soon dialog instead of the confirm dialog.
			int btnTag = Integer.parseInt(view.getTag().toString());
			String msg = "Ask The Audience";
			
			switch(btnTag) {
				case 2:
					msg = "50-50";
					break;
					
				case 3:
					msg = "Skip The Question";
					break;
			}
			
			if(btnTag == 4)
				showComingSoonDialog();
			else
				showLifelineAskDialog("Do you really wanna use the \"" + msg + "\" lifeline?", view, btnTag);
		}
	}
	
	//coming soon dialog
	private void showComingSoonDialog() {
		//Set up the dialog
		final BamDialog bDialog = new BamDialog(this, false, null);
		// Marking the dialog open keeps onPause from clearing bIsGameOn while the timer is already
		// paused.
		if(bDialog != null) {
			bIsDialogOn = true;
			TextViewPlus txtMessage = (TextViewPlus) bDialog.findViewById(R.id.dialog_text);
			txtMessage.setText("Coming Soon !!");
			// The message font is loaded from assets each time the dialog is built.
			Typeface face = Typeface.createFromAsset(getAssets(), "MAFW____.TTF");
			txtMessage.setTypeface(face);			
			ButtonPlus bOk = (ButtonPlus) bDialog.findViewById(R.id.dialog_ok);

			if(bOk != null) {
				bOk.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						if(MainActivity.sem != null)
							MainActivity.sem.play(MainActivity.sem.sound_btnclick);
						
						bDialog.dismiss();
						resumeTimer();
						bIsDialogOn = false;
					}
				});
			}
			// set the cancel button to invisible for this dialog
			ButtonPlus bCancel = (ButtonPlus) bDialog.findViewById(R.id.dialog_cancel);
			// With Cancel hidden, OK is the only button, and it resumes the timer paused in
			// onLifelineClicked.
			if(bCancel != null)
				bCancel.setVisibility(View.GONE);
			bDialog.show();
		}
	}
	
	private void showLifelineAskDialog(String msg, final View view, final int btnTag) {
		//Set up the dialog
		final BamDialog bDialog = new BamDialog(this, false, null);
		
		if(bDialog != null) {
			bIsDialogOn = true;
			
			TextViewPlus txtMessage = (TextViewPlus) bDialog.findViewById(R.id.dialog_text);
			txtMessage.setText(msg);
			Typeface face = Typeface.createFromAsset(getAssets(), "MAFW____.TTF");
			txtMessage.setTypeface(face);
			ButtonPlus bOk = (ButtonPlus) bDialog.findViewById(R.id.dialog_ok);

			if(bOk != null) {
				// OK applies the lifeline before closing; each lifeline case decides itself
				// whether to resume, stop or keep the timer paused.
				bOk.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						if(MainActivity.sem != null)
							MainActivity.sem.play(MainActivity.sem.sound_btnclick);
						applyLifeline(view, btnTag);
						bDialog.dismiss();
						bIsDialogOn = false;
					}
				});
			}
			
			ButtonPlus bCancel = (ButtonPlus) bDialog.findViewById(R.id.dialog_cancel);
			if(bCancel != null) {
				//click listener for the cancel button
				bCancel.setOnClickListener(new View.OnClickListener() {
					// Declining the lifeline resumes the timer and sound paused in
					// onLifelineClicked.
					public void onClick(View arg0) {
						if(MainActivity.sem != null)
							MainActivity.sem.play(MainActivity.sem.sound_btnclick);
						bDialog.dismiss();
						resumeTimer();
						bIsDialogOn = false;
					}
				});
			}
			bDialog.show();
		}
	}
	
	private void applyLifeline(View view, int btnTag) {	
		//apply the lifeline
		switch(btnTag) {
			//ask the audience
			case 1:
				// The timer stays paused while the poll shows; onCancelPoll resumes it.
				doPoll();				
				view.setEnabled(false);
				break;
			
			//50-50
			case 2:
				// The 50-50 removal happens while paused; then the timer and sound go on from
				// where they stopped.
				apply5050Lifeline();
				resumeTimer();
				view.setEnabled(false);
				break;
			
			//skip the question
			case 3:
				// setQuestionOnView starts the timer and sound again for the new question. If
				// skipQuestion returns null, the timer stays stopped and the skip lifeline stays
				// enabled.
				stopTimer();
				Question qn = gamePlay.skipQuestion();
				if(qn != null) {
					question = qn;
					setQuestionOnView();
					view.setEnabled(false);
				}
				break;
				
			//pick the correct answer
			case 4:
				// Plays the correct option as a click, so it goes through the same lock, sound and
				// blink as a real answer.
				if(question.getAnswer() == 1)
					onOptionClicked(option1);
				else if(question.getAnswer() == 2)
					onOptionClicked(option2);
				else if(question.getAnswer() == 3)
					onOptionClicked(option3);
				else if(question.getAnswer() == 4)
					onOptionClicked(option4);
				break;
		}
	}
	
	//apply 50-50 lifeline
	public void apply5050Lifeline() {
		// Collects the three option numbers that are not the answer; for example, answer 2 gives
		// [1, 3, 4].
		List<Integer> indices = new ArrayList<Integer>(3);
		for(int c = 1; c <= 4; c++) {
			if(c != question.getAnswer())
				indices.add(c);
		}
		
		Collections.shuffle(indices);
		// Picks one entry at random and removes it before the second pick, so the two removed
		// options always differ and the answer is never one of them.
		int arrIndex = (int) (indices.size() * Math.random());
		int randomIndex1 = indices.get(arrIndex);
		indices.remove(arrIndex);
		arrIndex = (int) (indices.size() * Math.random());
		int randomIndex2 = indices.get(arrIndex);
		
		switch(randomIndex1) {
			// A disabled option with blank text is how computePoll tells that 50-50 has removed
			// it.
			case 1: option1.setText(""); option1.setEnabled(false);
			break;
			case 2: option2.setText(""); option2.setEnabled(false);
			break;
			case 3: option3.setText(""); option3.setEnabled(false);
			break;
			case 4: option4.setText(""); option4.setEnabled(false);
			break;
		}
		
		switch(randomIndex2) {
			case 1: option1.setText(""); option1.setEnabled(false);
			break;
			case 2: option2.setText(""); option2.setEnabled(false);
			break;
			case 3: option3.setText(""); option3.setEnabled(false);
			break;
			case 4: option4.setText(""); option4.setEnabled(false);
			break;
		}	
	}
	
	//Handler for when the user clicks on the back button
	@Override
	public void onBackPressed() {
		//Do nothing if an answer has already been clicked
		if( (!isAnswerClicked) && (!isPollUsed)) {
			if(MainActivity.sem != null)
				MainActivity.sem.play(MainActivity.sem.sound_quit);
			onWalkawayClicked(null);	
		}
	}
	
	//Handler for when the player clicks on the walkaway button
	public void onWalkawayClicked(View view) {
		//Do nothing if an answer has already been clicked
		if( (!isAnswerClicked)) {	
			//pause the timer
			pauseTimer();
			
			if(MainActivity.sem != null)
				MainActivity.sem.play(MainActivity.sem.sound_quit);
			
			//Set up the dialog
			final BamDialog bDialog = new BamDialog(this, false, null);
			if(bDialog != null) {
				bIsDialogOn = true;
				TextViewPlus txtMessage = (TextViewPlus) bDialog.findViewById(R.id.dialog_text);
				// The prize offered is the text of the previous-money label, with the currency
				// prefix set by setQuestionOnView.
				txtMessage.setText("Are you sure you want to walk away with the prize money of " + previousMoney.getText().toString() + " and quit the game?");
				Typeface face = Typeface.createFromAsset(getAssets(), "MAFW____.TTF");
				txtMessage.setTypeface(face);
				
				ButtonPlus bOk = (ButtonPlus) bDialog.findViewById(R.id.dialog_ok);

				//click listener for ok button
				if(bOk != null) {
					bOk.setOnClickListener(new View.OnClickListener() {
						public void onClick(View arg0) {
							// Confirming resets the game, removes it from the application, stops
							// the timer and sound, and closes the screen; with no game, OK does
							// nothing.
							if(gamePlay != null) {
								gamePlay.resetGame();
								((BamApplication) getApplication()).setCurrentGame(null);
								
								if(MainActivity.sem != null)
									MainActivity.sem.play(MainActivity.sem.sound_btnclick);
								
								bDialog.dismiss();
								// Leaving the flag true makes the onPause that follows finish skip
								// pauseTimer.
								bIsDialogOn = true;
								stopTimer();
								finish();
							}
						}
					});
				}
				ButtonPlus bCancel = (ButtonPlus) bDialog.findViewById(R.id.dialog_cancel);
				if(bCancel != null) {
					//click listener for the cancel button
					bCancel.setOnClickListener(new View.OnClickListener() {
						public void onClick(View arg0) {
							if(MainActivity.sem != null)
								MainActivity.sem.play(MainActivity.sem.sound_btnclick);
							// Cancelling walks back into the question and resumes the timer paused
							// when the dialog opened.
							bDialog.dismiss();
							resumeTimer();
							bIsDialogOn = false;
						}
					});
				}
				bDialog.show();
			}
		}
	}
	
	//Helper to show the poll lifeline
	private void doPoll() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// The view is inflated with mainLayout for its layout params, but it is only attached at
		// the end of this method.
		pollView = inflater.inflate(R.layout.poll, mainLayout, false);
		isPollUsed = true;
		
		//compute the poll after a delay of 500ms
		final Runnable r1 = new Runnable() {
			public void run() {
				computePoll();
			}};
		// The numbers are filled in 500 ms after the overlay appears.
		pollView.postDelayed(r1, 500);
		
		//cancel the poll automatically after sometime, unless it was closed already
		if(bIsGameOn) {
			final Runnable r2 = new Runnable() {
				public void run() {
					if(bIsGameOn && pollView.getParent() != null)
					onCancelPoll(null);}};
			
			pollView.postDelayed(r2, 8000);
		}
		
		mainLayout.addView(pollView);
	}
	
	//poll computation for a question
	private void computePoll() {
		boolean b5050Used = false, bShowOption1 = true, bShowOption2 = true, bShowOption3 = true, bShowOption4 = true;
		int other1Value = 0, other2Value = 0, other3Value = 0, answerValue = 0;

		// An option counts as removed by 50-50 only when it is both disabled and blank, which
		// setQuestionOnView undoes for each new question.
		if((!option1.isEnabled()) && (option1.getText().length() == 0)) {
			bShowOption1 = false;
			b5050Used = true;
		}
		if((!option2.isEnabled()) && (option2.getText().length() == 0)) {
			bShowOption2 = false;
			b5050Used = true;
		}
		if((!option3.isEnabled()) && (option3.getText().length() == 0)) {
			bShowOption3 = false;
			b5050Used = true;
		}
		if((!option4.isEnabled()) && (option4.getText().length() == 0)) {
			bShowOption4 = false;
			b5050Used = true;
		}
		
		int remainingPer;
		//randomly calculate per for easy questions		
		if(gamePlay.getDifficulty() == GameConstants.LEVEL_VERY_EASY) {
			answerValue = getRandomNumber(70,100);
			remainingPer = 100 - answerValue;

			// Without 50-50 the rest is split three ways: each of the first two wrong shares is
			// drawn from 1 to what is left and redrawn while it beats the answer, and the third
			// gets the remainder, so the four add up to 100. For example, answer 80 leaves 20, a
			// draw of 12 leaves 8, 5 leaves 3. With 50-50 the one wrong option left gets the whole
			// remainder.
			if(!b5050Used) {				
				if(remainingPer > 0) {
					do {
						other1Value = getRandomNumber(1, remainingPer);
					} while(other1Value > answerValue);

					remainingPer -= other1Value;

					if(remainingPer > 0) {
						do {
							other2Value = getRandomNumber(1, remainingPer);
						} while(other2Value > answerValue);

						remainingPer -= other2Value;

						other3Value = remainingPer;
					}
				}
			} else
				other1Value = remainingPer;
		} else if(gamePlay.getDifficulty() == GameConstants.LEVEL_EASY) {
			//randomly calculate per for medium questions
			answerValue = getRandomNumber(60,100);
			remainingPer = 100 - answerValue;

			if(!b5050Used) {
				if(remainingPer > 0) {

					do {
						other1Value = getRandomNumber(1, remainingPer);
					} while(other1Value > answerValue);

					remainingPer -= other1Value;

					if(remainingPer > 0) {
							do {
								other2Value = getRandomNumber(1, remainingPer);
							} while(other2Value > answerValue);

						remainingPer -= other2Value;

						other3Value = remainingPer;
					}
				}
			} else
				other1Value = remainingPer;
		} else if(gamePlay.getDifficulty() == GameConstants.LEVEL_MEDIUM) {
			//randomly calculate per for difficulty 3 questions
			answerValue = getRandomNumber(45,60);
			remainingPer = 100 - answerValue;

			if(!b5050Used) {
				if(remainingPer > 0) {
					do {
						other1Value = getRandomNumber(1, remainingPer);
					} while(other1Value > answerValue);

					remainingPer -= other1Value;

					if(remainingPer > 0) {
							do {
								other2Value = getRandomNumber(1, remainingPer);
							} while(other2Value > answerValue);

						remainingPer -= other2Value;

						other3Value = remainingPer;
					}
				}
			} else
				other1Value = remainingPer;
		} else if(gamePlay.getDifficulty() == GameConstants.LEVEL_HARD) {
			//randomly calculate per for difficulty 4 questions
			answerValue = getRandomNumber(30,45);
			remainingPer = 100 - answerValue;

			if(!b5050Used) {
				if(remainingPer > 0) {
					do {
						other1Value = getRandomNumber(1, remainingPer);
					} while(other1Value > answerValue);

					remainingPer -= other1Value;

					if(remainingPer > 0) {
							do {
								other2Value = getRandomNumber(1, remainingPer);
							} while(other2Value > answerValue);

						remainingPer -= other2Value;

						other3Value = remainingPer;
					}
				}
			} else
				other1Value = remainingPer;
		}

			
		//show and update results
		int option1Per = 0, option2Per = 0, option3Per = 0, option4Per = 0;		
		// The wrong shares go to the non-answer options in option order, so other1Value lands on
		// the lowest-numbered wrong option.
		if(!b5050Used) {
				if(question.getAnswer() == 1) {
					option1Per = answerValue; option2Per = other1Value; option3Per = other2Value; option4Per = other3Value;
				} else if(question.getAnswer() == 2) {
					option1Per = other1Value; option2Per = answerValue; option3Per = other2Value; option4Per = other3Value;
				} else if(question.getAnswer() == 3) {
					option1Per = other1Value; option2Per = other2Value; option3Per = answerValue; option4Per = other3Value;
				} else {
					option1Per = other1Value; option2Per = other2Value; option3Per = other3Value; option4Per = answerValue;
				}
		} else {
			// After 50-50, each option still shown gets the answer share or the single wrong
			// share, and removed options stay at 0%.
			if(bShowOption1) {
				if(question.getAnswer() == 1)
					option1Per = answerValue;
				else
					option1Per = other1Value;
			}
			
			if(bShowOption2) {
				if(question.getAnswer() == 2)
					option2Per = answerValue;
				else
					option2Per = other1Value;
			}
			
			if(bShowOption3) {
				if(question.getAnswer() == 3)
					option3Per = answerValue;
				else
					option3Per = other1Value;
			}
			
			if(bShowOption4) {
				if(question.getAnswer() == 4)
					option4Per = answerValue;
				else
					option4Per = other1Value;
			}
		}
		
		TextViewPlus lblPer1 = (TextViewPlus) pollView.findViewById(R.id.poll_lbl1);
		TextViewPlus lblPer2 = (TextViewPlus) pollView.findViewById(R.id.poll_lbl2);
		TextViewPlus lblPer3 = (TextViewPlus) pollView.findViewById(R.id.poll_lbl3);
		TextViewPlus lblPer4 = (TextViewPlus) pollView.findViewById(R.id.poll_lbl4);
		ImageView imgPoll1 = (ImageView) pollView.findViewById(R.id.poll_img1);
		ImageView imgPoll2 = (ImageView) pollView.findViewById(R.id.poll_img2);
		ImageView imgPoll3 = (ImageView) pollView.findViewById(R.id.poll_img3);
		ImageView imgPoll4 = (ImageView) pollView.findViewById(R.id.poll_img4);
		
		lblPer1.setText(option1Per + "%");
		lblPer2.setText(option2Per + "%");
		lblPer3.setText(option3Per + "%");
		lblPer4.setText(option4Per + "%");
		
		//size the poll bars according to the screen size
			int originalHeight = getPixelsFromDensity(155);
			if(MainActivity.screenSize == MainActivity.SCREEN_XLARGE)
			originalHeight = getPixelsFromDensity(345);
			else if(MainActivity.screenSize == MainActivity.SCREEN_LARGE)
			originalHeight = getPixelsFromDensity(210);
			
			// Pixels per percent; for example, 155 dp at density 2 gives 310 px and a multiplier
			// of 3.1.
			final float multiplier = (float) (originalHeight / 100.0);
			
			float option1y = option1Per * multiplier;
			float option2y = option2Per * multiplier;
			float option3y = option3Per * multiplier;
			float option4y = option4Per * multiplier;
					 
			// Each bar's height is its percent times the multiplier, and its top margin pushes it
			// down so all bars share a bottom edge 2 px above the full height. For example, 80%
			// gives 248 px with a margin of 310 - 248 - 2 = 60.
			RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) imgPoll1.getLayoutParams();
			rParams.height = (int) option1y;
			rParams.topMargin = (int) (originalHeight - option1y - 2);
			imgPoll1.setLayoutParams(rParams);
			rParams = (RelativeLayout.LayoutParams) imgPoll2.getLayoutParams();
			rParams.height = (int) option2y;
			rParams.topMargin = (int) (originalHeight - option2y - 2);
			imgPoll2.setLayoutParams(rParams);
			rParams = (RelativeLayout.LayoutParams) imgPoll3.getLayoutParams();
			rParams.height = (int) option3y;
			rParams.topMargin = (int) (originalHeight - option3y - 2);
			imgPoll3.setLayoutParams(rParams);
			rParams = (RelativeLayout.LayoutParams) imgPoll4.getLayoutParams();
			rParams.height = (int) option4y;
			rParams.topMargin = (int) (originalHeight - option4y - 2);
			imgPoll4.setLayoutParams(rParams);

	}

	//helper method to return a random number
	private int getRandomNumber(int min, int max) {
		// Both bounds are inclusive: min 70 and max 100 give nextInt(31) + 70, so 70 to 100. A new
		// Random is made on each call.
		Random rand = new Random();
		int num = rand.nextInt((max - min) + 1) + min;
	    return num;
	}
	
	//helper for when the poll lifeline is being removed
	public void onCancelPoll(View view) {
		// Clears the poll flag so back works again, and resumes the timer paused when the lifeline
		// was chosen.
		mainLayout.removeView(pollView);
		isPollUsed = false;		
		resumeTimer();
	}
	
	//get pixels for density
	public int getPixelsFromDensity(float densityPixels) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Adding 0.5 before the int cast rounds to the nearest pixel; for example, 155 dp at
		// density 1.5 gives 232.5 + 0.5 = 233 px.
		int pixels = (int) (densityPixels * metrics.density + 0.5f);
		return pixels;
	}
}
