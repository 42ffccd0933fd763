/*
 * Draws with the game's bitmap menu font on small images and checks two things: a line is centred
 * on its x even when TOP|LEFT is passed as the anchor, and drawing a line leaves no clip that
 * would cut later drawing.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class MenuFontTest {

	@Test
	public void aLineWithADigitAndASpaceIsCentredOnX() throws Exception {
		Phone.start();
		Image line = Image.createImage(240, 9);
		Graphics g = line.getGraphics();
		g.setColor(0);
		g.fillRect(0, 0, 240, 9);
		// 'A' is 10 wide, the space a 5-pixel gap, '1' 5 wide: 20 pixels centred on 100.
		MenuFont.drawText(g, "A 1", 100, 0, Graphics.TOP | Graphics.LEFT);

		int[] row = new int[240];
		// Row 4 lies inside the 9-pixel glyph height, and any pixel there that is not black counts
		// as drawn.
		line.getRGB(row, 0, 240, 0, 4, 240, 1);
		int first = -1, last = -1;
		for (int x = 0; x < 240; x++) {
			if ((row[x] & 0xFFFFFF) != 0) {
				if (first < 0) first = x;
				last = x;
			}
		}
		assertEquals(90, first);
		assertEquals(109, last);
	}

	@Test
	public void drawingAfterALineIsNotCutToAFixedArea() throws Exception {
		Phone.start();
		Image screen = Image.createImage(240, 400);
		Graphics g = screen.getGraphics();
		MenuFont.drawText(g, "Serve", 120, 0, Graphics.TOP | Graphics.LEFT);
		g.setColor(0xFF0000);
		// The red square lies far below the text line, so it shows only if drawText left no
		// narrower clip.
		g.fillRect(200, 300, 10, 10);
		int[] pixel = new int[1];
		screen.getRGB(pixel, 0, 1, 205, 305, 1, 1);
		assertEquals(0xFF0000, pixel[0] & 0xFFFFFF);
	}
}
