/*
 * Callbacks for ending a game with its winnings or returning to the menu.
 */
package com.misadex.bam.gameplay;

public interface GamePlaySuper {

	void endGameWithMoney(String money);
	
	void returnToMainMenu();
	
}
