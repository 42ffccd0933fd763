import static org.junit.Assert.assertNotSame;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

	@Test
	public void exitFromTheMenuEndsTheMidlet() throws Exception {
		Phone p = Phone.atMenu();
		// One step up wraps from the first row to the last, Exit, and fires it.
		p.choose(Canvas.UP, 1);
		// The host has ended the MIDlet and shows its launcher.
		assertNotSame(p.midlet, MIDletBridge.getCurrentMIDlet());
	}
}
