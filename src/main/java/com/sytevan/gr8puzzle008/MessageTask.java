/*
 * Timer task that, when it fires, sends a message with the given code and arguments to the
 * banner's handler, so the work runs on that handler's thread.
 */
package com.sytevan.gr8puzzle008;

import android.os.Message;

import java.util.TimerTask;

class MessageTask extends TimerTask {
	final AdBannerLayout view;
	final int what;
	final int arg1;
	final int arg2;

	MessageTask(AdBannerLayout view, int what, int arg1, int arg2) {
		super();
		this.view = view;
		this.what = what;
		this.arg1 = arg1;
		this.arg2 = arg2;
	}

	public void run() {
		Message msg = Message.obtain(view.handler, what);
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		view.handler.sendMessage(msg);
	}
}
