import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class StoryAndChooserTest {

	@Test
	public void storyMachineChooserAndLevelListRefuseWhatIsLocked() throws Exception {
		Phone p = Phone.atMenu();
		p.press(Canvas.FIRE);
		assertEquals("gametext", p.menu.screenState);
		p.until(() -> p.menu.animStep > 9);
		p.press(Canvas.FIRE);
		// FIRE during the story sets textTimer to 200 and brings up the machine chooser.
		assertEquals(200, Phone.field(p.menu, "textTimer"));

		// Level 1 unlocks only the first machine ("up").
		p.press(Canvas.RIGHT);
		// Right steps from up to down, then to mid; left steps back.
		assertEquals("down", p.game.playerMachine);
		p.press(Canvas.FIRE);
		// FIRE on a locked machine keeps the chooser.
		assertEquals("gametext", p.menu.screenState);
		p.press(Canvas.RIGHT);
		assertEquals("mid", p.game.playerMachine);
		p.press(Canvas.FIRE);
		assertEquals("gametext", p.menu.screenState);
		p.press(Canvas.LEFT);
		p.press(Canvas.LEFT);
		assertEquals("up", p.game.playerMachine);
		p.press(Canvas.FIRE);
		assertEquals("levelselection", p.menu.screenState);

		// Level 2 is locked; the right soft key goes back to the chooser.
		p.choose(Canvas.DOWN, 1);
		assertEquals(p.menu, p.midlet.display.getCurrent());
		assertEquals("levelselection", p.menu.screenState);
		p.key(Phone.RIGHT_SOFT);
		assertEquals("gametext", p.menu.screenState);
		assertFalse(p.game.gameRunning);

		// The right and left thirds switch machines, the middle one chooses.
		p.tap(200, 150);
		assertEquals("down", p.game.playerMachine);
		p.tap(40, 150);
		assertEquals("up", p.game.playerMachine);
		p.tap(120, 150);
		assertEquals("levelselection", p.menu.screenState);

		// Level 1, by a held tap on its row.
		p.settle();
		// Level 1's row, tapped and then held until it opens.
		p.tap(120, 118);
		p.waitFor(p.game);
		assertEquals(1, p.game.enemyType);
	}
}
