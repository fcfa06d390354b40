/*
 * Opens the private "storedgame" file for BinaryFileIO. Reading consumes the leading format
 * version int, so later reads start after it.
 */
package com.sytevan.gr8puzzle008;

import android.content.Context;

import java.io.IOException;

public class StoredGameFile extends BinaryFileIO {
	Context context;
	private int formatVersion;		

	boolean openStoredGameForWriting(Context context) {
		boolean result = false;
		try {
			this.context = context;
			// Returns false on IOException instead of throwing.
			output = context.openFileOutput("storedgame", Context.MODE_PRIVATE);
			result = true;
		} catch (IOException e) {
			// do nothing
		}
		return result;
	}
	
	boolean openStoredGameForReading(Context context) {
		boolean result = false;
		try {
			this.context = context;
			input = context.openFileInput("storedgame");
			// The first int of the file is read at open time and kept in formatVersion.
			formatVersion = readInt();
			result = true;
		} catch (IOException e) {
			// do nothing
		}
		return result;
	}

	Context getStoredContext() {
		return context;
	}

	public int getFormatVersion() {
		return formatVersion;
	}

	void setPendingPoints(int points) {
		// Reads and writes use the stream's current position, so getPendingPoints must come at the
		// same point in the read sequence as setPendingPoints did when writing.
		writeInt(points);
	}

	int getPendingPoints() {
		return readInt();
	}
}
