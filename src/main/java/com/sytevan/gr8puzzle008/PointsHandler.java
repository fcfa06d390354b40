/*
 * Android Handler base that carries points events to the thread of its looper. The send methods
 * post messages, and handleMessage sends code 1 to onPointsRefreshed, 2 with arg1 to
 * onPointsChanged, 3 to a coin popup and 255 to onPointsFailed. The implicit no-argument Handler
 * constructor binds it to the looper of the thread that creates it. Subclasses supply the three
 * hooks.
 */
package com.sytevan.gr8puzzle008;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public abstract class PointsHandler extends Handler
{
	private Context context; 
	
	public PointsHandler(Context context, boolean free)
	{
		this.context = context;
	}
	
	protected abstract void onPointsRefreshed();
	protected abstract void onPointsChanged(int newTotal);
	protected abstract void onPointsFailed();
	
	public void sendPointsChanged(int points)
	{
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = points;
		sendMessage(msg);
	}
	
	public void sendShowCoins(int number)
	{
		Message msg = new Message();
		msg.what = 3;
		msg.arg1 = number;
		sendMessage(msg);
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		switch(msg.what)
		{
			case 1: //points refreshed
				onPointsRefreshed();
				break;
				
			case 2: //points changed
				onPointsChanged(msg.arg1);
				break;
				
			case 3: //show coins
				// Draws on the static GameView.instance, not on anything this handler holds.
				PointsManager.drawCoinCount(GameView.instance, msg.arg1);
				break;
					
			case 255: //request failed
				onPointsFailed();
				break;
			default:
				super.handleMessage(msg);
				break;
		}
	}
}
