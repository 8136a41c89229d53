/*
 * Result dialog for classic mode, like the 100-balls one, but it reports "Classic", keeps its best
 * under Config.bestClassic and restarts StageGameClassic on retry. Close goes to StageMenu. The
 * score and best labels are built in init and refreshed on every show.
 */
package net.lanvivik.brickball.dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;

import net.lanvivik.brickball.Config;
import net.lanvivik.brickball.ImageFont;
import net.lanvivik.brickball.Res;
import net.lanvivik.brickball.Settings;
import net.lanvivik.brickball.stages.StageGameClassic;
import net.lanvivik.brickball.stages.StageMenu;

import var3d.net.center.UI;
import var3d.net.center.VDialog;
import var3d.net.center.VGame;

public class DialogGameOverClassic extends VDialog {

	private ImageFont lab_best;
	public DialogGameOverClassic(VGame game) {
		super(game);
	}

	@Override
	public void init() {
		setSize(game.WIDTH, game.HEIGHT);
		setBackground("game/pause_bg.png");
		game.getImage("game/title_classic.png").
			setPosition(165, 462).show(this);
		game.getImage("shop/btn_close.png").
			setPosition(503, 454).isButton(new UI.TClickListener() {
				@Override
				public void onClicked(Actor actor) {
					game.removeDialog(DialogGameOverClassic.this);
					game.setStage(StageMenu.class);
				}
			}, 1).show(this);
		game.getButton("game/btn_retry.png").
			setPosition(82, 45).isButton(new UI.TClickListener() {
				@Override
				public void onClicked(Actor actor) {
					game.setStage(StageGameClassic.class);
					game.removeDialog(DialogGameOverClassic.this);
				}
			}, 1).show(this);

		// The 0.7-scale digit label is centered on x 290 by subtracting half its width.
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
		game.var3dListener.gamePause(Settings.GAME_PASS, "Classic");
		game.playSound(Res.sound.sound_success);
		// The cast unboxes an Integer, so a missing score throws NullPointerException.
		int scoreClassic = (Integer) game.getUserData(Config.scoreClassic);
		lab_score.setText(scoreClassic + "");
		// Re-centered because setText changes the width; a 3-digit score is wider than the initial
		// "0".
		lab_score.setPosition(290 - lab_score.getWidth() / 2, 340);

		// Defaults to 0 when no classic best is saved.
		int best = game.save.getInteger(Config.bestClassic, 0);
		// With score 15 and best 10, 15 is saved and shown. With 8, the label shows 10. Equal
		// scores write nothing.
		if (scoreClassic > best) {
			game.save.putInteger(Config.bestClassic, scoreClassic).flush();
		} else {
			scoreClassic = best;
		}
		// Left-aligned at x 293 with no re-centering.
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
