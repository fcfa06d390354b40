/*
 * Background thread that posts one level time to the score server and then refreshes the best
 * times. The constructor XORs and mixes the inputs into the form fields. submitRecord sends them
 * and moves to the next host when the reply isn't exactly OK or the request throws.
 */
package com.sytevan.gr8puzzle008;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

class RecordTimeThread extends Thread {
	final ScoreServer server;
	
	private int level;
	private int levelCheck;
	private int scrambledTime;
	private int checksum;

	RecordTimeThread(ScoreServer server, int level, int challenge, int time) {
		super();
		this.server = server;
		this.level = level;
		this.levelCheck  = (level ^ challenge);
		this.scrambledTime = (time ^ (100));
		// Example: level 2, challenge 5 and time 12345 give levelCheck 7 and scrambledTime 12381.
		// The sum is 47 + 49 + 369 = 465, and the XOR turns it into a checksum of 437.
		this.checksum = (((level * 5) + 37) + (levelCheck * 7) + ((scrambledTime / 100) * 3)) % 1000;
		this.checksum = this.checksum ^ (100);
	}

	private synchronized void submitRecord() {
		try {
			String url = ScoreServer.getCurrentHost() + "/games/recordtime2.php";
			DefaultHttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost(url);

			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("game", "gr8puzzle008" + LevelProgressManager.peekInstance().getFileSuffix()));
			pairs.add(new BasicNameValuePair("d100", String.format("%d", this.level)));
			pairs.add(new BasicNameValuePair("l101", String.format("%d", this.levelCheck)));
			pairs.add(new BasicNameValuePair("t102", String.format("%d", this.scrambledTime)));
			pairs.add(new BasicNameValuePair("v12", String.format("%d", 100)));
			pairs.add(new BasicNameValuePair("c104", String.format("%d", this.checksum)));
			
			post.setEntity(new UrlEncodedFormEntity(pairs));
			HttpResponse response = client.execute(post);
			String text = EntityUtils.toString(response.getEntity());
			if (!text.equals("OK")) {
				ScoreServer.rotateHost();
			}

		} catch (Exception e) {
			ScoreServer.rotateHost();
		}
	}

	@Override
	public void run() {
		submitRecord();
		// The fetch runs after the submit on this same thread, whether or not the submit
		// succeeded.
		server.fetchBestTimes();
	}
}
