/*
 * Replacement for the var3d framework's stage, written from its callers in this project: a Stage
 * on the game's virtual screen with the life-cycle hooks VGame calls.
 */
package var3d.net.center;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.StretchViewport;

public abstract class VStage extends Stage {

	public VGame game;
	boolean isNew;
	private Image background;

	public VStage(VGame game) {
		super(new StretchViewport(game.WIDTH, game.HEIGHT));
		this.game = game;
	}

	/** Builds the stage; called the first time it is shown. */
	public abstract void init();

	/** Called when the kept stage is shown again. */
	public abstract void reStart();

	/** Called every frame while this is the loading stage, with the loading progress 0..1. */
	public abstract void changing(float progress, float delta);

	public abstract void pause();

	public abstract void resume();

	/** The back or Escape key. */
	public abstract void back();

	public void resize(float width, float height) {
		getViewport().update((int) width, (int) height, true);
	}

	/** Called when another stage is shown instead of this one. */
	public void hide() {
	}

	public void setBackground(Color color) {
		if (background == null) {
			background = (Image) game.getImage(getWidth(), getHeight(), color).getActor();
			background.setTouchable(Touchable.disabled);
			addActor(background);
			background.toBack();
		}
		background.setColor(color);
	}

	@Override
	public boolean keyDown(int keyCode) {
		if (keyCode == Input.Keys.BACK || keyCode == Input.Keys.ESCAPE) {
			back();
			return true;
		}
		return super.keyDown(keyCode);
	}
}
