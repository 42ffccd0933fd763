import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class MatchTest {
	Phone p;

	private void assertServe(boolean player, int wins, int losses) {
		// 58 and 0 are the shot x and camera at the player's serve; 271 and -200 at the enemy's.
		assertEquals(player ? 58 : 271, p.game.shotX);
		assertEquals(player ? 0 : -200, p.game.scrollX);
		assertEquals(wins, p.game.winCount);
		assertEquals(losses, p.game.lossCount);
	}

	@Test
	public void aMatchIsServedFlownScoredAndEndsAtEleven() throws Exception {
		p = Phone.atMenu();
		p.startMatch();
		assertServe(true, 0, 0);

		// A serve: the stone rises, falls to the ground (y 175) and lands on one side of the net.
		p.serve();
		p.until(() -> p.game.shotY < 100);
		p.until(() -> p.game.shotY == 175);
		int landedAt = p.game.shotX;
		p.until(() -> !p.fired());
		// 168 is the net: a landing beyond it scores for the player, who served.
		if (landedAt > 168)
			assertServe(true, 1, 0);
		else
			assertServe(false, 0, 0);

		// A landing beyond the net scores for the player only when the player served, and
		// gives the player the serve; a landing on the player's side scores for the enemy only
		// when the enemy served, and gives the enemy the serve.
		p.onHost(() -> {
			p.game.winCount = 0;
			p.game.lossCount = 0;
		});
		// If the player still serves, a landing on their side first passes the serve without a
		// point.
		if (landedAt > 168)
			p.land(-100);
		assertServe(false, 0, 0);
		p.land(-100);
		assertServe(false, 0, 1);
		p.land(400);
		assertServe(true, 0, 1);
		p.land(400);
		assertServe(true, 1, 1);

		// Eleven ends the match: the game-over screen, with the margin weighted by 100.
		p.onHost(() -> p.game.winCount = 10);
		p.land(400);
		p.waitFor(p.menu);
		assertEquals(11, p.game.winCount);
		assertEquals("gameover", p.menu.screenState);
		// The margin is 11 - 1 = 10, and 10 x 100 = 1000.
		assertEquals(1000, p.game.totalScore);
		// Still running: the game-over screen comes before the game ends.
		assertTrue(p.game.gameRunning);
	}
}
