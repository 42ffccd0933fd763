import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class InfoScreensTest {

	@Test
	public void instructionsAboutAndTopScoreOpenAndGoBack() throws Exception {
		Phone p = Phone.atMenu();
		p.press(Canvas.DOWN);
		p.settle();
		p.press(Canvas.FIRE);
		assertEquals("instruction", p.menu.screenState);
		p.until(() -> p.menu.animStep > 9);
		p.press(Canvas.FIRE);
		assertEquals("menu", p.menu.screenState);

		for (int i = 0; i < 3; i++) {
			p.settle();
			p.press(Canvas.DOWN);
		}
		p.settle();
		p.press(Canvas.FIRE);
		assertEquals("about", p.menu.screenState);
		p.key(Phone.RIGHT_SOFT);
		assertEquals("menu", p.menu.screenState);

		p.settle();
		p.press(Canvas.UP);
		p.settle();
		p.press(Canvas.FIRE);
		assertEquals("topscore", p.menu.screenState);
		p.tap(200, 300);
		assertEquals("menu", p.menu.screenState);
	}
}
