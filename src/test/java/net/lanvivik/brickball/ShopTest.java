/*
 * Opens the shop from the menu at one of two buttons, upgrades or balls, and taps inside the panel
 * it shows. Each test checks the stars and the saved prefs, and since a first launch starts with
 * 50 stars, each cost shows as the drop.
 */
package net.lanvivik.brickball;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;

import net.lanvivik.brickball.dialogs.DialogShop;
import net.lanvivik.brickball.stages.StageLevel;

import org.junit.jupiter.api.Test;

class ShopTest extends GameTest {

	/** The shop panel: the dialog holds PopWindows' container, which holds the panel. */
	private Group panel(float buttonX) {
		tap(stage().getRoot(), buttonX, 290);
		frames(1);
		return (Group) ((Group) shown(DialogShop.class).getChild(0)).getChild(1);
	}

	@Test
	void anUpgradeIsBoughtWithStarsAndClosingReturnsToAWorkingMenu() {
		Group upgrades = panel(222);
		tap(upgrades, 437, 400);
		assertEquals(2, Settings.prefs.getInteger(Settings.BLOADSPEED));
		assertEquals(50 - 15, PopWindows.getStars());

		tap(upgrades, 520, 860);
		assertNull(shown(DialogShop.class));
		tap(stage().getRoot(), 360, 510);
		assertInstanceOf(StageLevel.class, stage());
	}

	@Test
	void anUpgradeIsRefusedWithTooFewStars() {
		// updateStars adds its argument, so 50 - 40 leaves 10, fewer than the 15 the upgrade costs
		// in the test above.
		PopWindows.updateStars(10 - 50);
		Group upgrades = panel(222);
		tap(upgrades, 437, 400);
		assertEquals(1, Settings.prefs.getInteger(Settings.BLOADSPEED));
		assertEquals(10, PopWindows.getStars());
	}

	@Test
	void aBallIsBoughtWithStarsThenChosen() {
		Group balls = panel(497);
		Group ball = balls.findActor("item1");
		Vector2 at = ball.localToStageCoordinates(new Vector2(ball.getWidth() / 2, ball.getHeight() / 2));
		// A drag is not a click, so nothing is bought yet; the frames let any motion it started
		// end before the ball is clicked wherever it then is.
		drag(at.x, at.y, at.x, at.y - 300);
		assertFalse(Settings.prefs.getBoolean("ball1"));
		frames(60);
		click(ball);
		assertTrue(Settings.prefs.getBoolean("ball1"));
		assertEquals(45, PopWindows.getStars());
		assertEquals(0, Settings.prefs.getInteger(Settings.USED_BALL));
		// A second click on an owned ball only chooses it, and the stars stay at 50 - 5 = 45.
		click(ball);
		assertEquals(1, Settings.prefs.getInteger(Settings.USED_BALL));
		assertEquals(45, PopWindows.getStars());
		assertFalse(Settings.prefs.getBoolean("ball2"));
	}
}
