/**
 * Drives redraws: every 60 ms it asks whichever of the menu or game canvas is current to repaint,
 * leaves other screens alone, and keeps looping after printing any exception.
 */
final class RepaintThread extends Thread {

	private WeaponsOfMassConstruction_240X400_TS game;

	RepaintThread(WeaponsOfMassConstruction_240X400_TS game) {
		this.game = game;
	}

	public final void run() {
		for (;;) {

			try {
				if (game.display.getCurrent() == game.menuCanvas)
					game.menuCanvas.repaint();
				else if (game.display.getCurrent() == game.gameCanvas) {
					game.gameCanvas.repaint();

				}
				Thread.sleep(60);
			} catch (Exception e) {
				System.out.println("Exception caught " + e);
			}
		}
	}
}
