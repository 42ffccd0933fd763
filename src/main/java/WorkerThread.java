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
		if (pendingValue != 0) return false;
		pendingValue = val;
		notify();
		return true;
	}

}
