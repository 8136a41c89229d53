package net.lanvivik.brickball;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class BezierMoveActionTest {

	/** Run twice, the flight starts from where the actor stands each time on the same curve. */
	@Test
	void aRepeatedFlightFollowsTheSameCurveFromWhereTheActorStands() {
		Actor actor = new Actor();
		BezierMoveAction flight = new BezierMoveAction();
		flight.setBezierPoints(Arrays.asList(new Vector2(0, 0), new Vector2(0, 90), new Vector2(90, 90)))
				.setDuration(1);
		actor.addAction(Actions.repeat(2, flight));
		actor.act(1);
		assertEquals(90, actor.getX(), 0.01f);
		assertEquals(90, actor.getY(), 0.01f);
		actor.act(0.5f);
		// From (90, 90) over (0, 0), (0, 90) and back to (90, 90): the middle of that cubic.
		assertEquals(22.5f, actor.getX(), 0.01f);
		assertEquals(56.25f, actor.getY(), 0.01f);
	}
}
