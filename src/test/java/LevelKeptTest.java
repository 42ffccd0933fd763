import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;

public class LevelKeptTest {

	@Test
	public void theReachedLevelIsLoadedWhenTheMidletStartsAgain() throws Exception {
		Phone p = Phone.atMenu();
		p.onHost(() -> {
			RecordStorage.level = 3;
			RecordStorage.saveLevel();
		});
		// Exit by a held tap on the last row.
		p.tap(120, 105 + 5 * 27 + 13);
		p.until(() -> MIDletBridge.getCurrentMIDlet() != p.midlet);

		// A new start, by the same host and record stores, in a fresh state.
		RecordStorage.level = 1;
		((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		p.until(() -> MIDletBridge.getCurrentMIDlet() instanceof WeaponsOfMassConstruction_240X400_TS);
		assertEquals(3, RecordStorage.level);
	}
}
