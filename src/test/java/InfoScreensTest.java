/*
 * Opens Instructions, About and Top Score from the main menu and leaves each a different way: FIRE
 * once the animation passes step 9, the right soft key, and a tap near the bottom right.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class InfoScreensTest {

	@Test
	public void instructionsAboutAndTopScoreOpenAndGoBack() throws Exception {
		Phone p = Phone.atMenu();
		p.choose(Canvas.DOWN, 1);
		assertEquals("instruction", p.menu.screenState);
		p.until(() -> p.menu.animStep > 9);
		p.press(Canvas.FIRE);
		assertEquals("menu", p.menu.screenState);

		// The selection stays on row 1, so three DOWNs reach About at index 4 and one UP then
		// reaches Top Score at index 3.
		p.choose(Canvas.DOWN, 3);
		assertEquals("about", p.menu.screenState);
		p.key(Phone.RIGHT_SOFT);
		assertEquals("menu", p.menu.screenState);

		p.choose(Canvas.UP, 1);
		assertEquals("topscore", p.menu.screenState);
		p.tap(200, 300);
		assertEquals("menu", p.menu.screenState);
	}
}
