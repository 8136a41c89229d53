package net.lanvivik.brickball.stages;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.graphics.Color;

import java.util.HashMap;
import java.util.Map;

import net.lanvivik.brickball.Config;
import net.lanvivik.brickball.GameTest;
import net.lanvivik.brickball.actors.Box;

import org.junit.jupiter.api.Test;

/** Brick mode, opened from the menu's mode0 button and played through its own buttons. */
class BrickModeTest extends GameTest {

	private static StageBrick open() {
		click(stage().hit(360, 810, true));
		frames(1);
		return (StageBrick) stage();
	}

	private static void tap(float x, float y) {
		drag(x, y, x, y);
	}

	/**
	 * Lowers every box together until the oldest one is under the warning line. The second frame
	 * runs the body removals posted by the first, as the desktop does before it reads input.
	 */
	static void sink(StageBrick brick) {
		float dy = brick.allboxes.get(0).getY() - 200;
		for (Box box : brick.allboxes)
			box.moveBy(0, -dy);
		frames(2);
	}

	@Test
	void aVolleyLowersTheNumbersAndTheScoreCountsTheHits() {
		StageBrick brick = open();
		Map<Box, Integer> life = new HashMap<>();
		for (Box box : brick.allboxes)
			life.put(box, box.int_number);
		// The launcher fires straight up into column 3; its lowest box has life 2.
		Box aimed = brick.gameGroup.findActor("3,0");
		frames(120);
		assertFalse(aimed.hasParent());
		assertFalse(brick.allboxes.contains(aimed, true));
		int removed = 0;
		for (Map.Entry<Box, Integer> entry : life.entrySet())
			removed += entry.getValue() - (entry.getKey().hasParent() ? entry.getKey().int_number : 0);
		// A box hit twice in one step counts both hits but loses its life once.
		assertTrue(removed > 2);
		assertTrue(brick.game_score >= removed);
	}

	/** Hue 180 for the smallest numbers, down to hue 0 from seven times the combat value on. */
	@Test
	void aBoxColourFollowsItsNumber() {
		Box box = open().allboxes.first();
		box.setNumber(1);
		assertEquals(new Color(0, 0.88f, 0.88f, 1), box.bg.getColor());
		box.setNumber(1000);
		assertEquals(new Color(0.88f, 0, 0, 1), box.bg.getColor());
	}

	/** Type 4 is the triangle image turned a quarter; its outline stays on it as the box moves. */
	@Test
	void aTurnedTriangleCollidesWhereItIsDrawn() {
		Box box = new Box(open(), 4, 3);
		box.setPosition(100, 600);
		box.createBody();
		box.moveBy(0, -10);
		assertOutlineCorners(box.body, box.bg, 0, 0, 0, box.bg.getHeight(), box.bg.getWidth(), 0);
	}

	@Test
	void pauseStopsPlayUntilTheMaskIsTouchedAndHomeOpensTheMenu() {
		StageBrick brick = open();
		Box box = brick.allboxes.get(0);
		tap(686, 1240);
		assertTrue(brick.isPause);
		float y = box.getY();
		frames(30);
		assertEquals(y, box.getY());
		tap(360, 1000);
		assertFalse(brick.isPause);
		frames(30);
		assertTrue(box.getY() < y);

		tap(686, 1240);
		frames(1);
		tap(360, 640);
		assertInstanceOf(StageMenu.class, stage());
	}

	@Test
	void boxesAtTheLineEndTheRunWithReviveOrResultPanelAndBestScore() {
		StageBrick brick = open();
		frames(90);
		sink(brick);
		assertTrue(brick.isFinish);
		tap(360, 709); // revive: the desktop video pays at once
		frames(70);
		assertFalse(brick.isFinish);
		assertTrue(brick.frontGroup.getChildren().isEmpty());
		float lifted = brick.allboxes.get(0).getY();
		assertTrue(lifted > 900);
		frames(10);
		assertTrue(brick.allboxes.get(0).getY() < lifted);

		// Revived once, the next end shows the result panel at once.
		sink(brick);
		int first = brick.game_score;
		assertTrue(first > 0);
		assertEquals(first, game.save.getInteger(Config.bestBattle));
		tap(360, 470); // retry
		StageBrick again = (StageBrick) stage();
		assertNotSame(brick, again);

		sink(again);
		tap(360, 577); // give up
		assertEquals(Math.max(first, again.game_score), game.save.getInteger(Config.bestBattle));
		tap(598, 854); // close
		assertInstanceOf(StageMenu.class, stage());
	}
}
