/*
 * Help dialog listing the props. Closing it removes the dialog and unpauses the game through the
 * GameListener kept in the game's user data.
 */
package net.lanvivik.brickball.dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;

import net.lanvivik.brickball.Config;
import net.lanvivik.brickball.GameListener;

import var3d.net.center.UI;
import var3d.net.center.VDialog;
import var3d.net.center.VGame;

public class DialogHelp extends VDialog {

	public DialogHelp(VGame game) {
		super(game);
	}

	private GameListener gameListener;
	@Override
	public void init() {
		setSize(game.WIDTH, game.HEIGHT);
		setBackground("game/pause_bg.png");
		game.getImage("game/title_prop.png").
			setPosition(165, 462).show(this);
		game.getImage("game/word_prop.png").
			setPosition(29, 42).show(this);
		game.getImage("shop/btn_close.png").
			setPosition(503, 454).isButton(new UI.TClickListener() {
				@Override
				public void onClicked(Actor actor) {
					game.removeDialog(DialogHelp.this);
					// Clears the listener's stop flag so the game runs again once help is closed.
					gameListener.setIsStop(false);
				}
			}, 1).show(this);
		
	}

	@Override
	public void start() {
		
	}

	@Override
	public void show() {
		// The listener is fetched here rather than in init, so the close button depends on show
		// having run.
		gameListener = (GameListener)game.getUserData(Config.gameListener);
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
