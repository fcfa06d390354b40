/*
 * Tracks which score host to use and starts the threads that submit a time or fetch best times.
 * hostIndex stays -1 until first use. With several hosts it starts at a random entry, and
 * rotateHost steps to the next one, wrapping around.
 */
package com.sytevan.gr8puzzle008;

import android.content.Context;

import java.util.Random;

public class ScoreServer {
   static ScoreServer instance;
   /**
    * TimesFetcher sets this after its first submit and then submits no more times for the life of
    * the process.
    */
   static boolean recorded = false;
   
   // The system property scores.host points the game at another score server.
   private static final String[] hosts = { System.getProperty("scores.host", "http://scores.example") };
   private static int hostIndex = -1;

   public static ScoreServer getInstance(Context context) {
      if (instance == null)
         instance = new ScoreServer();
      return instance;
   }

   static String getCurrentHost() {
      String server;

      if (hosts.length == 1) {
         hostIndex = 0;
         server = hosts[hostIndex];
      } else {
         if (hostIndex == -1) {
            Random random = new Random();
            hostIndex = random.nextInt(hosts.length);
         }
         server = hosts[hostIndex];
      }

      return server;
   }

   static void rotateHost() {
      if (hostIndex == -1) {
         Random random = new Random();
         hostIndex = random.nextInt(hosts.length);
      }
      hostIndex = (hostIndex + 1) % hosts.length;
   }

   void fetchBestTimes() {
      new TimesFetcher(this).start();
   }

   void submitTime(int level, int challenge, int time) {
      new RecordTimeThread(this, level, challenge, time).start();
   }
}
