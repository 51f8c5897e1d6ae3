package com.misadex.bam.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.misadex.bam.BamApplication;
import com.misadex.bam.BaseActivity;
import com.misadex.bam.Constants;
import com.misadex.bam.R;
import com.misadex.bam.gameplay.GamePlayController;
import com.misadex.utils.ButtonPlus;
import com.misadex.utils.TextViewPlus;

/**
 * Shown after each answer or timeout: the outcome, the money and the question's fact. After a
 * right answer Next goes on to the next question; otherwise the game is over and Main Menu leaves.
 */
public class FactActivity extends BaseActivity {

	private boolean bGameOver = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fact);

		Intent callingIntent = getIntent();
		int reason = callingIntent.getIntExtra("bamReasonCorrectAnswer", Constants.REASON_CORRECT_ANSWER);
		String money = getSelectedCurrencyFromPrefs() + " " + callingIntent.getStringExtra("MoneyEarned");
		bGameOver = (reason != Constants.REASON_CORRECT_ANSWER);

		TextViewPlus txtTitle = (TextViewPlus) findViewById(R.id.fact_title);
		TextViewPlus txtMoney = (TextViewPlus) findViewById(R.id.fact_money);
		TextViewPlus txtFact = (TextViewPlus) findViewById(R.id.fact_text);
		ButtonPlus btnNext = (ButtonPlus) findViewById(R.id.btnNext);
		ButtonPlus btnMainMenu = (ButtonPlus) findViewById(R.id.btnMainMenu);

		if(reason == Constants.REASON_CORRECT_ANSWER) {
			txtTitle.setText("Correct Answer!");
			txtMoney.setText("You have won " + money);
		} else {
			txtTitle.setText(reason == Constants.REASON_TIMEOUT ? "Time Up! Game Over" : "Wrong Answer! Game Over");
			txtMoney.setText("You take home " + money);
		}

		// The fact shows only while the Facts option is on.
		if(getSharedPreferences(Constants.BAM_PREFS, MODE_PRIVATE).getBoolean(Constants.BAM_PREFS_FACTS, true)) {
			txtFact.setText(callingIntent.getStringExtra("bamFact"));
			txtFact.setVisibility(View.VISIBLE);
		} else
			txtFact.setVisibility(View.GONE);

		btnNext.setVisibility(bGameOver ? View.GONE : View.VISIBLE);
		btnMainMenu.setVisibility(bGameOver ? View.VISIBLE : View.GONE);
	}

	// Asks GamePlayActivity for the next question
	public void onNextClicked(View view) {
		if(MainActivity.sem != null)
			MainActivity.sem.play(MainActivity.sem.sound_btnclick);
		Intent result = new Intent();
		result.putExtra("LoadNextBamQuestion", true);
		setResult(RESULT_OK, result);
		finish();
	}

	// Ends the game and returns to the menu, closing the game screens above it
	public void onMainMenuClicked(View view) {
		if(MainActivity.sem != null)
			MainActivity.sem.play(MainActivity.sem.sound_btnclick);
		GamePlayController gamePlay = ((BamApplication) getApplication()).getCurrentGame();
		if(gamePlay != null)
			gamePlay.resetGame();
		((BamApplication) getApplication()).setCurrentGame(null);

		Intent result = new Intent();
		result.putExtra("LoadNextBamQuestion", false);
		setResult(RESULT_OK, result);

		Intent mainMenuIntent = new Intent(this, MainActivity.class);
		mainMenuIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(mainMenuIntent);
		finish();
	}

	@Override
	public void onBackPressed() {
		if(bGameOver)
			onMainMenuClicked(null);
		else
			onNextClicked(null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindDrawables(findViewById(R.id.fact_root));
	}
}
