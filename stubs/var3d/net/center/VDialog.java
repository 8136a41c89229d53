/*
 * Replacement for the var3d framework's dialog, written from its callers in this project: a Group
 * that VGame shows centred over the current stage, with the life-cycle hooks VGame calls.
 */
package var3d.net.center;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

public abstract class VDialog extends Group {

	public enum ActionType {
		/** Grows from half size with a slight overshoot. */
		POPUP
	}

	public VGame game;
	/** The layer under the dialog that takes the touches while it is shown. */
	Actor shade;

	public VDialog(VGame game) {
		this.game = game;
	}

	/** Builds the dialog; called once, before it is first shown. */
	public abstract void init();

	/** Called once, the first time the dialog is on the stage. */
	public abstract void start();

	/** Called every time the dialog is shown. */
	public abstract void show();

	public abstract void reStart();

	public abstract void pause();

	public abstract void resume();

	/** The background image sets the dialog's size. */
	public void setBackground(String path) {
		setBackground(game.getImage(path).getActor());
	}

	public void setBackground(Actor background) {
		setSize(background.getWidth(), background.getHeight());
		background.setPosition(0, 0);
		addActorAt(0, background);
	}

	public void setStartActions(ActionType type) {
		if (type == ActionType.POPUP) {
			setOrigin(Align.center);
			setScale(0.5f);
			addAction(Actions.scaleTo(1, 1, 0.3f, Interpolation.swingOut));
		}
	}
}
