/*
 * Dialog offering to unlock one level for coins. It shows the player's coins and the price for
 * that level and difficulty, plus either an unlock button or a not-enough-coins note. Unlocking
 * spends the price through PointsManager with an UnlockCallback, and the earn-more button opens
 * the offers wall.
 */
package com.sytevan.gr8puzzle008;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tapjoy.TapjoyConnect;

public class UnlockLevelDialog extends Dialog {
	GameView parentView;
	Button unlockButton;
	Button earnMoreButton;
	TextView coinsText;
	TextView priceText;
	TextView notEnoughText;
	int price;
	int difficulty;
	int level;
	/**
	 * Optional; when set, it is reloaded after a successful unlock.
	 */
	LevelSelectScreen unlockListener = null;

	public UnlockLevelDialog(Context context, GameView view, int difficulty_, int level_) {
		super(context);

		difficulty = difficulty_;
		level = level_;
		parentView = view;

		setContentView(R.layout.unlock_level);
		setCanceledOnTouchOutside(true);

		setTitle(getContext().getResources().getString(R.string.unlock_level) + " " + level_);

		earnMoreButton = (Button) findViewById(R.id.earn_more_free);
		earnMoreButton.setOnClickListener(new EarnMoreClickListener(this));

		price = BitmapCache.getUnlockPrice(level_, difficulty_);
		coinsText = (TextView) findViewById(R.id.num_coins);
		coinsText.setText(PointsManager.getInstance(context).getPointsText());
		priceText = (TextView) findViewById(R.id.unlock_price1);
		priceText.setText("" + price);

		notEnoughText = (TextView) findViewById(R.id.not_enough_coins);

		unlockButton = (Button) findViewById(R.id.unlock_button);
		String text = String.format(context.getString(R.string.unlock_for_d_coins_), price);

		unlockButton.setText(text);
		unlockButton.setOnClickListener(new UnlockClickListener(this));

		int curPoints = PointsManager.getInstance(context).getPoints();
		// Chosen once at construction. A price of 50 with 30 coins hides the unlock button, while
		// a price of 50 with 50 coins hides the note instead.
		if (price > curPoints) {
			unlockButton.setVisibility(View.GONE);
		} else {
			notEnoughText.setVisibility(View.GONE);
		}
	}

	public void unlock() {
		PointsManager.getInstance(getContext()).spendPoints(price, new UnlockCallback(this, getContext(), false));
	}

	public static void showOffers() {
		TapjoyConnect.getTapjoyConnectInstance().showOffers();
	}
}
