/*
 * Draws upper-case text centred on x in the orange bitmap font. loadFont must run first, because
 * it sets the spacing and line height that drawText reads; drawText draws from the image passed
 * in, not from the field loadFont fills. drawText measures the string in one pass, then draws each
 * glyph by clipping to its cell and shifting the strip so the glyph falls inside. Letters come
 * from the top of the strip. Digits and symbols are drawn with the image raised 8 pixels, so they
 * come from the part of the strip 8 pixels lower.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class OrangeFont {

	private static int spaceWidth, lineHeight, letterSpacing;
	public static Image fontImage;

	/**
	 * Index 0-25 holds A-Z, 26-35 the digits and 36-51 the symbols, 52 entries in all.
	 */
	private static int[] charWidths = { 6, 6, 6, 6, 6, 6, 6, 6, 5, 3, 5, 5, 7,
			5, 6, 6, 6, 6, 6, 5, 6, 6, 7, 7, 7, 7, 5, 1, 5, 5, 5, 5, 5, 5, 5,
			5, 1, 1, 2, 6, 3, 4, 2, 2, 1, 6, 1, 7, 4, 1, 7, 4 };
	// A-Z, 0-9, then (.), (,), (;), (&), (-), (/), ((), ()), (!),
	// (registered sign), ('), (@), (?), (:), (#), (*)

	private static int[] charOffsets = { 0, 6, 12, 18, 24, 30, 36, 42, 48, 53,
			56, 61, 66, 73, 78, 84, 90, 96, 102, 108, 113, 119, 125, 132, 139,
			146, 0, 5, 6, 11, 16, 21, 26, 31, 36, 41, 46, 47, 48, 50, 56, 59,
			63, 65, 67, 68, 74, 76, 83, 87, 88, 94 };

	/**
	 * Sets the spacing values that drawText reads; if the image load fails, a message is printed
	 * and fontImage keeps its previous value.
	 */
	static void loadFont() {
		spaceWidth = 6;
		lineHeight = 7;
		letterSpacing = 1;
		try {
			fontImage = Image.createImage("/text/orangecaps.png");
		} catch (Exception e) {
			System.out.println("Exception while loading font images...");
		}
	}

	/**
	 * Draws text centred horizontally on x, with its top at y
	 */
	static void drawText(Graphics g, String text, int x, int y, int anchor1,
			int anchor2, Image fontImage) {
		// Any exception that is not caught per glyph ends up here, including a null text, so the
		// rest of the string is not drawn.
		try {

			// First pass measures the string so it can be centred on x. Letters, digits and the
			// punctuation below use their table width and anything else counts as spaceWidth, as
			// the drawing pass gives them.
			int posX = 0;
			text = text.toUpperCase();

			for (int i = 0; i < text.length(); i++) {
				if (text.charAt(i) >= 65 && text.charAt(i) <= 90) {
					int posChar = text.charAt(i) - 65;
					posX += charWidths[posChar];
				} else if (text.charAt(i) > 47 && text.charAt(i) < 58) {
					// Digits map to index 26-35: '0' is 48, and 48 minus 22 gives 26.
					posX += charWidths[text.charAt(i) - 22];
				} else {
					// A symbol's place in this string plus 36 is its table index, so '(' at 6
					// gives 42. The drawing branches below hard-code the same indices, so both
					// lists must change together.
					int posChar = ".,;&-/()!\u00ae'@?:#*".indexOf(text.charAt(i));
					posX += posChar != -1 ? charWidths[36 + posChar] : spaceWidth;
				}
			}
			// Spacing falls only between glyphs: for "AB" this gives 6 + 6 + 1 = 13, so x at 120
			// becomes 114. An empty string gives -1, which halves to 0 and leaves x as it is.
			posX += (text.length() - 1) * letterSpacing;
			x -= posX / 2;

			posX = x;
			int blankWidth = spaceWidth;
			int charHeight = lineHeight;
			text = text.toUpperCase();
			for (int i = 0; i < text.length(); i++) {

				if (text.charAt(i) >= 65 && text.charAt(i) <= 90) { // Capital Letters
					int posChar = text.charAt(i) - 65;
					g.setClip(posX, y, charWidths[posChar], charHeight);
					// A failed letter draw is printed, and the glyph's width is still advanced, so
					// the rest of the line keeps its layout.
					try {
						g.drawImage(fontImage, posX - charOffsets[posChar], y,
								20);
					} catch (Exception e) {
						System.out.println("65-90 " + e);
					}

					posX += charWidths[posChar] + letterSpacing;
				} else if (text.charAt(i) > 47 && text.charAt(i) < 58) { // 0-9
					int posChar = text.charAt(i) - 22;
					g.setClip(posX, y, charWidths[posChar], charHeight);
					try {
						g.drawImage(fontImage, posX - charOffsets[posChar],
								y - 8, 20);
					} catch (Exception e) {
						System.out.println("12" + e);
					}
					posX += charWidths[posChar] + letterSpacing;
				} else if (text.charAt(i) == 46) { // (.) (period)
					// The symbol branches draw without a per-glyph catch, so a failed draw here
					// ends the whole string through the outer catch.
					int posChar = 36;
					g.setClip(posX, y, charWidths[posChar], charHeight);
					g.drawImage(fontImage, posX - charOffsets[posChar],
							y - 8, 20);
					posX += charWidths[posChar] + letterSpacing;
				}

				else if (text.charAt(i) == 44) { // (,) comma
					int posChar = 37;
					g.setClip(posX, y, charWidths[posChar], charHeight);
					g.drawImage(fontImage, posX - charOffsets[posChar],
							y - 8, 20);
					posX += charWidths[posChar] + letterSpacing;
				}

				else if (text.charAt(i) == 59) { // (;)semi colon
					int posChar = 38;
					g.setClip(posX, y, charWidths[posChar], charHeight);
					g.drawImage(fontImage, posX - charOffsets[posChar],
							y - 8, 20);
					posX += charWidths[posChar] + letterSpacing;
				}

				else if (text.charAt(i) == 38) { // (&) And
					int posChar = 39;
					g.setClip(posX, y, charWidths[posChar], charHeight);
					g.drawImage(fontImage, posX - charOffsets[posChar],
							y - 8, 20);
					posX += charWidths[posChar] + letterSpacing;
				}

				else if (text.charAt(i) == 45) { // (-) Hyphen
					int posChar = 40;
					g.setClip(posX, y, charWidths[posChar], charHeight);
					g.drawImage(fontImage, posX - charOffsets[posChar],
							y - 8, 20);
					posX += charWidths[posChar] + letterSpacing;
				}

				else if (text.charAt(i) == 47) { // (/) slash
					int posChar = 41;
					g.setClip(posX, y, charWidths[posChar], charHeight);
					g.drawImage(fontImage, posX - charOffsets[posChar],
							y - 8, 20);
					posX += charWidths[posChar] + letterSpacing;
				}

				else if (text.charAt(i) == 40) { // (() left bracket
					int posChar = 42;
					g.setClip(posX, y, charWidths[posChar], charHeight);
					g.drawImage(fontImage, posX - charOffsets[posChar],
							y - 8, 20);
					posX += charWidths[posChar] + letterSpacing;
				}

				else if (text.charAt(i) == 41) { // ()) right bracket
					int posChar = 43;
					g.setClip(posX, y, charWidths[posChar], charHeight);
					g.drawImage(fontImage, posX - charOffsets[posChar],
							y - 8, 20);
					posX += charWidths[posChar] + letterSpacing;
				}

				else if (text.charAt(i) == 33) { // (!) Exclamation
					int posChar = 44;
					g.setClip(posX, y, charWidths[posChar], charHeight);
					g.drawImage(fontImage, posX - charOffsets[posChar],
							y - 8, 20);
					posX += charWidths[posChar] + letterSpacing;
				}

				else if (text.charAt(i) == '\u00ae') { // (registered sign)
					int posChar = 45;
					g.setClip(posX, y, charWidths[posChar], charHeight);
					g.drawImage(fontImage, posX - charOffsets[posChar],
							y - 8, 20);
					posX += charWidths[posChar] + letterSpacing;
				}

				else if ((text.charAt(i) == '\'')) { // (' )
					int posChar = 46;
					g.setClip(posX, y, charWidths[posChar], charHeight);
					g.drawImage(fontImage, posX - charOffsets[posChar],
							y - 8, 20);
					posX += charWidths[posChar] + letterSpacing;
				}

				else if (text.charAt(i) == '@') { // (@)
					int posChar = 47;
					g.setClip(posX, y, charWidths[posChar], charHeight);
					g.drawImage(fontImage, posX - charOffsets[posChar],
							y - 8, 20);
					posX += charWidths[posChar] + letterSpacing;
				}

				else if (text.charAt(i) == '?') { // (?)
					int posChar = 48;
					g.setClip(posX, y, charWidths[posChar], charHeight);
					g.drawImage(fontImage, posX - charOffsets[posChar],
							y - 8, 20);
					posX += charWidths[posChar] + letterSpacing;
				}

				else if (text.charAt(i) == ':') { // (:) Colon
					int posChar = 49;
					g.setClip(posX, y, charWidths[posChar], charHeight);
					g.drawImage(fontImage, posX - charOffsets[posChar],
							y - 8, 20);
					posX += charWidths[posChar] + letterSpacing;
				}

				else if (text.charAt(i) == '#') { // (#)
					int posChar = 50;
					g.setClip(posX, y, charWidths[posChar], charHeight);
					g.drawImage(fontImage, posX - charOffsets[posChar],
							y - 8, 20);
					posX += charWidths[posChar] + letterSpacing;
				}

				else if (text.charAt(i) == '*') { // (*)
					int posChar = 51;
					g.setClip(posX, y, charWidths[posChar], charHeight);
					g.drawImage(fontImage, posX - charOffsets[posChar],
							y - 8, 20);
					posX += charWidths[posChar] + letterSpacing;
				}

				else {
					// unsupported characters are drawn as a blank
					posX += blankWidth;
					// A blank advances spaceWidth plus the usual spacing, which matches what the
					// measuring pass counted for unknown characters.
					posX += letterSpacing;
				}
			}

			// The clip is left at the last glyph's cell, so a caller that draws afterwards has to
			// set its own clip.
			return;
		} catch (Exception e) {
			System.out.println("1" + e);
		}

	}

}
