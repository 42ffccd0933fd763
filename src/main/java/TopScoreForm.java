/*
 * Asks for a name for a new top score and saves it into the local table. OK with a name puts the
 * last score into the bottom slot and saves, which re-sorts the table. Cancel and a save both
 * return to the menu; a failed save passes through an alert first.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

final class TopScoreForm extends Form implements CommandListener {
	private WeaponsOfMassConstruction_240X400_TS game;
	private TextField nameField;
	private Command okCommand, cancelCommand, privacyCommand;
	private Alert alert;

	TopScoreForm(WeaponsOfMassConstruction_240X400_TS game) {

		super("Top Score");
		this.game = game;
		alert = new Alert("Top Score");
		alert.setString("Please enter your name.");
		alert.setType(AlertType.ERROR);
		alert.setTimeout(1000);

		nameField = new TextField("Enter your name", "", 8, TextField.ANY);

		okCommand = new Command("OK", Command.OK, 1);
		cancelCommand = new Command("Cancel", Command.CANCEL, 2);
		privacyCommand = new Command("Privacy", Command.OK, 3);
		append(nameField);

		addCommand(okCommand);
		addCommand(cancelCommand);
		addCommand(privacyCommand);
		setCommandListener(this);

	}

	public final void commandAction(Command c, Displayable d) {
		if (c == okCommand) {

			if (nameField.getString().equals("")) {
				game.display.setCurrent(alert, this);

			} else {

				// Slot 5 holds the lowest score after the sort in saveScores. With {90, 80, 70,
				// 60, 50, 40} and a score of 75, the save gives {90, 80, 75, 70, 60, 50}, and 40
				// is dropped.
				RecordStorage.scores[5] = game.gameCanvas.lastScore;
				RecordStorage.names[5] = nameField.getString();

				boolean saved = RecordStorage.saveScores(RecordStorage.names,
						RecordStorage.scores);

				nameField = null;
				okCommand = null;

				// A failed save is told on the way back to the menu.
				if (saved)
					game.display.setCurrent(game.menuCanvas);
				else {
					// The error alert is reused with new text and leads to the menu when it
					// closes.
					alert.setString("Your score could not be saved.");
					game.display.setCurrent(alert, game.menuCanvas);
				}
				game.menuCanvas.screenState = "menu";
				game.menuCanvas.selectedIndex = 0;
			}
		} else if (c == cancelCommand) {

			okCommand = null;
			cancelCommand = null;
			nameField = null;

			game.menuCanvas.screenState = "menu";
			game.menuCanvas.selectedIndex = 0;
			game.display.setCurrent(game.menuCanvas);
		} else if (c == privacyCommand){
			
			try {
				game.platformRequest("http://publisher.example/games/Privacy_Policy.txt");
				return;

			} catch (Exception e) {

			}
			
		}

	}

}
