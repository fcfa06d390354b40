/*
 * Callback a button calls with its id after a short click or a long hold.
 */
package com.sytevan.gr8puzzle008;

interface ButtonListener {
	public void onClick(int id);
	public void onLongClick(int id);
}
