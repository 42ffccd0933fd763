import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class PauseMenuTest {

	@Test
	public void pauseResumesAndThePauseMenuContinuesRestartsOrLeaves() throws Exception {
		Phone p = Phone.atMenu();
		p.startMatch();

		// The right soft key pauses play (no frame advances it) and resumes it.
		p.key(Phone.RIGHT_SOFT);
		Phone.frames(1); // a frame that had begun before the key ends first
		int frame = p.game.frameCount;
		Phone.frames(5);
		// No frame runs while paused.
		assertEquals(frame, p.game.frameCount);
		p.key(Phone.RIGHT_SOFT);
		p.until(() -> p.game.frameCount > frame);

		// The left soft key opens the pause menu; Continue returns to the match.
		p.key(Phone.LEFT_SOFT);
		p.waitFor(p.menu);
		assertEquals("submenu", p.menu.screenState);
		p.settle();
		// The first item, Continue, is selected.
		p.press(Canvas.FIRE);
		p.waitFor(p.game);
		assertEquals(true, p.game.gameRunning);

		// '*' opens it too; New Game goes back to the story, which a tap skips.
		p.onHost(() -> p.game.totalScore = 500);
		p.key(Phone.STAR);
		p.waitFor(p.menu);
		// One step down: New Game.
		p.choose(Canvas.DOWN, 1);
		assertEquals("gametext", p.menu.screenState);
		// New Game clears the score and stops the match.
		assertEquals(0, p.game.totalScore);
		assertFalse(p.game.gameRunning);
		p.until(() -> p.menu.animStep > 9);
		// A tap during the story sets textTimer to 200, as FIRE does.
		p.tap(120, 150);
		assertEquals(200, Phone.field(p.menu, "textTimer"));
		// The first FIRE picks the unlocked first machine; the second opens Level 1.
		p.press(Canvas.FIRE);
		p.settle();
		p.press(Canvas.FIRE);
		p.waitFor(p.game);

		// A tap on the top-right corner opens it, and serves nothing; Menu leaves for the main
		// menu.
		p.tap(220, 20);
		p.waitFor(p.menu);
		assertEquals("submenu", p.menu.screenState);
		// The corner tap throws no serve.
		assertFalse(p.fired());
		// Two steps down: Menu.
		p.choose(Canvas.DOWN, 2);
		assertEquals("menu", p.menu.screenState);
	}
}
