/*
 * Drives the high-score form through OK and Cancel and checks the stored table. endGameWith sets
 * the total and calls checkHighScore on the host thread, and enter names and confirms an entry.
 * Confirming with no name shows an alert and stores nothing. Named entries are kept sorted by
 * score, names moving with their scores, and the Top Score screen reloads them from storage.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class HighScoreTest {
	Phone p;

	/** Ends a game with this total, as TruckGameCanvas.resetGame does, and waits for the form. */
	private TopScoreForm endGameWith(int total) throws Exception {
		p.onHost(() -> {
			p.game.totalScore = total;
			p.game.checkHighScore();
		});
		p.until(() -> p.midlet.display.getCurrent() == p.midlet.topScoreForm);
		return p.midlet.topScoreForm;
	}

	private void enter(String name, int total) throws Exception {
		TopScoreForm form = endGameWith(total);
		((TextField) form.get(0)).setString(name);
		p.command(form, "OK");
		p.waitFor(p.menu);
		assertEquals("menu", p.menu.screenState);
	}

	@Test
	public void tableScoresAreNamedStoredSortedAndShownOnTheTopScoreScreen() throws Exception {
		p = Phone.atMenu();

		// No name is typed before OK, so an alert appears, and Cancel then leaves the first stored
		// score at 0.
		TopScoreForm form = endGameWith(900);
		p.command(form, "OK");
		p.until(() -> p.midlet.display.getCurrent() instanceof Alert);
		p.command(form, "Cancel");
		p.waitFor(p.menu);
		assertEquals(0, RecordStorage.scores[0]);

		enter("ACE", 900);
		enter("BOB", 1500);
		enter("CAT", 300);
		assertArrayEquals(new int[] { 1500, 900, 300, 0, 0, 0 }, RecordStorage.scores);
		assertArrayEquals(new String[] { "BOB", "ACE", "CAT" }, Arrays.copyOf(RecordStorage.names, 3));

		// The Top Score screen reads the stored table, whatever is in memory.
		p.onHost(() -> {
			// Fills memory with values the store never holds, so the checks below pass only if the
			// screen reloads the table.
			for (int i = 0; i < 6; i++) {
				RecordStorage.names[i] = "?";
				RecordStorage.scores[i] = -1;
			}
		});
		p.choose(Canvas.DOWN, 3);
		assertEquals("topscore", p.menu.screenState);
		p.until(() -> RecordStorage.scores[0] == 1500);
		assertTrue(RecordStorage.names[1].equals("ACE") && RecordStorage.scores[2] == 300);
	}
}
