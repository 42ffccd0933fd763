/*
 * Starts the MIDlet and follows loading into the intro, checking that the intro music player
 * reaches STARTED and its media time advances, then that FIRE leads to the main menu on the same
 * canvas.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.Test;

public class StartTest {

	@Test
	public void loadingAndIntroReachTheMenuWithTheIntroMusicPlaying() throws Exception {
		Phone p = Phone.start();
		p.waitFor(p.menu);
		p.until(() -> p.menu.screenState.equals("intro"));
		p.until(() -> Phone.field(p.menu, "music") != null);
		Player music = (Player) Phone.field(p.menu, "music");
		p.until(() -> music.getState() == Player.STARTED);
		// Gives the started player 300 ms of playback, so its media time is above zero.
		Thread.sleep(300);
		assertTrue("intro music plays", music.getMediaTime() > 0);

		p.press(Canvas.FIRE);
		p.until(() -> p.menu.screenState.equals("menu"));
		assertEquals(p.menu, p.midlet.display.getCurrent());
	}
}
