/*
 * Checks what a first launch stores in the game's save and in Settings.prefs before any tap.
 */
package net.lanvivik.brickball;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.lanvivik.brickball.stages.StageMenu;

import org.junit.jupiter.api.Test;

class StartTest extends GameTest {

	@Test
	void theStartOpensTheMenuAndStoresTheDefaults() {
		assertInstanceOf(StageMenu.class, game.getStage());
		assertEquals(100, game.save.getInteger(Config.int_gem));
		assertTrue(game.save.getBoolean(Config.haveBall + "0"));
		// The default of -1 tells a missing key apart from a stored ball 0.
		assertEquals(0, Settings.prefs.getInteger(Settings.USED_BALL, -1));
		assertTrue(Settings.prefs.getBoolean("ball0"));
		assertEquals(5, Settings.prefs.getInteger(Settings.NUMBER));
	}
}
