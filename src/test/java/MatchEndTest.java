/*
 * Ends one match each way from Level 1. A win at eleven shows game over; FIRE then stores level 2
 * in the womclevel record store and starts a fresh match against opponent 2. A loss at eleven ends
 * the game into the high-score form.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class MatchEndTest {

	@Test
	public void aWinSavesTheNextLevelAndStartsTheNextOpponentALossEndsTheGame() throws Exception {
		Phone p = Phone.atMenu();
		p.startMatch();
		p.onHost(() -> p.game.winCount = 10);
		p.land(400);
		p.waitFor(p.menu);
		assertEquals("gameover", p.menu.screenState);

		p.press(Canvas.FIRE);
		assertEquals(2, RecordStorage.level);
		RecordStore store = RecordStore.openRecordStore("womclevel", false);
		// Record 1 holds the level as one int written by a data stream.
		assertEquals(2, new DataInputStream(new ByteArrayInputStream(store.getRecord(1))).readInt());
		store.closeRecordStore();
		assertEquals(2, p.game.enemyType);
		p.waitFor(p.game);
		assertTrue(p.game.gameRunning);
		assertEquals(0, p.game.winCount);

		// Lose the serve, then the eleventh point: the game ends into the high-score check.
		p.land(-100);
		p.onHost(() -> p.game.lossCount = 10);
		p.land(-100);
		p.waitFor(p.menu);
		assertEquals("gameover", p.menu.screenState);
		p.press(Canvas.FIRE);
		p.waitFor(p.midlet.topScoreForm);
		// 1100 is the first match's 11-0 margin times 100; the lost match leaves the total
		// unchanged.
		assertEquals(1100, p.game.lastScore);
		assertFalse(p.game.gameRunning);
		assertEquals(1, p.game.gameState);
	}
}
