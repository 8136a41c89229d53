/*
 * Replacement for the var3d framework's fluent UI wrapper, written from its callers in this
 * project. VGame's factories return one around the actor they build; each call sets up the actor
 * and returns the wrapper, and show() puts the actor on screen and returns it.
 */
package var3d.net.center;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class UI {

	public interface TClickListener {
		void onClicked(Actor actor);
	}

	private final VGame game;
	private final Actor actor;

	public UI(VGame game, Actor actor) {
		this.game = game;
		this.actor = actor;
	}

	public Actor getActor() {
		return actor;
	}

	/** Adds the actor to the current stage. */
	public Actor show() {
		game.getStage().addActor(actor);
		return actor;
	}

	public Actor show(Group group) {
		group.addActor(actor);
		return actor;
	}

	/** A tap calls the listener. kind is the button kind; every caller passes 1, the plain button. */
	public UI isButton(final TClickListener listener, int kind) {
		actor.setTouchable(Touchable.enabled);
		actor.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				listener.onClicked(actor);
			}
		});
		return this;
	}

	/** Tints the actor grey while it is pressed. */
	public UI addClicAction() {
		return addClicAction(Color.GRAY);
	}

	public UI addClicAction(final Color pressed) {
		actor.addListener(new InputListener() {
			private final Color color = new Color();

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				color.set(actor.getColor());
				actor.setColor(pressed);
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				actor.setColor(color);
			}
		});
		return this;
	}

	/** The actor no longer takes touches. */
	public UI touchOff() {
		actor.setTouchable(Touchable.disabled);
		return this;
	}

	public UI origonCenter() {
		actor.setOrigin(Align.center);
		return this;
	}

	public UI setPosition(float x, float y) {
		actor.setPosition(x, y);
		return this;
	}

	public UI setPosition(float x, float y, int alignment) {
		actor.setPosition(x, y, alignment);
		return this;
	}

	public UI setX(float x) {
		actor.setX(x);
		return this;
	}

	public UI setY(float y) {
		actor.setY(y);
		return this;
	}

	public UI setSize(float width, float height) {
		actor.setSize(width, height);
		return this;
	}

	public UI setWidth(float width) {
		actor.setWidth(width);
		return this;
	}

	public UI setBounds(float x, float y, float width, float height) {
		actor.setBounds(x, y, width, height);
		return this;
	}

	public UI setName(String name) {
		actor.setName(name);
		return this;
	}

	public UI setVisible(boolean visible) {
		actor.setVisible(visible);
		return this;
	}

	public UI setTouchable(Touchable touchable) {
		actor.setTouchable(touchable);
		return this;
	}

	public UI setOrigin(int alignment) {
		actor.setOrigin(alignment);
		return this;
	}

	public UI setScale(float scale) {
		actor.setScale(scale);
		return this;
	}

	public UI setScaleX(float scaleX) {
		actor.setScaleX(scaleX);
		return this;
	}
}
