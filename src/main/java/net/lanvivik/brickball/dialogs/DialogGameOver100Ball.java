/*
 * Result dialog for the 100-balls mode: it shows the score stored under Config.scoreClassic and
 * the best score, saving a new best when it is beaten. Close goes to StageMenu and retry restarts
 * StageGame. The labels are built once in init and refreshed on every show.
 */
package net.lanvivik.brickball.dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;

import net.lanvivik.brickball.Config;
import net.lanvivik.brickball.ImageFont;
import net.lanvivik.brickball.Res;
import net.lanvivik.brickball.Settings;
import net.lanvivik.brickball.stages.StageGame;
import net.lanvivik.brickball.stages.StageMenu;

import var3d.net.center.UI;
import var3d.net.center.VDialog;
import var3d.net.center.VGame;

public class DialogGameOver100Ball extends VDialog {

	private ImageFont lab_best;
	public DialogGameOver100Ball(VGame game) {
		super(game);
	}

	@Override
	public void init() {
		setSize(game.WIDTH, game.HEIGHT);
		setBackground("game/pause_bg.png");
		game.getImage("game/title_balls.png").
			setPosition(165, 462).show(this);
		game.getImage("shop/btn_close.png").
			setPosition(503, 454).isButton(new UI.TClickListener() {
				@Override
				public void onClicked(Actor actor) {
					game.removeDialog(DialogGameOver100Ball.this);
					game.setStage(StageMenu.class);
				}
			}, 1).show(this);
		game.getButton("game/btn_retry.png").
			setPosition(82, 45).isButton(new UI.TClickListener() {
				@Override
				public void onClicked(Actor actor) {
					game.setStage(StageGame.class);
					game.removeDialog(DialogGameOver100Ball.this);
				}
			}, 1).show(this);

		// The score digits come from the num_score image at 0.7 scale. Subtracting half the label
		// width centers it on x 290.
		lab_score = new ImageFont(game.getTextureRegion("game/num_score.png"), 0.7f);
		lab_score.setText("0");
		lab_score.setPosition(290 - lab_score.getWidth() / 2, 340);
		addActor(lab_score);

		game.getImage("game/best.png").
			setPosition(208, 175).show(this);
		lab_best = new ImageFont(game.getTextureRegion("game/num_score.png"), 0.7f);
		lab_best.setText("0");
		lab_best.setPosition(293, 188);
		addActor(lab_best);
	}

	private ImageFont lab_score;
	@Override
	public void start() {
	}

	@Override
	public void show() {
		// Reports a pass tagged "100Balls" and plays the success sound.
		game.var3dListener.gamePause(Settings.GAME_PASS, "100Balls");
		game.playSound(Res.sound.sound_success);
		// The cast unboxes an Integer, so the score must be stored as an Integer; a missing value
		// throws NullPointerException.
		int scoreClassic = (Integer) game.getUserData(Config.scoreClassic);
		lab_score.setText(scoreClassic + "");
		// Re-centered after setText because the width changes with the digit count; a
		// 60-pixel-wide label lands at x 260.
		lab_score.setPosition(290 - lab_score.getWidth() / 2, 340);

		// Defaults to 0 when no best is saved yet.
		int best_100 = game.save.getInteger(Config.best100Balls, 0);
		// With score 42 and best 30, 42 is saved and shown. With score 20, 30 is shown. A tie
		// writes nothing.
		if (scoreClassic > best_100) {
			game.save.putInteger(Config.best100Balls, scoreClassic).flush();
		} else {
			scoreClassic = best_100;
		}
		// The best label stays left-aligned at x 293 and is not re-centered.
		lab_best.setText(scoreClassic + "");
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
