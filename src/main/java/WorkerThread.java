import javax.microedition.media.Manager;

/**
 * Holds a single pending int that must be taken before another can be posted.
 */
final class WorkerThread extends Thread {
	private boolean running;
	private int pendingValue;
	private WeaponsOfMassConstruction_240X400_TS game;
	private final GameCanvas menuCanvas;

	public WorkerThread(GameCanvas gamecanvas,WeaponsOfMassConstruction_240X400_TS game) {

		menuCanvas = gamecanvas;
		running = false;
		this.game = game;
	}

	public final synchronized boolean postValue(int val) {
		// Zero means the slot is empty, so a zero value cannot be posted and a second post is
		// refused until the first is consumed.
		if (pendingValue != 0 || val == 0) return false;
		pendingValue = val;
		notify();
		return true;
	}

	/**
	 * Waits for a posted value, empties the slot so the next post is accepted, and plays that
	 * effect as a short tone while sound is on.
	 */
	public final void run() {
		running = true;
		while (running) {
			int val;
			synchronized (this) {
				while (pendingValue == 0) {
					try {
						wait();
					} catch (InterruptedException e) {
						System.out.println("Exception caught " + e);
					}
				}
				val = pendingValue;
				pendingValue = 0;
			}
			if (TruckGameCanvas.soundOn) {
				try {
					// The posted number sets the note, so each effect sounds different.
					Manager.playTone(60 + val * 4, 100, 100);
				} catch (Exception e) {
					System.out.println("Exception caught " + e);
				}
			}
		}
	}

}
