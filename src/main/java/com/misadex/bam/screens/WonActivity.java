/*
 * Shows the win screen: a banner ad and a message giving the amount earned, prefixed with the
 * currency chosen in preferences. Its buttons start a new game, rate the app, share the result or
 * go back to the menu. Play again clears the game stored on the application, then QuizLoader loads
 * four difficulty levels from the database on a background thread and stores a new controller. It
 * then returns RESULT_OK to the calling activity and finishes. Menu and back share one path, which
 * resets the stored game before navigating.
 */
package com.misadex.bam.screens;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.misadex.bam.BamApplication;
import com.misadex.bam.BaseActivity;
import com.misadex.bam.Constants;
import com.misadex.bam.R;
import com.misadex.bam.db.DataManager;
import com.misadex.bam.gameplay.GameConstants;
import com.misadex.bam.gameplay.GamePlayController;
import com.misadex.bam.gameplay.Question;
import com.misadex.utils.TextViewPlus;
import com.sbstrm.appirater.Appirater;

import java.util.List;

public class WonActivity extends BaseActivity {

    /**
     * Only holds "0" until onCreate replaces it; the share button sends this same text.
     */
    private String moneyEarned = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.gamewon);
        bamAnimation();

        //Adding an ad from admob
        AdView adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        Intent callingIntent = getIntent();
        // The currency string and the MoneyEarned extra are joined with a space, for example "$"
        // and "1000" give "$ 1000"; a missing extra would show as "null".
        moneyEarned = getSelectedCurrencyFromPrefs() + " " + callingIntent.getStringExtra("MoneyEarned");

        TextViewPlus txtCongrats = (TextViewPlus) findViewById(R.id.congrats2);
        txtCongrats.setText("You have been outstanding. You have earned "+moneyEarned+" !!");
    }

    public void onPlayAgainClicked(View view) {
        if(MainActivity.sem != null){
            MainActivity.sem.play(MainActivity.sem.sound_btnclick);
        }
        // The old game is reset and removed before loading, so the application never holds two
        // games and QuizLoader installs the only new one.
        GamePlayController gamePlay = ((BamApplication)getApplication()).getCurrentGame();
        if(gamePlay != null) {
            gamePlay.resetGame();
            ((BamApplication)getApplication()).setCurrentGame(null);
        }
        QuizLoader qLoader = new QuizLoader();
        qLoader.execute();
    }

    public void onRateClicked(View view){
        if(MainActivity.sem != null){
            MainActivity.sem.play(MainActivity.sem.sound_btnclick);
        }
        //Show the rating dialog
        SharedPreferences prefs = getSharedPreferences(getPackageName() + ".appirater", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The commit runs right after the dialog is shown, so it saves only what was written to
        // this editor by that point.
        Appirater.showRateDialog(this, editor);
        editor.commit();
    }

    public void onShareClicked(View view){
        if(MainActivity.sem != null){
            MainActivity.sem.play(MainActivity.sem.sound_btnclick);
        }
        showSharingDialog(moneyEarned,null);
    }

    public void onMenuClicked(View view){
        if(MainActivity.sem != null){
            MainActivity.sem.play(MainActivity.sem.sound_btnclick);
        }
        //Right the game has been completed
        GamePlayController gamePlay = ((BamApplication)getApplication()).getCurrentGame();
        // With no stored game nothing happens, not even navigation, and the back button takes this
        // same path.
        if(gamePlay != null) {
            gamePlay.resetGame();
            ((BamApplication)getApplication()).setCurrentGame(null);
            leaveGame();
        }
    }

    private void leaveGame(){
        Intent mainMenuIntent = new Intent(this, MainActivity.class);
        // If MainActivity is already in the task, CLEAR_TOP closes every activity above it, this
        // screen included, instead of stacking a new menu.
        mainMenuIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainMenuIntent);
    }

    @Override
    public void onBackPressed() {
        onMenuClicked(null);
    }


    /*
  Region based methods
  */
    private void loadQuizList(){
        // A game is built only when the region is non-empty and present in the database; both
        // checks run before the flag is read.
        boolean bRegionNotAvailable = false;
        String region = ((BamApplication) getApplication()).getSelectedRegionFromPrefs();
        if(region == null || region.equalsIgnoreCase("")){
            bRegionNotAvailable = true;
        }
        if(!DataManager.getDatabase(getApplication()).checkIfRegionExists(region)){
            bRegionNotAvailable = true;
        }
        if(!bRegionNotAvailable){
            // Each call opens and closes the database on its own, so the four levels are read one
            // after another on this worker thread.
            List<Question> veryEasyQuestions = fetchQuestionsFromDatabase(GameConstants.LEVEL_VERY_EASY);
            List<Question> easyQuestions = fetchQuestionsFromDatabase(GameConstants.LEVEL_EASY);
            List<Question> mediumQuestions = fetchQuestionsFromDatabase(GameConstants.LEVEL_MEDIUM);
            List<Question> hardQuestions = fetchQuestionsFromDatabase(GameConstants.LEVEL_HARD);
            GamePlayController game = new GamePlayController(getApplicationContext());
            // The new controller is reset before the four lists are given to it, so the reset
            // cannot clear them.
            game.resetGame();
            game.setVeryEasyQuestions(veryEasyQuestions);
            game.setEasyQuestions(easyQuestions);
            game.setMediumQuestions(mediumQuestions);
            game.setHardQuestions(hardQuestions);
            ((BamApplication) getApplication()).setCurrentGame(game);}

    }

    private List<Question> fetchQuestionsFromDatabase(int level){
        DataManager.getDatabase(getApplication()).openDataBase();
        List<Question> questions = DataManager.getDatabase(getApplication()).getQuestionSetForLevel(level);
        DataManager.getDatabase(getApplication()).close();
        return questions;
    }

    //--Async task to load the questions from sqllite
    private class QuizLoader extends AsyncTask<Void, Void, Void> {
        /**
         * Created and shown on the UI thread in onPreExecute and dismissed in onPostExecute, so it
         * covers the whole background load.
         */
        ProgressDialog prog;

        @Override
        protected void onPreExecute() {
            prog = new ProgressDialog(WonActivity.this);
            prog.setMessage("Loading New Question Database");
            prog.setIndeterminate(false);
            prog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the UI thread, keeping the database reads from blocking the screen.
            loadQuizList();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            prog.dismiss();
            // Returned whether or not loadQuizList created a game. GamePlayActivity's
            // onActivityResult is told to show the next question as a new game, and then this
            // screen finishes.
            Intent intent = new Intent(Constants.NEXT_QUESTION_BROADCAST);
            // Both flags go back through setResult, so the caller gets them in its result and not
            // as a broadcast.
            intent.putExtra("LoadNextBamQuestion", true);
            intent.putExtra("playAgain", true);
            setResult(RESULT_OK, intent);
            finish();

        }
    }

    @Override
    protected void onDestroy() {
        ((AdView) findViewById(R.id.adView)).destroy();
        // The ad is destroyed before super.onDestroy; after it, drawables under the root view are
        // unbound and a collection is requested to release bitmap memory.
        super.onDestroy();
        unbindDrawables(findViewById(R.id.won_root));
        System.gc();
    }

}
