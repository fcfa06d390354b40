/*
 * Checks two GameSettings rules: what keepOneRotationEnabled does, and which values load gives
 * when nothing is saved. Robolectric starts each test with an empty application, so nothing is
 * stored before load.
 */
package com.sytevan.gr8puzzle008;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest {
	@Test
	public void oneRotationStaysOn() {
		GameSettings settings = new GameSettings();
		settings.rotationEnabled = new boolean[] { false, true, false };
		// One entry is already on, so the call returns true and changes nothing.
		assertTrue(settings.keepOneRotationEnabled(0));
		assertArrayEquals(new boolean[] { false, true, false }, settings.rotationEnabled);

		settings.rotationEnabled[1] = false;
		// With all three entries off, the call for index 1 is expected to switch the other two on
		// and return false.
		assertFalse(settings.keepOneRotationEnabled(1));
		assertArrayEquals(new boolean[] { true, false, true }, settings.rotationEnabled);
	}

	@Test
	public void nothingSavedLoadsTheDefaults() {
		Context context = RuntimeEnvironment.getApplication();
		GameSettings settings = new GameSettings();
		// Set before load, so the check below shows that load replaces it with the default 1.
		settings.lastPlayedLevels[0] = 7;
		settings.load(context);
		assertEquals(2, settings.difficulty);
		assertEquals(0, settings.background);
		assertTrue(settings.soundEnabled);
		assertEquals(5, settings.promo);
		assertArrayEquals(new boolean[] { true, true, false }, settings.rotationEnabled);
		assertArrayEquals(new int[] { 1, 1, 1, 1, 1 }, settings.lastPlayedLevels);
		assertEquals(1, settings.getCurrentLevel());
	}
}
