/*
 * Checks that a win against the third opponent ends the whole game: the high-score form opens with
 * that match's score, and after Cancel the menu's first item reads Play Again.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class GameCompletedTest {

	@Test
	public void beatingTheThirdOpponentEndsTheGameAndTheMenuOffersPlayAgain() throws Exception {
		Phone p = Phone.atMenu();
		p.onHost(() -> RecordStorage.level = 3);
		p.toLevelList();
		p.choose(Canvas.UP, 1);
		p.waitFor(p.game);
		assertEquals(3, p.game.enemyType);

		// A win by 11-0 scores 11 x 300 = 3300, above the empty table: the name form opens.
		p.onHost(() -> p.game.winCount = 10);
		p.land(400);
		p.waitFor(p.menu);
		p.press(Canvas.FIRE);
		p.waitFor(p.midlet.topScoreForm);
		assertEquals(3300, p.game.lastScore);
		assertEquals(3, p.game.enemyType);
		assertFalse(p.game.gameRunning);

		p.command(p.midlet.topScoreForm, "Cancel");
		p.waitFor(p.menu);
		// menuItems is private and read by reflection; until allows for the label changing on a
		// later frame.
		p.until(() -> "Play Again".equals(((String[]) Phone.field(p.menu, "menuItems"))[0]));
	}
}
