import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts the MIDlet in MicroEmulator's headless mode, in this JVM. The host paints
 * the current canvas whenever the game's repaint thread asks; keys, taps and commands go through
 * the host's display, which serves them on its event thread between frames, as on a phone.
 */
final class Phone {
	static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, STAR = 42;

	final WeaponsOfMassConstruction_240X400_TS midlet;
	final GameCanvas menu;
	final TruckGameCanvas game;
	final DisplayAccess host;

	private Phone(String... hostArgs) {
		// Four fixed options, then the caller's, then the MIDlet class last: hence length + 5.
		String[] args = new String[hostArgs.length + 5];
		// Record stores live in memory, so they last as long as this JVM and its host.
		args[0] = "--rms";
		args[1] = "memory";
		// The system class loader lets tests read and set the same static fields the MIDlet uses,
		// such as RecordStorage.
		args[2] = "--appclassloader";
		args[3] = "system";
		System.arraycopy(hostArgs, 0, args, 4, hostArgs.length);
		args[args.length - 1] = "WeaponsOfMassConstruction_240X400_TS";
		Headless.main(args);
		// Relies on Headless.main having started the MIDlet before it returns.
		midlet = (WeaponsOfMassConstruction_240X400_TS) MIDletBridge.getCurrentMIDlet();
		menu = midlet.menuCanvas;
		game = midlet.gameCanvas;
		host = MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	static Phone start(String... hostArgs) {
		return new Phone(hostArgs);
	}

	/** Loading bar and intro, as a player sees them, then FIRE to the settled main menu. */
	static Phone atMenu() throws Exception {
		Phone p = start();
		p.until(() -> p.menu.screenState.equals("intro"));
		// Waits for the music and truck resources so later steps do not race the loading.
		p.until(() -> field(p.menu, "music") != null && field(p.game, "dgTruck") != null);
		p.press(Canvas.FIRE);
		p.until(() -> p.menu.screenState.equals("menu"));
		p.settle();
		return p;
	}

	/** From the settled main menu: Start Game, skip the story, choose the first machine. */
	void toLevelList() throws Exception {
		press(Canvas.FIRE);
		// FIRE skips the story only after the animation passes step 9; the next FIRE skips the
		// text, the last one picks the first machine.
		until(() -> menu.animStep > 9);
		press(Canvas.FIRE);
		press(Canvas.FIRE);
		until(() -> menu.screenState.equals("levelselection"));
		settle();
	}

	/** From the settled main menu to a match on Level 1. */
	void startMatch() throws Exception {
		toLevelList();
		press(Canvas.FIRE);
		waitFor(game);
	}

	boolean fired() throws Exception {
		// The field is private, so it is read by reflection.
		return (Boolean) field(game, "fired");
	}

	/** FIRE until the serve is thrown (a first FIRE may only stop the camera's pan). */
	void serve() throws Exception {
		while (!fired()) {
			press(Canvas.FIRE);
			Thread.sleep(100);
		}
	}

	/** Serves, puts the stone down at field x (the net is at 168) and waits for the next serve. */
	void land(int x) throws Exception {
		serve();
		onHost(() -> {
			game.shotX = x;
			game.shotY = 300;
		});
		until(() -> !fired());
	}

	/** Waits until the menu's trolley and selection bar have reached the selected row. */
	void settle() throws Exception {
		// 136 is the trolley's resting x; both conditions must hold before a key moves the
		// selection.
		until(() -> menu.menuSlideX >= 136 && (Boolean) field(menu, "selectionReady"));
	}

	/** Moves the menu's selection by gameAction rows times, then FIRE on the settled row. */
	void choose(int gameAction, int rows) throws Exception {
		for (int i = 0; i < rows; i++) {
			settle();
			press(gameAction);
		}
		settle();
		press(Canvas.FIRE);
	}

	void press(int gameAction) throws Exception {
		// The menu canvas's key code for the action is used on every canvas.
		key(menu.getKeyCode(gameAction));
	}

	/** Sends the key to the current canvas and waits until the host has served it. */
	void key(int code) throws Exception {
		host.keyPressed(code);
		host.keyReleased(code);
		// An empty task queued after the key finishes only once the host has served the key.
		onHost(() -> {
		});
	}

	void tap(int x, int y) throws Exception {
		host.pointerPressed(x, y);
		host.pointerReleased(x, y);
		onHost(() -> {
		});
	}

	/**
	 * Runs r on the host's event thread, between two frames, and waits for it (or for the end of
	 * the MIDlet, after which its display serves nothing more).
	 */
	void onHost(Runnable r) throws Exception {
		boolean[] done = new boolean[1];
		midlet.display.callSerially(() -> {
			r.run();
			done[0] = true;
		});
		// Stops waiting when the MIDlet has ended; otherwise an exit would time out here.
		until(() -> done[0] || MIDletBridge.getCurrentMIDlet() != midlet);
	}

	interface Condition {
		boolean holds() throws Exception;
	}

	/** Waits up to 30 seconds for c, and fails the test if it never holds. */
	void until(Condition c) throws Exception {
		// Polls every 10 ms.
		for (long end = System.currentTimeMillis() + 30000; !c.holds(); Thread.sleep(10)) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out in " + menu.screenState);
		}
	}

	/** Waits the time that n frames take at most, while the repaint thread runs. */
	static void frames(int n) throws InterruptedException {
		// 60 ms per frame is taken as the upper bound.
		Thread.sleep(n * 60L);
	}

	void waitFor(Displayable d) throws Exception {
		until(() -> midlet.display.getCurrent() == d);
	}

	/** Fires the command labelled label on d, as the host does when its soft key is pressed. */
	void command(Displayable d, String label) throws Exception {
		// getCommands is not public, hence reflection.
		Method m = Displayable.class.getDeclaredMethod("getCommands");
		m.setAccessible(true);
		Vector<?> commands = (Vector<?>) m.invoke(d);
		for (int i = 0; i < commands.size(); i++) {
			Command c = (Command) commands.elementAt(i);
			if (c.getLabel().equals(label)) {
				// Runs on the host thread, as a soft key would.
				onHost(() -> host.commandAction(c, d));
				return;
			}
		}
		throw new AssertionError("no command " + label);
	}

	static Object field(Object owner, String name) throws Exception {
		// A Class as owner reads a static field.
		Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner instanceof Class ? null : owner);
	}
}
