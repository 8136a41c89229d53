/*
 * Opens tank mode by clicking the actor under stage point 360,660. The tests check how the tank
 * drags, how a run ends, and how saved upgrades set the combat value and the shots.
 */
package net.lanvivik.brickball.stages;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;

import net.lanvivik.brickball.Config;
import net.lanvivik.brickball.GameTest;
import net.lanvivik.brickball.Settings;
import net.lanvivik.brickball.actors.BigBox;

import org.junit.jupiter.api.Test;

/** Tank mode, opened from the menu's mode1 button. */
class TankModeTest extends GameTest {

	@Test
	void theDraggedTankStaysOnScreenAndGivingUpStoresTheBestTankScore() {
		click(stage().hit(360, 660, true));
		StageTank tank = (StageTank) stage();
		float x = tank.tank.getX();
		drag(360, 600, 300, 600);
		// The tank follows the drag's distance, here 60 to the left.
		assertEquals(x - 60, tank.tank.getX());
		drag(100, 600, 718, 600);
		// Dragged past the right edge, the tank stops at 720; dragged past the left edge, at 0.
		assertEquals(720, tank.tank.getRight());
		drag(718, 600, 0, 600);
		assertEquals(0, tank.tank.getX());

		// It fires by itself; then the boxes are lowered under the warning line.
		frames(120);
		// Moving every box down by the first box's height above 200 puts that box at 200; the two
		// frames then let the run end.
		float dy = tank.allboxes.get(0).getY() - 200;
		for (BigBox box : tank.allboxes)
			box.moveBy(0, -dy);
		frames(2);
		drag(360, 577, 360, 577); // give up
		assertTrue(tank.game_score > 0);
		assertEquals(tank.game_score, game.save.getInteger(Config.bestTank));
		// The brick mode best stays 0, so the tank score is stored apart from it.
		assertEquals(0, game.save.getInteger(Config.bestBattle));
		drag(598, 854, 598, 854); // close
		assertInstanceOf(StageMenu.class, stage());
	}

	@Test
	void savedUpgradesSetTheBoxLifeAndShotsAreNotEnlargedWithoutFire() {
		Settings.prefs.putInteger(Settings.BLOADSPEED, 2).putInteger(Settings.BPOWER, 3).flush();
		click(stage().hit(360, 660, true));
		StageTank tank = (StageTank) stage();
		// 4 * 1.1 * 2.0 * 1.0
		assertEquals(8, tank.getCombat());
		frames(60);
		assertTrue(tank.ballsGroup.hasChildren());
		for (Actor ball : tank.ballsGroup.getChildren())
			assertEquals(1, ball.getScaleX());
	}

	@Test
	void aTiltedTriangleCollidesWhereItIsDrawn() {
		click(stage().hit(360, 660, true));
		BigBox box = new BigBox((StageTank) stage(), 3, 5);
		box.bg.setRotation(40);
		box.createBody();
		box.setPosition(200, 600);
		// These are corners of the unturned image, and the body must follow them through the 40
		// degree turn.
		assertOutlineCorners(box.body, box.bg, 0, 0, 44, 76, 88, 0);
	}
}
