/*
 * Shows a preview group taken from user data and closes itself either after a timed animation or
 * on any click, playing the go sound when it closes. start adds the group and the click listener,
 * and show positions the group and schedules the automatic close. A group shorter than the screen
 * sits centred for 2 seconds. A taller one starts bottom-aligned at y 0 and pans from showing its
 * bottom to showing its top before closing.
 */
package net.lanvivik.brickball.dialogs;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import net.lanvivik.brickball.Config;
import net.lanvivik.brickball.Res;

import var3d.net.center.VDialog;
import var3d.net.center.VGame;

public class DialogPreview extends VDialog {

    private Group grp_preview;

    public DialogPreview(VGame game) {
        super(game);
    }

    @Override
    public void init() {
        setSize(game.WIDTH, game.HEIGHT);
    }

    @Override
    public void start() {
        // The group is read from user data once, in start; show reuses it each time.
        grp_preview = (Group) game.getUserData(Config.grp_preview);
        addActor(grp_preview);
        // Clicking anywhere closes the preview at once, without waiting for the timed close.
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.removeDialog(DialogPreview.this);
                game.playSound(Res.sound.sound_go);
            }
        });

    }

    @Override
    public void show() {
        // Clearing actions stops a pending close from an earlier showing firing on this one.
        grp_preview.clearActions();
        if (grp_preview.getHeight() < game.HEIGHT) {
            grp_preview.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
            grp_preview.addAction(delay(2, run(new Runnable() {
                @Override
                public void run() {
                    game.removeDialog(DialogPreview.this);
                    game.playSound(Res.sound.sound_go);
                }
            })));
        } else {
            grp_preview.setPosition(getWidth() / 2, 0, Align.bottom);
            grp_preview.addAction(sequence(
                    delay(.5f),
                    moveTo(grp_preview.getX(), game.HEIGHT - grp_preview.getHeight(), 3),
                    delay(.5f),
                    run(new Runnable() {
                        @Override
                        public void run() {
                            game.removeDialog(DialogPreview.this);
                            game.playSound(Res.sound.sound_go);
                        }
                    })));
        }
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
