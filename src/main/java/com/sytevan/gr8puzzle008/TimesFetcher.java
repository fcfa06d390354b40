/*
 * Background thread that downloads best times for every difficulty and for levels up to the
 * player's maximum, and merges them into the local progress store. The reply is read as a stream
 * of decimal numbers, one per difficulty and level in order, and each merged value is written to
 * slot 1. On any exception it moves the score server to the next host, leaving the levels already
 * merged as they are.
 */
package com.sytevan.gr8puzzle008;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

class TimesFetcher extends Thread {
	final ScoreServer server;

	TimesFetcher(ScoreServer server) {
		super();
		this.server = server;
	}

	private synchronized void fetchTimes() {
		try {
			String url = ScoreServer.getCurrentHost() + "/games/gettime2.php";
			DefaultHttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost(url);

			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			LevelProgressManager progressManager = LevelProgressManager.peekInstance();
			int maxLevel = progressManager.getMaxLevel();
			int maxDifficultyForRequest = 2;

			pairs.add(new BasicNameValuePair("game", "gr8puzzle008" + progressManager.getFileSuffix()));
			pairs.add(new BasicNameValuePair("maxDifficulty", String.format("%d", maxDifficultyForRequest)));
			pairs.add(new BasicNameValuePair("maxLevel", String.format("%d", maxLevel)));
			pairs.add(new BasicNameValuePair("version", String.format("%d", 100)));

			post.setEntity(new UrlEncodedFormEntity(pairs));
			HttpResponse response = client.execute(post);

			String text = EntityUtils.toString(response.getEntity());
			ByteArrayInputStream byteStream = new ByteArrayInputStream(text.getBytes("UTF-8"));

			for (int difficulty = 0; difficulty < 3; difficulty++) {
				for (int level = 1; level <= maxLevel; level++) {
					// A missing or malformed entry reads as 0, which the merge treats as no server
					// time.
					int serverRecord = readNumber(byteStream);
					long currentRecord = progressManager.progress.getValue(1, difficulty, level);
					long currentScore = progressManager.progress.getValue(0, difficulty, level);

					// Keeps the smallest non-zero of the server time and slots 1 and 0, then
					// zeroes anything under 1000. For example, server 4000, slot 1 4500 and slot 0
					// 5000 give 4000.
					long realRecord = serverRecord;
					if (realRecord != 0) {
						if (currentRecord > 0)
							realRecord = Math.min(realRecord, currentRecord);
					} else
						realRecord = currentRecord;

					if (realRecord == 0)
						realRecord = currentScore;
					else if (currentScore > 0)
						realRecord = Math.min(realRecord, currentScore);

					if (realRecord < 1000)
						realRecord = 0;

					// When the local score alone is best, it is submitted, but only once per
					// process, because recorded stays true afterwards.
					if ((realRecord > 0) && (realRecord == currentScore) && (realRecord != serverRecord)
							&& ScoreServer.recorded == false) {
						ScoreServer.instance.submitTime(difficulty, level, (int) realRecord);
						ScoreServer.recorded = true;
						progressManager.progress.setValue(1, difficulty, level, realRecord);
					} else
						progressManager.progress.setValue(1, difficulty, level, realRecord);
				}
			}
		} catch (Exception e) {
			ScoreServer.rotateHost();
		}
	}

	int readNumber(InputStream stream) {
		int result = 0;
		try {
			for (;;) {
				// Reads digits until any other byte or the end of the stream, so the separator
				// after a number is consumed and an empty field yields 0.
				int code = stream.read();

				if (code >= 48 && code <= 57) {
					result = result * 10 + (code - '0');
				} else
					break;
			}
		} catch (IOException e) {
		}

		return result;
	}

	@Override
	public void run() {
		fetchTimes();
	}
}
