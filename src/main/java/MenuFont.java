/*
 * Draws one line of text centred on a point, using glyphs cut from a single font strip image. The
 * constructor loads that strip and sets the shared line height, so it must run before the static
 * drawText is used. drawText first adds up the glyph widths to find the left edge. It then draws
 * each glyph through a clip window and finally restores the caller's clip.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuFont {
	private static int lineHeight, spacing;
	private static Image fontImage;

	private static int charSet[] = { 216, 222, 228, 230, 236, 239, 242, 248,
			254, 260, 266, 272, 274, 277, 280, 286, 289, 291, 299 };

	private static int charSetWidths[] = { 5, 5, 1, 5, 2, 2, 5, 5, 5, 5, 5, 1, 2,
			2, 5, 2, 1, 7, 7 };

	// A-Z, 0-9, then (,), (!), ('), (.), (?)

	private static String charset = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789,!'.?";

	/**
	 * Left edge of each charset glyph inside the strip, in the same order as charset; charWidths
	 * holds the matching glyph widths.
	 */
	private static int[] charOffsets = { 0, 10, 20, 29, 39, 49, 58, 68, 78, 83,
			92, 101, 110, 123, 133, 143, 153, 163, 173, 183, 192, 202, 212,
			225, 236, 246, 257, 269, 273, 284, 296, 307, 317, 329, 339, 350,
			362, 368, 373, 379, 384 };

	private static int[] charWidths = { 10, 10, 9, 10, 10, 9, 10, 10, 5, 9, 9,
			9, 13, 10, 10, 10, 10, 10, 10, 9, 10, 10, 13, 11, 10, 10, 12, 5,
			12, 12, 12, 11, 12, 10, 12, 12, 6, 5, 6, 5, 9 };

	public MenuFont() {
		lineHeight = 9;
		spacing = 0;
		try {
			// A failed load is swallowed, so fontImage keeps its previous value, which is null if
			// it was never loaded.
			fontImage = Image.createImage("/MenuFont.png");
			Image.createImage("/descrFont.png");
		} catch (Exception e) {

		}

	}

	public static void drawText(Graphics g, String text, int x, int y,
			int anchorY) {

		int posX = 0;
		int clipX = g.getClipX(), clipY = g.getClipY(), clipWidth = g.getClipWidth(), clipHeight = g.getClipHeight();

		text = text.toUpperCase();

		for (int i = 0; i < text.length(); i++) {

			if (text.charAt(i) < 58 && text.charAt(i) > 47) {
				// Gives 26 for '0', the index charset.indexOf returns for it.
				int posChar = 26 + text.charAt(i) - 48;
				posX += charWidths[posChar];
			} else if (text.charAt(i) >= 65 && text.charAt(i) <= 90) {
				int posChar = text.charAt(i) - 65;
				posX += charWidths[posChar];
			} else {
				// Punctuation in charset is measured with its table width, any other character as
				// the 5-pixel gap that the drawing pass gives it.
				int posChar = charset.indexOf(text.charAt(i));
				posX += posChar != -1 ? charWidths[posChar] : 5;
			}
		}

		// Centres on x: for "AB" the widths 10 and 10 add up to 20, so with x at 120 drawing
		// starts at 110.
		x -= posX / 2;

		posX = x;

		int height = lineHeight;

		text = text.toUpperCase();

		for (int i = 0; i < text.length(); i++) {

			int posChar = charset.indexOf(text.charAt(i));

			if (posChar != -1) {

				// The clip shows only this glyph's cell, and the strip is shifted left by the
				// glyph's offset so that this glyph lands inside it.
				g.setClip(posX, y, charWidths[posChar], height);
				g.drawImage(fontImage, posX - charOffsets[posChar], y, 20);
				posX += charWidths[posChar];

			} else {
				posX += 5;
			}

		}
		// Gives back the clip the caller had.
		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}

}
