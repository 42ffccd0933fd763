/*
 * Collects a nick, an optional e-mail and a country, then sends them with the last score to an
 * online scoreboard. OK checks the two starred fields, copies the values into the game and starts
 * a thread on this form, so the blocking HTTP request stays off the event thread. That thread
 * replaces the fields with a summary and sends the request. On success it returns to the menu; on
 * failure the form stays up showing "Connection Failed", and since OK was removed, only Cancel and
 * Privacy remain.
 */
import java.io.UnsupportedEncodingException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

final class ScoreSubmitForm extends Form implements Runnable, CommandListener {
	private WeaponsOfMassConstruction_240X400_TS game;
	private TextField nickField, emailField, countryField;
	private Command okCommand, cancelCommand, privacyCommand;
	private Thread t;
	private HttpConnection c;
	private Alert alert;

	ScoreSubmitForm(WeaponsOfMassConstruction_240X400_TS game) {

		super("Global Scorecard");
		this.game = game;
		alert = new Alert("Global Scorecard");
		alert.setString("Please enter mandatory fields marked with '*'.");
		alert.setType(AlertType.ERROR);
		alert.setTimeout(1000);

		nickField = new TextField("* Enter your nick:", "", 10, TextField.ANY);
		emailField = new TextField("Enter your e-mail address:", "", 50,
				TextField.EMAILADDR);
		countryField = new TextField("* Enter your Country:", "", 30,
				TextField.ANY);

		okCommand = new Command("OK", Command.OK, 1);
		cancelCommand = new Command("Cancel", Command.CANCEL, 2);
		privacyCommand = new Command("Privacy", Command.OK, 3);
		append(nickField);
		append(emailField);
		append(countryField);

		addCommand(okCommand);
		addCommand(cancelCommand);
		addCommand(privacyCommand);
		setCommandListener(this);

	}

	public final void commandAction(Command c, Displayable d) {
		if (c == okCommand) {

			// E-mail may be left empty; nick and country may not.
			if (nickField.getString().equals("")
					|| countryField.getString().equals("")) {
				game.display.setCurrent(alert, this);

			} else {

				// The values are copied into the game before the send, so they stay there even if
				// the send fails.
				game.nick = nickField.getString();
				game.email = emailField.getString();
				game.country = countryField.getString();

				t = new Thread(this);
				t.start();
				// Removing OK stops a second press from starting another send while this one runs.
				removeCommand(okCommand);

			}
		} else if (c == cancelCommand) {

			// After Cancel or a successful send the fields are null, so this form's OK path and
			// run cannot be used again.
			okCommand = null;
			cancelCommand = null;
			nickField = null;
			emailField = null;
			countryField = null;

			game.menuCanvas.screenState = "menu";
			game.menuCanvas.selectedIndex = 0;
			game.display.setCurrent(game.menuCanvas);
		} else if (c == privacyCommand) {
			try {
				game.platformRequest("http://publisher.example/games/Privacy_Policy.txt");
				return;

			} catch (Exception e) {

			}
		}

	}

	/**
	 * Percent-encodes a value for use in a URL query string.
	 */
	private static String urlEncode(String value)
			throws UnsupportedEncodingException {
		String hex = "0123456789ABCDEF";
		byte[] bytes = value.getBytes("UTF-8");
		StringBuffer sb = new StringBuffer();
		for (int k = 0; k < bytes.length; k++) {
			// Masking turns the signed byte into 0-255, so both hex lookups get 0-15: '/' (0x2F)
			// becomes %2F, and 'é' becomes %C3%A9.
			int ch = bytes[k] & 0xFF;
			if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z')
					|| (ch >= '0' && ch <= '9') || ch == '-' || ch == '_'
					|| ch == '.') {
				sb.append((char) ch);
			} else {
				sb.append('%');
				sb.append(hex.charAt(ch >> 4));
				sb.append(hex.charAt(ch & 0xF));
			}
		}
		return sb.toString();
	}

	public final void run() {
		try {
			System.out.println(this.size());
			// Deleting from the end empties the form before the summary is added.
			while (this.size() > 0) {
				this.delete(this.size() - 1);
			}
			this.append("\nsubmitting your score...");

			this.append("\nNick " + nickField.getString() + "\nScore "
					+ game.gameCanvas.lastScore + "\ne-mail Address "
					+ emailField.getString() + "\nCountry "
					+ countryField.getString() + "\n");

			// Spaces in the nick become underscores before encoding; the score goes in as a plain
			// number.
			c = (HttpConnection) Connector
					.open("http://scores.example/backend/scoresubmission.asp?game=WeaponsOfMassConstruction&name="
							+ urlEncode(nickField.getString().replace(' ', '_'))
							+ "&score="
							+ game.gameCanvas.lastScore
							+ "&series=M3&email="
							+ urlEncode(emailField.getString())
							+ "&country="
							+ urlEncode(countryField.getString()));
			
			System.out.println("Connection accepted " + c);
			// Asking for the response code makes the request actually go out, and throws when the
			// connection fails; the response body itself is not read.
			c.getResponseCode();

			while (this.size() > 0) {
				this.delete(this.size() - 1);
			}

			this.removeCommand(okCommand);
			okCommand = null;
			cancelCommand = null;
			nickField = null;
			emailField = null;
			countryField = null;

			game.menuCanvas.screenState = "menu";
			game.display.setCurrent(game.menuCanvas);

		} catch (Exception e) {
			System.out.println("Exception caught " + e);
			e.printStackTrace();
			while (this.size() > 0) {
				this.delete(this.size() - 1);
			}
			this.append("Connection Failed\n");

		} finally {
			// The connection opened above is closed on both outcomes.
			if (c != null) {
				try {
					c.close();
				} catch (Exception e) {
				}
			}

		}
	}

}
