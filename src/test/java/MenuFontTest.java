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
}
