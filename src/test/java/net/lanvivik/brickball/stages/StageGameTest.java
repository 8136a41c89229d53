/*
 * Plays level 1 of the level mode, which is reached from the menu through the level select before
 * each test. Tests steer it either by touch or by calling the stage directly: createBlock adds
 * blocks, oneStep steps the rows and beKill breaks them. Loops of single frames stop as soon as
 * their state changes but have a cap, so a broken game fails an assertion instead of hanging. The
 * next level loads into the same stage, so one field holds it throughout.
 */
package net.lanvivik.brickball.stages;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.utils.Array;

import net.lanvivik.brickball.Config;
import net.lanvivik.brickball.GameTest;
import net.lanvivik.brickball.actors.Block;
import net.lanvivik.brickball.dialogs.DialogContinue;
import net.lanvivik.brickball.dialogs.DialogGameOver;
import net.lanvivik.brickball.dialogs.DialogHelp;
import net.lanvivik.brickball.dialogs.DialogNextLevel;
import net.lanvivik.brickball.dialogs.DialogPause;
import net.lanvivik.brickball.dialogs.DialogPreview;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class StageGameTest extends GameTest {

	StageGame level;

	/** Menu, level select, level 1, and the preview played out. */
	@BeforeEach
	void openLevelOne() {
		tap(stage().getRoot(), 360, 510);
		frames(1);
		tap(stage().getRoot(), 80, 190);
		level = (StageGame) stage();
		assertEquals(1, game.getUserData(Config.level));
		assertNotNull(shown(DialogPreview.class));
		// The preview dialog is gone after 150 frames, two and a half seconds at 60 a second.
		frames(150);
		assertNull(shown(DialogPreview.class));
	}

	@Test
	void aVolleyHitsBlocksThenTheyStepDownAndTheNextRowEnters() {
		Block top = level.blocks.first();
		float y = top.getY();
		int hidden = hidden();
		drag(360, 600, 40, 1000);
		for (int i = 0; i < 1500 && level.game_score == 0; i++)
			frames(1);
		assertTrue(level.game_score > 0);
		for (int i = 0; i < 3000 && top.getY() == y && top.hasParent(); i++)
			frames(1);
		// One step lowers a row by 64 stage units, unless the block was already broken.
		assertTrue(top.getY() == y - 64 || !top.hasParent());
		// A hidden block became visible, which means the next row entered.
		assertTrue(hidden() < hidden);
	}

	private int hidden() {
		int count = 0;
		for (Block block : level.blocks)
			if (!block.isVisible()) count++;
		return count;
	}

	@Test
	void everyLevelMapLoadsIntoPlay() {
		// Each level map from 2 on loads into this same stage and must still be unwon one frame
		// after startLevel.
		for (int i = 2; i <= Config.max_level; i++) {
			game.setUserData(Config.level, i);
			level.startLevel();
			frames(1);
			assertFalse(level.isWon(), "level " + i);
		}
		// Placed by its bottom-left corner, the level number keeps it as it grows.
		assertEquals(20, level.lab_level.getX());
	}

	@Test
	void pauseAndHelpStopPlayUntilTheirButtonsResumeIt() {
		tap(stage().getRoot(), 686, 1240);
		DialogPause pause = shown(DialogPause.class);
		assertTrue(level.isStop);
		tap(pause, pause.getWidth() / 2, 96);
		assertFalse(level.isStop);
		assertNull(shown(DialogPause.class));

		tap(stage().getRoot(), 616, 1240);
		DialogHelp help = shown(DialogHelp.class);
		assertTrue(level.isStop);
		tap(help, 528, 479);
		assertFalse(level.isStop);
		assertNull(shown(DialogHelp.class));
	}

	@Test
	void aBallFlyingNearlyLevelComesBackSoonAndEndsTheVolley() {
		drag(360, 600, 40, 1000);
		for (int i = 0; i < 600 && level.ballsShot < level.ballsToShoot; i++)
			frames(1);
		for (int i = 0; i < level.flyingBalls.size; i++) {
			// Box2D positions are stage units divided by 32, as in assertOutlineCorners, so this
			// is stage point 360,680; a speed of 25 across against 0.3 up or down sends each ball
			// nearly level.
			level.flyingBalls.get(i).body.setTransform(360 / 32f, 680 / 32f, 0);
			level.flyingBalls.get(i).body.setLinearVelocity(25, i % 2 == 0 ? 0.3f : -0.3f);
		}
		frames(360);
		assertFalse(level.isShooting);
	}

	@Test
	void aWonLevelPaysGemsKeepsTheRateAndUnlocksTheNext() {
		DialogNextLevel won = win();
		assertNotNull(won);
		// Winning level 1 adds 3 to the 100 starting gems and stores a rate of 3 under rate1.
		assertEquals(103, game.save.getInteger(Config.int_gem));
		assertEquals(3, game.save.getInteger(Config.rate + 1));
		assertEquals(2, game.save.getInteger(Config.unLockLevel));

		tap(won, 528, 479);
		assertInstanceOf(StageLevel.class, stage());
		frames(1);
		tap(stage().getRoot(), 216, 190);
		assertInstanceOf(StageGame.class, stage());
		assertEquals(2, game.getUserData(Config.level));
	}

	@Test
	void nextAfterAWonLevelPlaysTheLevelAfterIt() {
		game.save.putInteger(Config.unLockLevel, 3);
		game.setStage(StageLevel.class);
		frames(1);
		tap(stage().getRoot(), 352, 190);
		assertEquals(3, game.getUserData(Config.level));
		frames(150);
		// This is the won dialog's next button; the stage stays the same, and level 4 loads into
		// it.
		tap(win(), 82 + 208, 45 + 50);
		assertSame(level, stage());
		assertEquals(4, game.getUserData(Config.level));
	}

	/** The row of levels 6 to 10 sits at the bottom of the view; level 6 is its right end. */
	@Test
	void theLevelSelectOpensAtTheRowOfTheUnlockedLevel() {
		game.save.putInteger(Config.unLockLevel, 6);
		game.setStage(StageLevel.class);
		frames(1);
		tap(stage().getRoot(), 620, 150);
		assertEquals(6, game.getUserData(Config.level));
	}

	private DialogNextLevel win() {
		// The loop walks a copy because level.blocks may change while blocks break; two frames
		// then let the won dialog appear.
		for (Block block : new Array<Block>(level.blocks))
			while (block.hasParent() && block.int_number > 0)
				block.beKill();
		frames(2);
		return shown(DialogNextLevel.class);
	}

	@Test
	void aLostLevelOffersARevivePaidInGemsThatTakesTheLowestThreeLines() {
		level.createBlock(1, 5, 0, 3);
		for (int i = 0; i < 30 && shown(DialogContinue.class) == null; i++)
			level.oneStep();
		assertTrue(level.isStop);
		Array<Float> lines = new Array<Float>();
		// lines holds each distinct block height, sorted upward, so lines.get(2) is the third
		// lowest line and kept counts the blocks above it.
		for (Block block : level.blocks)
			if (!lines.contains(block.getY(), false)) lines.add(block.getY());
		lines.sort();
		int kept = 0;
		for (Block block : level.blocks)
			if (block.getY() > lines.get(2)) kept++;

		DialogContinue offer = shown(DialogContinue.class);
		tap(offer, 80 + 208, 45 + 50);
		// The revive costs 20 of the 100 starting gems.
		assertEquals(80, game.save.getInteger(Config.int_gem));
		assertEquals(kept, level.blocks.size);
		for (Block block : level.blocks)
			assertTrue(block.getY() > lines.get(2));
		assertFalse(level.isStop);

		for (int i = 0; i < 30 && shown(DialogContinue.class) == null; i++)
			level.oneStep();
		// Refusing the second offer ends the level.
		tap(shown(DialogContinue.class), 528, 479);
		assertNotNull(shown(DialogGameOver.class));
	}

	@Test
	void aBombBoomsTheBlocksAroundIt() {
		Block bomb = level.createBlock(9, 1, 5, 0);
		Block beside = level.createBlock(1, 10, 4, 0);
		Block below = level.createBlock(1, 10, 6, -1);
		Block far = level.createBlock(1, 10, 5, -3);
		// Breaking the bomb leaves 6 of 10 in the blocks created beside it and diagonally below
		// it, and 10 in the block three rows away.
		bomb.beKill();
		assertFalse(bomb.hasParent());
		assertEquals(6, beside.int_number);
		assertEquals(6, below.int_number);
		assertEquals(10, far.int_number);
	}

	@Test
	void aSensorBlockThatWasHitLeavesAfterItsStep() {
		Block sensor = level.createBlock(7, 0, 5, 0);
		Block missed = level.createBlock(7, 0, 9, -4);
		// This is a shot straight up, and a score of 0 afterwards shows that hitting the sensor
		// block scored nothing.
		drag(360, 600, 360, 1000);
		for (int i = 0; i < 3000 && level.blocks.contains(sensor, true); i++)
			frames(1);
		assertFalse(sensor.hasParent());
		assertTrue(missed.hasParent());
		assertEquals(0, level.game_score);
	}
}
