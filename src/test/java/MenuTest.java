/*
 * Checks main menu navigation: UP from the first row wraps to index 5, DOWN from there wraps to
 * index 0, FIRE opens the selected item, and a held tap opens a row only after a delay.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class MenuTest {

	@Test
	public void upWrapsToTheLastItemAndFireOpensTheSelectedOne() throws Exception {
		Phone p = Phone.atMenu();
		p.press(Canvas.UP);
		p.settle();
		assertEquals(5, p.menu.selectedIndex);
		p.choose(Canvas.UP, 1);
		p.until(() -> p.menu.screenState.equals("about"));
	}

	@Test
	public void downFromTheLastItemWrapsToTheFirst() throws Exception {
		Phone p = Phone.atMenu();
		p.press(Canvas.UP);
		p.settle();
		p.choose(Canvas.DOWN, 1);
		assertEquals(0, p.menu.selectedIndex);
		p.until(() -> p.menu.screenState.equals("gametext"));
	}

	@Test
	public void aTapOnARowOpensItOnceHeldForThirtyFrames() throws Exception {
		Phone p = Phone.atMenu();
		// Rows are 27 pixels apart from y 105; this taps the middle of row 3, Top Score.
		p.tap(120, 105 + 3 * 27 + 13);
		Phone.frames(15);
		assertEquals("menu", p.menu.screenState);
		p.until(() -> p.menu.screenState.equals("topscore"));
		assertEquals(3, p.menu.selectedIndex);
	}
}
