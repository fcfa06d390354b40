// Stand-in for the coin service's callback for coins earned through offers.
package com.tapjoy;

public interface TapjoyEarnedPointsNotifier {
	void earnedTapPoints(int amount);
}
