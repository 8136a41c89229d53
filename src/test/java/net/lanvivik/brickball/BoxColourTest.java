package net.lanvivik.brickball;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.badlogic.gdx.graphics.Color;

import net.lanvivik.brickball.actors.Box;
import net.lanvivik.brickball.stages.StageBrick;

import org.junit.jupiter.api.Test;

class BoxColourTest extends GameTest {

	/** Hue 180 for the smallest numbers, down to hue 0 from seven times the combat value on. */
	@Test
	void aBoxColourFollowsItsNumber() {
		tap(stage().getRoot(), 360, 810);
		Box box = ((StageBrick) stage()).allboxes.first();
		box.setNumber(1);
		assertEquals(new Color(0, 0.88f, 0.88f, 1), box.bg.getColor());
		box.setNumber(1000);
		assertEquals(new Color(0.88f, 0, 0, 1), box.bg.getColor());
	}
}
