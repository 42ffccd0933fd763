/*
 * Taps the sound screen's left and right zones and reads the private static volume by reflection:
 * volume moves in steps of 10 between 0 and 100, sound is off only at 0, and a right tap while
 * muted turns it back on.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SoundScreenTest {

	private static int volume() throws Exception {
		return (Integer) Phone.field(GameCanvas.class, "volume");
	}

	@Test
	public void theZonesLowerToMuteAndRaiseToUnmute() throws Exception {
		Phone p = Phone.atMenu();
		p.tap(120, 105 + 2 * 27 + 13);
		p.until(() -> p.menu.screenState.equals("sound"));

		// After one right tap the volume is at its top of 100, and nine left taps then bring it to
		// 10.
		p.tap(220, 100);
		assertEquals(100, volume());
		for (int i = 0; i < 9; i++)
			p.tap(20, 100);
		assertEquals(10, volume());
		assertTrue(TruckGameCanvas.soundOn);
		p.tap(20, 100);
		assertEquals(0, volume());
		assertFalse(TruckGameCanvas.soundOn);
		// Muted, the left zone does nothing; the right one unmutes and raises.
		p.tap(20, 100);
		assertEquals(0, volume());
		p.tap(220, 100);
		assertEquals(10, volume());
		assertTrue(TruckGameCanvas.soundOn);

		p.tap(200, 300);
		assertEquals("menu", p.menu.screenState);
	}
}
