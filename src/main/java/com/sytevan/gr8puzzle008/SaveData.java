/*
 * Holds progress values and a flags array and persists them through ProgressFileStorage as a
 * stream of ints. The stream is the format version, the app version code, the flag count and
 * flags, then each jagged level with its length first. Values are XOR-masked with a Random seeded
 * by the version code, and load replays that sequence. Both sides must therefore call nextInt in
 * the same order. Failures are swallowed, and load reports them by returning false.
 */
package com.sytevan.gr8puzzle008;

import android.content.Context;

import java.util.Random;

/**
 * Progress values indexed as [type][difficulty][level]. Arrays grow on write, and reads past the
 * end return 0.
 */
public class SaveData {
	/**
	 * Six slots that default to 1. load replaces the array only when the file holds more flags;
	 * otherwise slots past the read count keep their current values.
	 */
	int[] flags = new int[] { 1, 1, 1, 1,1,1 };
	long[][][] values;

	/**
	 * Starts with 2 types of 3 difficulties each, with one level slot per difficulty.
	 */
	SaveData() {
		values = new long[2][][];
		for (int i = 0; i < values.length; i++) {
			values[i] = new long[3][];
			for (int j = 0; j < 3; j++) {
				values[i][j] = new long[1];
			}
		}
	}

	/**
	 * Checks each dimension in turn, so getValue(5,0,0) on the initial arrays returns 0 instead of
	 * throwing.
	 */
	long getValue(int type, int difficulty, int level) {
		if (values.length > type && values[type] != null
				&& values[type].length > difficulty
				&& values[type][difficulty] != null
				&& values[type][difficulty].length > level)
			return values[type][difficulty][level];
		return 0;

	}

	/**
	 * Grows only the dimensions that are too short and keeps existing rows by reference. Tracing
	 * setValue(3,4,7,v) on the initial arrays: types grow to 4, and types 2 and 3 get three
	 * one-slot rows. Type 3 then grows to 5 difficulties, with new rows 3 and 4 sized 8. Row 4
	 * already holds index 7, so the value is stored without growing further.
	 */
	void setValue(int type, int difficulty, int level, long value) {
		if (values.length > type && values[type].length > difficulty
				&& values[type][difficulty].length > level)
			values[type][difficulty][level] = value;
		else {
			if (values.length <= type) {
				long[][][] tmp = values;
				values = new long[type + 1][][];
				for (int i = 0; i < tmp.length; i++) {
					values[i] = tmp[i];
				}

				for (int i = tmp.length; i <= type; i++) {
					values[i] = new long[3][];

					for (int j = 0; j < values[i].length; j++) {
						values[i][j] = new long[1];
					}
				}

			}

			if (values[type].length <= difficulty) {
				long[][] tmp = values[type];
				values[type] = new long[difficulty + 1][];

				for (int i = 0; i < tmp.length; i++) {
					values[type][i] = tmp[i];
				}

				for (int i = tmp.length; i <= difficulty; i++) {
					// Newly created difficulty rows get level+1 slots, so the check below does not
					// need to grow them again.
					this.values[type][i] = new long[level + 1];
				}

			}

			if (values[type][difficulty].length <= level) {
				long[] tmp = values[type][difficulty];
				this.values[type][difficulty] = new long[level + 1];
				for (int i = 0; i < tmp.length; i++) {
					this.values[type][difficulty][i] = tmp[i];
				}

			}

			this.values[type][difficulty][level] = value;

		}
	}

	void save(Context c) {
		try {
			ProgressFileStorage pfs = new ProgressFileStorage();

			if (pfs.openProgressForWriting(c)) {
				// Version 5 writes versionCode. Each value is XORed with a Random sequence seeded
				// by that code, so load must read values in exactly this order.
				final int version = 5;
				final int versionCode = PackageInfoHelper.getVersionCode(c);
				pfs.writeInt(version);
				pfs.writeInt(versionCode);
				// Seeded with the same version code just written, which load reads back as its
				// seed.
				Random r = new Random(PackageInfoHelper.getVersionCode(c));

				pfs.writeInt(flags.length);

				for (int i = 0; i < flags.length; i++)
					pfs.writeInt(flags[i]);

				pfs.writeInt(values.length);
				for (int i = 0; i < values.length; i++) {
					pfs.writeInt(values[i].length);
					for (int j = 0; j < values[i].length; j++) {
						pfs.writeInt(values[i][j].length);

						for (int k = 0; k < values[i][j].length; k++)
							pfs.writeInt(((int) values[i][j][k]) ^ r.nextInt());
					}
				}
			}

		} catch (Throwable e) {

		}
	}

	boolean load(Context c) {
		try {
			ProgressFileStorage pfs = new ProgressFileStorage();

			if (pfs.openProgressForReading(c)) {
				// Files newer than format 5 are rejected. Older files have no version code, so the
				// seed stays 0 and values are read without unmasking.
				int version = pfs.readInt();
				if (version > 5)
					return false;
				int versionCode = 0;

				if (version >= 5)
					versionCode = pfs.readInt();
				
				Random r = new Random(versionCode);

				int nflags = pfs.readInt();
				
				if(nflags>flags.length)
					flags = new int[nflags];

				for (int i = 0; i < nflags; i++) {
					int val = pfs.readInt();
					if (i < nflags)
						flags[i] = val;
				}

				int valuesLength = pfs.readInt();

				// values is replaced before reading, so an exception partway through leaves it
				// partly filled while load returns false.
				values = new long[valuesLength][][];
				for (int i = 0; i < valuesLength; i++) {
					values[i] = new long[pfs.readInt()][];
					for (int j = 0; j < values[i].length; j++) {
						values[i][j] = new long[pfs.readInt()];
						for (int k = 0; k < values[i][j].length; k++) {
							values[i][j][k] = pfs.readInt();
							// Masked values are unmasked and clamped to at least 0. In unmasked
							// files, any value under 3000 is read as 0.
							if (versionCode > 0) {
								values[i][j][k] ^= r.nextInt();
								values[i][j][k] = Math.max(0, values[i][j][k]);
							}
							else
							{
								if(values[i][j][k] < 3000)
									values[i][j][k] = 0;
							}
						}
					}
				}

				return true;

			}

		} catch (Throwable e) {

		}
		return false;
	}

}
