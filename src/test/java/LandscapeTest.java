/*
 * Starts the host with a 400x240 resizable screen and checks that neither canvas loads or plays:
 * the menu stays in loading at zero progress, the game counts no frames, and both paint black with
 * white notice text.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class LandscapeTest {

	/**
	 * True when the whole 400x240 canvas was blacked out (a new Image starts white) and white
	 * text drawn on it.
	 */
	private static boolean showsNotice(Image screen) {
		int[] rgb = new int[400 * 240];
		screen.getRGB(rgb, 0, 400, 0, 0, 400, 240);
		int white = 0;
		for (int i = 0; i < rgb.length; i++)
			if ((rgb[i] & 0xFFFFFF) == 0xFFFFFF) white++;
		// Index 399 is the top-right pixel and the last index the bottom-right one; both must be
		// black, and over 100 pure-white pixels count as the text.
		return (rgb[399] & 0xFFFFFF) == 0 && (rgb[rgb.length - 1] & 0xFFFFFF) == 0 && white > 100;
	}

	@Test
	public void aCanvasWiderThanTallShowsTheNoticeAndRunsNothing() throws Exception {
		Phone p = Phone.start("--resizableDevice", "400", "240");
		p.waitFor(p.menu);
		Phone.frames(20);
		assertEquals("loading", p.menu.screenState);
		assertEquals(0, Phone.field(p.menu, "loadProgress"));

		Image screen = Image.createImage(400, 240);
		p.menu.paint(screen.getGraphics());
		assertTrue(showsNotice(screen));
		screen = Image.createImage(400, 240);
		p.game.paint(screen.getGraphics());
		assertTrue(showsNotice(screen));
		assertEquals(0, p.game.frameCount);
	}
}
