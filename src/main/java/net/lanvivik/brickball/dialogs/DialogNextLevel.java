/*
 * Shows the level-complete screen. init builds the fixed layout once: background, title, reward
 * image, and three empty star slots with three filled stars laid over them. show runs each time
 * the dialog appears. It reads the level number, star rate and game listener from the game's user
 * data, pays out gems, records progress and animates the earned stars. The close button switches
 * to StageLevel, and the next button stores the following level (capped at Config.max_level) and
 * sets the stored listener's stage class. show must run before next is clicked, because next uses
 * the int_level and gameListener that show fills in.
 */
package net.lanvivik.brickball.dialogs;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.visible;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import net.lanvivik.brickball.Config;
import net.lanvivik.brickball.GameListener;
import net.lanvivik.brickball.Res;
import net.lanvivik.brickball.Settings;
import net.lanvivik.brickball.stages.StageLevel;

import var3d.net.center.UI;
import var3d.net.center.VDialog;
import var3d.net.center.VGame;

public class DialogNextLevel extends VDialog {

    /**
     * Level just finished, copied from user data in show; the next button increments it before
     * storing it back.
     */
    int int_level;
    /**
     * Running game stage read from user data in show; its class is what the next button passes to
     * setStage.
     */
    private GameListener gameListener;

    /**
     * Reward image created in init; show swaps its drawable to match the earned rate.
     */
    private Image img_reward;

    public DialogNextLevel(VGame game) {
        super(game);
    }

    @Override
    public void init() {
        setSize(game.WIDTH, game.HEIGHT);
        setBackground("game/pause_bg.png");
        game.getImage("game/title_success.png").setPosition(165, 462).show(this);
        game.getImage("shop/btn_close.png").setPosition(503, 454).isButton(new UI.TClickListener() {
            @Override
            public void onClicked(Actor actor) {
                game.removeDialog(DialogNextLevel.this);
                game.setStage(StageLevel.class);
            }
        }, 1).show(this);
        game.getButton("game/btn_next.png").setPosition(82, 45).isButton(new UI.TClickListener() {
            @Override
            public void onClicked(Actor actor) {
                // On the last level the number is not raised, so the same level is stored again
                // and next replays it.
                if (int_level < Config.max_level) {
                    int_level += 1;
                }
                game.setUserData(Config.level, int_level);
                game.setStage(gameListener.getClass());
                game.removeDialog(DialogNextLevel.this);
            }
        }, 1).show(this);
        game.getImage("game/yellow_bg.png").setPosition(6, 167).show(this);
        img_reward = (Image) game.getImage("game/reward0.png").setPosition(185, 174).show(this);

        int[][] star_positions = {{95, 325}, {245, 325}, {395, 325}};
        for (int i = 0; i < 3; i++) {
            game.getImage("game/dialog_star1.png").setPosition(star_positions[i][0], star_positions[i][1]).show(this);
        }

        for (int i = 0; i < 3; i++) {
            // Filled stars sit at (-1,-4) from the empty slots and are named star0 to star2 so
            // show can find them with findActor; the centred origin makes the scale-from-3
            // animation shrink around the middle.
            game.getImage("game/dialog_star0.png").setName("star" + i).origonCenter().setPosition(star_positions[i][0] - 1, star_positions[i][1] - 4).show(this);
        }

    }

    @Override
    public void start() {
    }

    @Override
    public void show() {
        game.playSound(Res.sound.sound_success);
        gameListener = (GameListener) game.getUserData(Config.gameListener);
        // level and int_level start equal; only int_level is changed later by the next button,
        // while level stays the finished level for the saves below.
        int level = int_level = (Integer) game.getUserData(Config.level);

        game.var3dListener.gamePause(Settings.GAME_PASS, level + "");

        int rate = (Integer) game.getUserData(Config.rate);
        // Best rate saved for this level, under the key Config.rate followed by the level number.
        int old_rate = game.save.getInteger(Config.rate + level);

        //增加金币
        int int_gem = game.save.getInteger(Config.int_gem);
        // Gems grow by the rate on every clear, including a replay that does not beat the best
        // rate.
        game.save.putInteger(Config.int_gem, int_gem + rate);

        // The stored best only rises: a 2-star replay of a 3-star level leaves 3 saved.
        if (rate > old_rate) {
            game.save.putInteger(Config.rate + level, rate);
        }

        // Reward art is picked by rate minus one, so rate 1 shows reward0.png and rate 3 shows
        // reward2.png.
        img_reward.setDrawable(game.getDrawable("game/reward" + (rate - 1) + ".png"));

        // Each star is hidden and its old actions cleared first, so a reused dialog keeps nothing
        // from the previous clear; only the first rate stars are animated.
        for (int i = 0; i < 3; i++) {
            Actor actor = findActor("star" + i);
            actor.setVisible(false);
            actor.clearActions();
            if (i < rate) {
                // Star i waits i*0.5 s, so with rate 3 they pop at 0, 0.5 and 1.0 s; each jumps to
                // triple size, turns visible, shrinks back over 0.3 s, then a one-shot action
                // plays the star sound and returns true to finish at once.
                actor.addAction(sequence(
                        delay(i * .5f),
                        scaleTo(3, 3),
                        visible(true),
                        scaleTo(1, 1, 0.3f),
                        new Action() {
                    @Override
                    public boolean act(float delta) {
                        game.playSound(Res.sound.sound_star);
                        return true;
                    }
                }
                ));
            }
        }


        // Highest unlocked level, defaulting to 1 when nothing is saved.
        int las_level = game.save.getInteger(Config.unLockLevel, 1);

        //如果通关当前关卡
        if (level == las_level) {
            // Only clearing the newest unlocked level unlocks the next one; replays of earlier
            // levels leave it alone.
            game.save.putInteger(Config.unLockLevel, las_level + 1);
        }

        // One flush writes the gem, rate and unlock changes together.
        game.save.flush();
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
