/*
 * Pause overlay with three buttons stacked down the centre. Menu leaves to StageLevel, retry sets
 * the running game's stage class again, and resume just closes the dialog. show reports the pause
 * through var3dListener and fetches the game listener from user data. Retry and resume call
 * setIsStop(false) on that listener, so they depend on show having run first.
 */
package net.lanvivik.brickball.dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

import net.lanvivik.brickball.Config;
import net.lanvivik.brickball.GameListener;
import net.lanvivik.brickball.Settings;
import net.lanvivik.brickball.stages.StageLevel;

import var3d.net.center.UI;
import var3d.net.center.VDialog;
import var3d.net.center.VGame;

public class DialogPause extends VDialog {

    /**
     * Set in show, not init, so it follows whichever game stage opened the pause.
     */
    private GameListener gameListener;

    public DialogPause(VGame game) {
        super(game);
    }

    @Override
    public void init() {
        setSize(game.WIDTH, game.HEIGHT);
        setBackground("game/pause_bg.png");
        game.getImage("game/title_pause.png").setPosition(165, 462).show(this);
        game.getImage("game/btn_menu.png").setPosition(getWidth() / 2, 303, Align.bottom).isButton(new UI.TClickListener() {
            @Override
            public void onClicked(Actor actor) {
                game.removeDialog(DialogPause.this);
                game.setStage(StageLevel.class);
            }
        }, 1).show(this);
        game.getImage("game/btn_retry.png").setPosition(getWidth() / 2, 173, Align.bottom).isButton(new UI.TClickListener() {
            @Override
            public void onClicked(Actor actor) {
                // Retry swaps in the game's stage class, then closes the dialog and clears the
                // stop flag on the listener read in show.
                game.setStage(gameListener.getClass());
                game.removeDialog(DialogPause.this);
                gameListener.setIsStop(false);
            }
        }, 1).show(this);
        game.getImage("game/btn_resume.png").setPosition(getWidth() / 2, 46, Align.bottom).isButton(new UI.TClickListener() {
            @Override
            public void onClicked(Actor actor) {
                // Resume keeps the current stage and only clears the stop flag so play continues.
                game.removeDialog(DialogPause.this);
                gameListener.setIsStop(false);
            }
        }, 1).show(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void show() {
        // DialogNextLevel passes the level number as this string; here it is fixed to "0".
        game.var3dListener.gamePause(Settings.GAME_PAUSE, "0");
        gameListener = (GameListener) game.getUserData(Config.gameListener);
    }

    @Override
    public void reStart() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }
}
