/*
 * Builds the screens and the repaint thread when the MIDlet is created, and starts them on the
 * first startApp. Forms and canvases reach one another through this object's fields.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class WeaponsOfMassConstruction_240X400_TS extends MIDlet {
	Display display = Display.getDisplay(this);
	GameCanvas menuCanvas = new GameCanvas(this);// the menu screens
	private RepaintThread repaintThread;// thread that calls repaint
	TruckGameCanvas gameCanvas;// the canvas where the game is played
	ScoreSubmitForm scoreForm;
	InfoScreen infoScreen;
	TopScoreForm topScoreForm;
	String nick,email, country;
	private boolean started;
	
	Image logo;

	public WeaponsOfMassConstruction_240X400_TS() {
		menuCanvas.setFullScreenMode(true);
		repaintThread = new RepaintThread(this);
		gameCanvas = new TruckGameCanvas(this);
		gameCanvas.setFullScreenMode(true);

	}

	public void startApp() {
		// startApp runs again after every resume, and a thread can be started only once, so the
		// setup is guarded.
		if (!started) {
		try {
			logo=Image.createImage("/logo.png");
		} catch (Exception e) {
			System.out.println("Exception Logo");
		}
		
		repaintThread.start();
		display.setCurrent(menuCanvas);
		RecordStorage.loadLevel();
		started=true;
	}

	}

	public void pauseApp() {
		
	}

	public void destroyApp(boolean unconditional) {
		
	}
}
