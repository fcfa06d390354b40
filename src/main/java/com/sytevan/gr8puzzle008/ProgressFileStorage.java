/*
 * Opens the level progress data file for BinaryFileIO. It tries a Puzzle folder on external
 * storage first, then an app-private file of the same name, and returns false only when both
 * attempts fail. The file name includes LevelProgressManager's suffix, so peekInstance must
 * already return an instance.
 */
package com.sytevan.gr8puzzle008;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ProgressFileStorage extends BinaryFileIO {
	Context context;

	boolean openProgressForWriting(Context context) {
		boolean result = true;
		try {
			this.context = context;
			String androidPath = Environment.getExternalStorageDirectory().getPath() + "/Puzzle";
			// Creates the folder if needed. If the external file cannot be opened,
			// FileNotFoundException (an IOException) sends control to the private-file attempt.
			new File(androidPath).mkdirs();
			output = new FileOutputStream(androidPath + "/progressgr8puzzle008" + LevelProgressManager.peekInstance().getFileSuffix() + ".dat");
			if (output != null)
				return result;
		} catch (IOException e) {
			// do nothing
		}
		try {
			// Runs only when the external attempt threw before output was assigned.
			if (output == null) {
				output = context.openFileOutput("progressgr8puzzle008" + LevelProgressManager.peekInstance().getFileSuffix() + ".dat", Context.MODE_PRIVATE);
				if (output != null)
					return result;
			}
		} catch (IOException e) {
			// do nothing
		}
		
		result = false;
		return result;
	}
	
	boolean openProgressForReading(Context context) {
		boolean result = true;
		try {
			this.context = context;
			String androidPath = Environment.getExternalStorageDirectory().getPath() + "/Puzzle";
			// No folder is created for reading. If the external file is absent, the read falls
			// back to private storage.
			input = new FileInputStream(androidPath + "/progressgr8puzzle008" + LevelProgressManager.peekInstance().getFileSuffix() + ".dat");
			if (input != null)
				return result;
		} catch (IOException e) {
			// do nothing
		}
		try {
			if (input == null) {
				input = context.openFileInput("progressgr8puzzle008" + LevelProgressManager.peekInstance().getFileSuffix() + ".dat");
				if (input != null)
					return result;
			}
		} catch (IOException e) {
			// do nothing
		}
		result = false;
		return result;
	}
}
