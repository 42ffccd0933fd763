/*
 * Keeps the six-entry high-score table and the level reached in two record stores, each holding a
 * single record. Scores are sorted highest first, with the names moving alongside, and then
 * written as score-then-name pairs. Loading reads the same pairs back into the given arrays. The
 * level is one int in its own store and is read into the static level at startup. The stream and
 * buffer fields are shared by all methods and rebuilt on each call.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public final class RecordStorage {

	private static ByteArrayInputStream byteIn;
	private static ByteArrayOutputStream byteOut;
	private static DataInputStream dataIn;
	private static DataOutputStream dataOut;

	/**
	 * Defaults that stay in place until loadScores finds a saved table; TopScoreForm writes a new
	 * entry into the last slot.
	 */
	static String[] names = { "A", "B", "C", "D", "E", "F" };
	static int[] scores = { 0,0,0,0,0,0 };
	private static RecordStore r;
	private static RecordStore rLevel;
	private static byte[] temp;

	static int level = 1;

	private static void sortScores(String[] names, int[] scores) {
		// sorting scores of the ended game
		int tempScore;
		String tempName;
		// Swaps whenever a later score is higher, so the table ends highest first: {5, 9, 0}
		// becomes {9, 5, 0}. Equal scores are never swapped.
		for (int i = 0; i < scores.length - 1; i++) {
			for (int j = i + 1; j < scores.length; j++) {
				if (scores[i] < scores[j]) {
					tempScore = scores[i];
					scores[i] = scores[j];
					scores[j] = tempScore;
					tempName = names[i];
					names[i] = names[j];
					names[j] = tempName;
				}
			}
		}// sorting ends
	}

	/**
	 * Sorts the caller's arrays in place before writing, so memory and storage stay in the same
	 * order. Tells whether the table was written.
	 */
	static boolean saveScores(String[] names, int[] scores) {
		try {
			r = RecordStore.openRecordStore("womc", true);

			byteOut = new ByteArrayOutputStream();
			dataOut = new DataOutputStream(byteOut);

			sortScores(names, scores);

			for (int i = 0; i < names.length; i++) {

				dataOut.writeInt(scores[i]);
				dataOut.writeUTF(names[i]);

			}
			temp = byteOut.toByteArray();

			// The table lives in record 1: the first save adds it, and later saves overwrite it.
			if (r.getNumRecords() > 0)
				r.setRecord(1, temp, 0, temp.length);
			else
				r.addRecord(temp, 0, temp.length);

			r.closeRecordStore();
			dataOut = null;
			byteOut = null;
			return true;

		} catch (Exception e) {
			System.out.println("Exception caught " + e);
			// A failed write still closes the store it opened.
			try {r.closeRecordStore();} catch (Exception ce) {}
			return false;

		}
	}

	static void loadScores(String[] names, int[] scores) {

		try {
			r = RecordStore.openRecordStore("womc", true);

			if (r.getNumRecords() > 0) {

				temp = r.getRecord(1);

				byteIn = new ByteArrayInputStream(temp);
				dataIn = new DataInputStream(byteIn);

				// Reads as many pairs as the arrays hold. A shorter record throws partway through,
				// and the entries read before that point have already been replaced.
				for (int i = 0; i < names.length; i++) {
					scores[i] = dataIn.readInt();
					names[i] = dataIn.readUTF();
				}
				dataIn = null;
				byteIn = null;
			}
			r.closeRecordStore();

		} catch (Exception e) {
			System.out.println("Exception caught " + e);

		}

	}

	static void saveLevel() {

		try {
			rLevel = RecordStore.openRecordStore("womclevel", true);

			byteOut = new ByteArrayOutputStream();
			dataOut = new DataOutputStream(byteOut);

			dataOut.writeInt(level);

			temp = byteOut.toByteArray();

			if (rLevel.getNumRecords() > 0)
				rLevel.setRecord(1, temp, 0, temp.length);
			else
				rLevel.addRecord(temp, 0, temp.length);

			rLevel.closeRecordStore();
			dataOut = null;
			byteOut = null;

		} catch (Exception e) {
			System.out.println("Exception caught " + e);
			// A failed write still closes the store it opened.
			try {rLevel.closeRecordStore();} catch (Exception ce) {}

		}
	}

	static void loadLevel() {

		try {
			rLevel = RecordStore.openRecordStore("womclevel", true);

			// With nothing saved yet, level keeps its current value, which is 1 at start.
			if (rLevel.getNumRecords() > 0) {

				temp = rLevel.getRecord(1);

				byteIn = new ByteArrayInputStream(temp);
				dataIn = new DataInputStream(byteIn);

				level = dataIn.readInt();

				dataIn = null;
				byteIn = null;
			}
			rLevel.closeRecordStore();

		} catch (Exception e) {
			System.out.println("Exception caught " + e);

		}

	}

}
