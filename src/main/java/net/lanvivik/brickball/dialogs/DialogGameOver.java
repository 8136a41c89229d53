/*
 * Failure dialog for level play: close returns to StageLevel and retry restarts StageGame. It
 * shows three fixed star images. Each showing plays the fail sound and reports GAME_FAIL with the
 * stored level as text.
 */
package net.lanvivik.brickball.dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;

import net.lanvivik.brickball.Config;
import net.lanvivik.brickball.Res;
import net.lanvivik.brickball.Settings;
import net.lanvivik.brickball.stages.StageGame;
import net.lanvivik.brickball.stages.StageLevel;

import var3d.net.center.UI;
import var3d.net.center.VDialog;
import var3d.net.center.VGame;

public class DialogGameOver extends VDialog {

	public DialogGameOver(VGame game) {
		super(game);
	}

	@Override
	public void init() {
		setSize(game.WIDTH, game.HEIGHT);
		setBackground("game/pause_bg.png");
		game.getImage("game/title_fail.png").
			setPosition(165, 462).show(this);
		game.getImage("shop/btn_close.png").
			setPosition(503, 454).isButton(new UI.TClickListener() {
				@Override
				public void onClicked(Actor actor) {
					// Close removes the dialog before switching stages; retry switches first and
					// then removes.
					game.removeDialog(DialogGameOver.this);
					game.setStage(StageLevel.class);
				}
			}, 1).show(this);
		game.getButton("game/btn_retry.png").
			setPosition(82, 45).isButton(new UI.TClickListener() {
				@Override
				public void onClicked(Actor actor) {
					game.setStage(StageGame.class);
					game.removeDialog(DialogGameOver.this);
				}
			}, 1).show(this);

		// Three identical star images in a row at x 95, 245 and 395, all at y 255.
		for (int[] pos : new int[][]{{95, 255}, {245,255}, {395,255}}) {
			game.getImage("game/dialog_star1.png").
			setPosition(pos[0], pos[1]).show(this);
		}
	}

	@Override
	public void start() {
	}

	@Override
	public void show() {

		game.playSound(Res.sound.sound_fail);
		// The level is turned into text by concatenation; if nothing is stored, it becomes "null".
		game.var3dListener.gamePause(Settings.GAME_FAIL, game.getUserData(Config.level) + "");
	}

	@Override
	public void pause() {

	}

	@Override
	public void reStart() {

	}

	@Override
	public void resume() {

	}

}
