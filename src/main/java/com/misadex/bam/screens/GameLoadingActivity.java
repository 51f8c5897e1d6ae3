/*
 * Shows a loading screen with the prize ladder while a background task reads the selected region's
 * questions from the database and hands them to a new GamePlayController stored on the application
 * object. onCreate disables the Continue button, shows a spinner and starts QuizLoader.
 * QuizLoader's doInBackground runs loadQuizList off the UI thread, and its onPostExecute
 * re-enables Continue on the UI thread. Continue then starts GamePlayActivity and finishes this
 * screen. The lifeline buttons only open an information dialog and do not touch the loading state.
 */
package com.misadex.bam.screens;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.misadex.bam.BamApplication;
import com.misadex.bam.BaseActivity;
import com.misadex.bam.R;
import com.misadex.bam.db.DataManager;
import com.misadex.bam.gameplay.GameConstants;
import com.misadex.bam.gameplay.GamePlayController;
import com.misadex.bam.gameplay.Question;
import com.misadex.utils.ButtonPlus;
import com.misadex.utils.TextViewPlus;

import java.util.List;

public class GameLoadingActivity extends BaseActivity {
	/**
	 * Kept as fields because QuizLoader.onPostExecute changes them after onCreate has returned.
	 * Both are null-checked wherever they are used.
	 */
	private ButtonPlus btnContinue;
	private ProgressBar loadQuiz;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loadinginfo);
		bamAnimation();
		fillMoneyView();
		loadQuiz = (ProgressBar) findViewById(R.id.loadquiz_progress);
		btnContinue = (ButtonPlus) findViewById(R.id.btnContinue);
		// The button stays disabled until QuizLoader finishes, so the player cannot reach the game
		// screen before the questions are stored. The spinner is shown only when the button
		// exists.
		if ( btnContinue != null ) {
			btnContinue.setEnabled(false);
			btnContinue.setText("Loading ...");
			if ( loadQuiz != null ) loadQuiz.setVisibility(View.VISIBLE);
		}
		// A new task is made on each create because an AsyncTask instance can run only once, and
		// execute must be called on the UI thread.
		QuizLoader qLoader = new QuizLoader( );
		qLoader.execute( );
	}

	/**
	 * Fills the fifteen prize labels with the preferred currency, a space, then that level's
	 * amount. Only the regions US and IN are handled, in any letter case. For a null or other
	 * region the labels keep the layout's text. For example, with region "us" question3 shows the
	 * currency followed by MONEY_VAL_US_3.
	 */
	private void fillMoneyView(){
        question15 = (TextViewPlus) findViewById(R.id.question_15);
        question14 = (TextViewPlus) findViewById(R.id.question_14);
        question13 = (TextViewPlus) findViewById(R.id.question_13);
        question12 = (TextViewPlus) findViewById(R.id.question_12);
        question11 = (TextViewPlus) findViewById(R.id.question_11);
        question10 = (TextViewPlus) findViewById(R.id.question_10);
        question9 = (TextViewPlus) findViewById(R.id.question_9);
        question8 = (TextViewPlus) findViewById(R.id.question_8);
        question7 = (TextViewPlus) findViewById(R.id.question_7);
        question6 = (TextViewPlus) findViewById(R.id.question_6);
        question5 = (TextViewPlus) findViewById(R.id.question_5);
        question4 = (TextViewPlus) findViewById(R.id.question_4);
        question3 = (TextViewPlus) findViewById(R.id.question_3);
        question2 = (TextViewPlus) findViewById(R.id.question_2);
        question1 = (TextViewPlus) findViewById(R.id.question_1);
        String region = getSelectedRegionFromPrefs();
        if(region != null){
	        if(region.equalsIgnoreCase("US")){
		        question1.setText(getSelectedCurrencyFromPrefs() + " " + GameConstants.MONEY_VAL_US_1);
		        question2.setText(getSelectedCurrencyFromPrefs() + " " + GameConstants.MONEY_VAL_US_2);
		        question3.setText(getSelectedCurrencyFromPrefs() + " " + GameConstants.MONEY_VAL_US_3);
		        question4.setText(getSelectedCurrencyFromPrefs() + " " + GameConstants.MONEY_VAL_US_4);
		        question5.setText(getSelectedCurrencyFromPrefs() + " " + GameConstants.MONEY_VAL_US_5);
		        question6.setText(getSelectedCurrencyFromPrefs() + " " + GameConstants.MONEY_VAL_US_6);
		        question7.setText(getSelectedCurrencyFromPrefs() + " " + GameConstants.MONEY_VAL_US_7);
		        question8.setText(getSelectedCurrencyFromPrefs() + " " + GameConstants.MONEY_VAL_US_8);
		        question9.setText(getSelectedCurrencyFromPrefs() + " " + GameConstants.MONEY_VAL_US_9);
		        question10.setText(getSelectedCurrencyFromPrefs() + " " + GameConstants.MONEY_VAL_US_10);
		        question11.setText(getSelectedCurrencyFromPrefs() + " " + GameConstants.MONEY_VAL_US_11);
		        question12.setText(getSelectedCurrencyFromPrefs() + " " + GameConstants.MONEY_VAL_US_12);
		        question13.setText(getSelectedCurrencyFromPrefs() + " " + GameConstants.MONEY_VAL_US_13);
		        question14.setText(getSelectedCurrencyFromPrefs() + " " + GameConstants.MONEY_VAL_US_14);
		        question15.setText(getSelectedCurrencyFromPrefs() + " " + GameConstants.MONEY_VAL_US_15);
	        }else if(region.equalsIgnoreCase("IN")){
		        question1.setText(getSelectedCurrencyFromPrefs() + " " + GameConstants.MONEY_VAL_IN_1);
		        question2.setText(getSelectedCurrencyFromPrefs() + " " + GameConstants.MONEY_VAL_IN_2);
		        question3.setText(getSelectedCurrencyFromPrefs() + " " + GameConstants.MONEY_VAL_IN_3);
		        question4.setText(getSelectedCurrencyFromPrefs() + " " + GameConstants.MONEY_VAL_IN_4);
		        question5.setText(getSelectedCurrencyFromPrefs() + " " + GameConstants.MONEY_VAL_IN_5);
		        question6.setText(getSelectedCurrencyFromPrefs() + " " + GameConstants.MONEY_VAL_IN_6);
		        question7.setText(getSelectedCurrencyFromPrefs() + " " + GameConstants.MONEY_VAL_IN_7);
		        question8.setText(getSelectedCurrencyFromPrefs() + " " + GameConstants.MONEY_VAL_IN_8);
		        question9.setText(getSelectedCurrencyFromPrefs() + " " + GameConstants.MONEY_VAL_IN_9);
		        question10.setText(getSelectedCurrencyFromPrefs() + " " + GameConstants.MONEY_VAL_IN_10);
		        question11.setText(getSelectedCurrencyFromPrefs() + " " + GameConstants.MONEY_VAL_IN_11);
		        question12.setText(getSelectedCurrencyFromPrefs() + " " + GameConstants.MONEY_VAL_IN_12);
		        question13.setText(getSelectedCurrencyFromPrefs() + " " + GameConstants.MONEY_VAL_IN_13);
		        question14.setText(getSelectedCurrencyFromPrefs() + " " + GameConstants.MONEY_VAL_IN_14);
		        question15.setText(getSelectedCurrencyFromPrefs() + " " + GameConstants.MONEY_VAL_IN_15);
	        }
        }
	}

	/**
	 * Prize ladder labels, one per question level, looked up in fillMoneyView. questionN shows the
	 * amount for level N.
	 */
	private TextViewPlus question1;
    private TextViewPlus question2;
    private TextViewPlus question3;
    private TextViewPlus question4;
    private TextViewPlus question5;
    private TextViewPlus question6;
    private TextViewPlus question7;
    private TextViewPlus question8;
    private TextViewPlus question9;
    private TextViewPlus question10;
    private TextViewPlus question11;
    private TextViewPlus question12;
    private TextViewPlus question13;
    private TextViewPlus question14;
    private TextViewPlus question15;
	
	/**
	 * Click handler for the lifeline help buttons. The view's tag must be the text of an integer
	 * from 0 to 3, which picks the lifeline described; parseInt throws for a non-numeric tag. Any
	 * other number leaves the dialog text as the layout set it. OK plays the click sound and
	 * dismisses the dialog.
	 */
	public void onLifelineClicked( View view ) {
		if ( MainActivity.sem != null ) MainActivity.sem.play( MainActivity.sem.sound_btnclick );
		int btnTag = Integer.parseInt( view.getTag( ).toString( ) );
		final BamDialog bDialog = new BamDialog( this, false, null );
		if ( bDialog != null ) {
			TextViewPlus txtMessage = (TextViewPlus) bDialog.findViewById( R.id.dialog_text );
			switch( btnTag ) {
			case 0:
				txtMessage.setText( "\"Ask The Audience\" simulates the audience's vote on the most likely responses." );
				break;
			case 1:
				txtMessage.setText( "When chosen, 50-50 will remove the two incorrect options enabling the player to select one option from the remaining two." );
				break;
			case 2:
				txtMessage.setText( "\"Skip The Question\" replaces the current question by a new one." );
				break;
			case 3:
				txtMessage.setText( "Resolve automatically selects the correct answer to the question for the user and navigates to the next level." );
				break;
			}

            // The font asset is loaded again on every click and applied to the message.
            Typeface face = Typeface.createFromAsset(getAssets(), "MAFW____.TTF");
            txtMessage.setTypeface( face );
			ButtonPlus bOk = (ButtonPlus) bDialog.findViewById( R.id.dialog_ok );
			if ( bOk != null ) {
				bOk.setOnClickListener( new View.OnClickListener( ) {

					@Override
					public void onClick( View v ) {
						if ( MainActivity.sem != null ) MainActivity.sem.play( MainActivity.sem.sound_btnclick );
						bDialog.dismiss( );
					}
				} );
			}
			// Cancel is hidden so the dialog offers a single OK action.
			ButtonPlus bCancel = (ButtonPlus) bDialog.findViewById( R.id.dialog_cancel );
			if ( bCancel != null ) {
				bCancel.setVisibility( View.GONE );
			}

			bDialog.show( );
		}
	}

	/**
	 * finish removes this screen from the back stack, so leaving the game does not return to the
	 * loading screen.
	 */
	public void onContinueClicked( View view ) {
		if ( MainActivity.sem != null ) MainActivity.sem.play( MainActivity.sem.sound_btnclick );
		Intent playIntent = new Intent( this, GamePlayActivity.class );
		startActivity( playIntent );
		finish( );
	}

	/**
	 * loadQuizList runs on a background thread because it does database reads. onPostExecute runs
	 * on the UI thread, where views may be changed, and enables Continue whenever doInBackground
	 * returns.
	 */
	private class QuizLoader extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground( Void... params ) {
			loadQuizList( );
			return null;
		}

		@Override
		protected void onPostExecute( Void result ) {
			if ( btnContinue != null ) {
				btnContinue.setEnabled( true );
				btnContinue.setText( "Continue" );
				if ( loadQuiz != null ) loadQuiz.setVisibility( View.INVISIBLE );
			}
		}
	}

	/**
	 * Builds a game only when the region from the application's preferences is non-empty and
	 * checkIfRegionExists confirms it; otherwise it returns without storing anything. The database
	 * is opened for that check and closed before the per-level fetches, each of which opens and
	 * closes it again, giving five open/close cycles in all. The four lists go into one
	 * GamePlayController, which is stored on the application object so it outlives this activity.
	 */
	private void loadQuizList( ) {
		boolean bLoadSuccess = true;
		String region = ((BamApplication) getApplication( )).getSelectedRegionFromPrefs( );
		if ( region == null || region.equalsIgnoreCase( "" ) ) {
			bLoadSuccess = false;
		}
		DataManager.getDatabase( getApplication( ) ).openDataBase( );
		if ( !DataManager.getDatabase( getApplication( ) ).checkIfRegionExists( region ) ) {
			bLoadSuccess = false;
		}
		DataManager.getDatabase( getApplication( ) ).close( );
		if ( bLoadSuccess ) {
			List<Question> veryEasyQuestions = fetchQuestionsFromDatabase( GameConstants.LEVEL_VERY_EASY );
			List<Question> easyQuestions = fetchQuestionsFromDatabase( GameConstants.LEVEL_EASY );
			List<Question> mediumQuestions = fetchQuestionsFromDatabase( GameConstants.LEVEL_MEDIUM );
			List<Question> hardQuestions = fetchQuestionsFromDatabase( GameConstants.LEVEL_HARD );
			GamePlayController game = new GamePlayController( getApplicationContext( ) );
			game.setVeryEasyQuestions( veryEasyQuestions );
			game.setEasyQuestions( easyQuestions );
			game.setMediumQuestions( mediumQuestions );
			game.setHardQuestions( hardQuestions );
			( (BamApplication) getApplication( ) ).setCurrentGame( game );
		}
	}

	/**
	 * Opens the database, reads one level's question set, and closes it again, so every call
	 * leaves the database closed.
	 */
	private List<Question> fetchQuestionsFromDatabase( int level ) {
		DataManager.getDatabase( getApplication( ) ).openDataBase( );
		List<Question> questions = DataManager.getDatabase( getApplication( ) ).getQuestionSetForLevel( level );
		DataManager.getDatabase( getApplication( ) ).close( );
		return questions;
	}

	/**
	 * Plays the click sound and finishes instead of calling super, which has the same effect of
	 * closing this screen.
	 */
	@Override
	public void onBackPressed( ) {
		if ( MainActivity.sem != null ) MainActivity.sem.play( MainActivity.sem.sound_btnclick );
		finish( );
	}
	
	/**
	 * After super.onDestroy, the inherited unbindDrawables is run on the root view and a garbage
	 * collection is requested.
	 */
	@Override
	protected void onDestroy( ) {
		super.onDestroy( );
		unbindDrawables( findViewById( R.id.loading_root ) );
		System.gc( );
	}


}
