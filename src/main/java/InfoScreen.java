/*
 * Fetches the global scorecard over HTTP on a thread the constructor starts, so the form shows at
 * once and is filled in when the reply arrives. run reads the whole body, decodes it as UTF-8 and
 * appends it as one text item, or appends a failure line on any exception. Back returns to the
 * menu canvas.
 */
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * Shows the global scorecard, retrieved on its own thread so the network call does not block the
 * display.
 */
final class InfoScreen extends Form implements Runnable, CommandListener {
	private WeaponsOfMassConstruction_240X400_TS game;
	private Command backCommand;
	private Thread t;
	private HttpConnection c;

	InfoScreen(WeaponsOfMassConstruction_240X400_TS game) {

		super("Global Scorecard");
		this.game = game;

		backCommand = new Command("Back", Command.BACK, 1);
		addCommand(backCommand);
		setCommandListener(this);

		// Started only after the Back command and listener are set; run then appends to this form
		// from its own thread.
		t = new Thread(this);
		t.start();
	}

	public final void commandAction(Command c, Displayable d) {
		if (c == backCommand) {

			// The screen state and selection are reset before the canvas is shown, so it opens on
			// the main menu's first row.
			game.menuCanvas.screenState = "menu";
			game.menuCanvas.selectedIndex = 0;
			game.display.setCurrent(game.menuCanvas);
		}

	}

	public final void run() {
		try {
			c = (HttpConnection) Connector
					.open("http://scores.example/backend/scorecard.asp?game=WeaponsOfMassConstruction&series=M3");

			InputStream in = c.openInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			int b;
			while ((b = in.read()) != -1) {
				reply.write(b);
			}
			in.close();

			this.append(new String(reply.toByteArray(), "UTF-8"));

		} catch (Exception e) {
			System.out.println("Exception caught " + e);
			this.append("Connection Failed\n");

		} finally {
			// c stays null when open fails, so only an opened connection is closed; errors on
			// close are ignored.
			if (c != null) {
				try {
					c.close();
				} catch (Exception e) {
				}
			}

		}
	}

}
