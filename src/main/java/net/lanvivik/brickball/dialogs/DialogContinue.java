/*
 * Offers a revive when a game ends. Close routes to a game-over dialog chosen by game type; revive
 * spends gems or opens the shop. show fetches the GameListener from the game's user data and
 * starts a ten-second shrinking progress bar. The public isStop flag freezes all of this dialog's
 * actions.
 */
package net.lanvivik.brickball.dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import net.lanvivik.brickball.Config;
import net.lanvivik.brickball.GameListener;

import var3d.net.center.UI;
import var3d.net.center.VDialog;
import var3d.net.center.VGame;

public class DialogContinue extends VDialog {
    private Image img_progress;

    public DialogContinue(VGame game) {
        super(game);
    }

    @Override
    public void init() {
        setBackground("game/pause_bg.png");
        // Registered under Config.dialogContinue so other code can reach this dialog, for example
        // to set isStop.
        game.setUserData(Config.dialogContinue, this);
        game.getImage("game/title_revive.png").
                setPosition(165, 462).show(this);
        game.getImage("game/word_revive.png").
                setPosition(86, 160).show(this);
        game.getImage("shop/btn_close.png").
                setPosition(503, 454).isButton(new UI.TClickListener() {
                    @Override
                    public void onClicked(Actor actor) {
                        game.removeDialog(DialogContinue.this);
                        // Type 0 leads to DialogGameOver and type 1 to DialogGameOverClassic; any
                        // other type just closes the dialog.
                        if (gameListener.getGameType() == 0) {
                            game.showDialog(DialogGameOver.class);
                        } else if (gameListener.getGameType() == 1) {
                            game.showDialog(DialogGameOverClassic.class);
                        }

                    }
                }, 1).show(this);
        // Bottom-centered at y 200 and hidden; touchOff keeps it from taking touches.
        img_progress = (Image) game.getImage("image/progress.png").touchOff()
                .setPosition(getWidth() / 2, 200, Align.bottom)
                .setVisible(false)
                .show(this);
        game.getImage("game/btn_revive.png").
                setPosition(80, 45).isButton(new UI.TClickListener() {
                    @Override
                    public void onClicked(Actor actor) {

                        // Reviving costs 20 gems; otherwise open the shop
                        int gold = game.save.getInteger(Config.int_gem);
                        // With 19 gems, the shop opens on page 0 and this dialog stays open. With
                        // 25 gems, 5 are saved and the game removes 3 lines.
                        if (gold < 20) {
                            game.setUserData(Config.page, 0);
                            game.showDialog(DialogShop.class);
                        } else {
                            gold -= 20;
                            game.save.putInteger(Config.int_gem, gold);
                            // The flush writes the reduced gem count to storage before the revive
                            // goes on.
                            game.save.flush();
                            gameListener.removeLines(3);
                            game.removeDialog(DialogContinue.this);
                        }
                    }
                }, 1).show(this);
    }

    private GameListener gameListener;
    /**
     * When true, act skips super.act, so the popup and progress actions stop advancing.
     */
    public boolean isStop = false;

    @Override
    public void act(float delta) {
        if (!isStop) {
            super.act(delta);
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void show() {
        // gameListener is set only here, so both buttons depend on show having run first.
        gameListener = (GameListener) game.getUserData(Config.gameListener);
        setStartActions(ActionType.POPUP);
        img_progress.clearActions();
        // Resets the scale so each showing starts from a full bar.
        img_progress.setScale(1, 1);
        // The x scale shrinks from 1 to 0 over 10 seconds while y stays 1. The closing run is
        // empty, so nothing happens when the bar empties.
        img_progress.addAction(Actions.sequence(
                Actions.scaleTo(0, 1, 10),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                    }
                })
        ));
        isStop = false;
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
