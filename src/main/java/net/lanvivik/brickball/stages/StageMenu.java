/*
 * Builds the main menu: on init it seeds default preferences on first launch, places the title and
 * buttons, and starts ads. The three mode buttons switch stage only while the listener reports the
 * user signed in. The shop and balls buttons open the same dialog after storing a page index in
 * the game's user data. Back is handed to the listener, and the remaining hooks are empty.
 */
package net.lanvivik.brickball.stages;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.utils.Align;

import net.lanvivik.brickball.Assets;
import net.lanvivik.brickball.Config;
import net.lanvivik.brickball.Settings;
import net.lanvivik.brickball.dialogs.DialogShop;

import var3d.net.center.UI;
import var3d.net.center.VGame;
import var3d.net.center.VStage;

public class StageMenu extends VStage {
	public StageMenu(VGame game) {
		super(game);
	}

	@Override
	public void init() {
		setBackground(Config.gameBgColor);
		Assets.initSound();
		// First launch: store the default ball and upgrade levels
		if (Settings.prefs.getInteger(Settings.USED_BALL, -1) == -1) {
			// USED_BALL reads -1 only before this block has run, so seeding happens once. It flags
			// ball0 true, sets every upgrade level to 1 and NUMBER to 5.
			Settings.prefs.putInteger(Settings.USED_BALL, 0);
			Settings.prefs.putBoolean("ball0", true);
			Settings.prefs.putInteger(Settings.BLOADSPEED, 1);
			Settings.prefs.putInteger(Settings.BSPEED, 1);
			Settings.prefs.putInteger(Settings.BPOWER, 1);
			Settings.prefs.putInteger(Settings.SPEED, 1);
			Settings.prefs.putInteger(Settings.POWER, 1);
			Settings.prefs.putInteger(Settings.NUMBER, 5);
			// Flush persists the values; without it the -1 check could pass again on the next
			// launch.
			Settings.prefs.flush();
		}

        game.getImage("head/title.png").setPosition(getWidth() / 2F, 1010, Align.bottom).show();

        // Modes 0 and 1 pass false to setStage, while mode 2 below uses the one-argument form. A
        // click while not signed in does nothing.
        game.getImage("head/btn_mode0.png").setPosition(getWidth() / 2F, 750, Align.bottom).isButton(new UI.TClickListener() {
            @Override
            public void onClicked(Actor actor) {
                if(StageMenu.this.game.var3dListener.isSignIn()){
                	StageMenu.this.game.setStage(StageBrick.class,false);
                }
            }
        }, 1).show();

        game.getImage("head/btn_mode1.png").setPosition(getWidth() / 2F, 600, Align.bottom).isButton(new UI.TClickListener() {
            @Override
            public void onClicked(Actor actor) {
                if(StageMenu.this.game.var3dListener.isSignIn()){
                	StageMenu.this.game.setStage(StageTank.class,false);
                }
            }
        }, 1).show();

        game.getImage("head/btn_mode2.png").setPosition(getWidth() / 2F, 450, Align.bottom).isButton(new UI.TClickListener() {
            @Override
            public void onClicked(Actor actor) {
                if(StageMenu.this.game.var3dListener.isSignIn()){
                    StageMenu.this.game.setStage(StageLevel.class);
                }

            }
        }, 1).show();

        game.getImage("head/btn_shop.png").setPosition(125, 230).isButton(new UI.TClickListener() {
            @Override
            public void onClicked(Actor actor) {
                // The page index is set before the dialog is shown; the balls button opens the
                // same dialog with 1.
                StageMenu.this.game.setUserData(Config.page, 0);
                StageMenu.this.game.showDialog(DialogShop.class);
            }
        }, 1).show();

        CheckBox sound = (CheckBox) game.getCheckBox("head/btn_sound1.png", "head/btn_sound0.png").isButton(new UI.TClickListener() {
            @Override
            public void onClicked(Actor actor) {
                StageMenu.this.game.setIsSound(((CheckBox) actor).isChecked());
            }
        }, 1).setPosition(590, 1167).show();
        // The click listener only writes the setting, so the stored sound state is copied onto the
        // checkbox here.
        sound.setChecked(game.isSound());

        game.getImage("head/btn_balls.png").setPosition(400, 230).isButton(new UI.TClickListener() {
            @Override
            public void onClicked(Actor actor) {
                StageMenu.this.game.setUserData(Config.page, 1);
                StageMenu.this.game.showDialog(DialogShop.class);
            }
        }, 1).show();



        // All three of these buttons call showPrivacy and differ only by the argument 0, 1 or -1.
        game.getImage("head/btn_user.png").setPosition(13, 1230).isButton(actor -> game.var3dListener.showPrivacy(0), 1).show();
        game.getImage("head/btn_private.png").setPosition(110, 1230).isButton(actor -> game.var3dListener.showPrivacy(1), 1).show();
        game.getImage("head/btn_feed.png").setPosition(205, 1230).isButton(actor -> game.var3dListener.showPrivacy(-1), 1).show();
        // This button is always created but visible only when isOppo() returns true.
        game.getImage("head/btn_more.png").setPosition(300, 1230).setVisible(game.var3dListener.isOppo()).isButton(actor -> game.var3dListener.rate(), 1).show();

        game.var3dListener.initAd();
        game.var3dListener.showBanner();

	}

	@Override
	public void back() {
        // Back is forwarded to the listener's esc() instead of switching stage here.
        game.var3dListener.esc();
	}

	@Override
	public void reStart() {
	}

	@Override
	public void changing(float progress, float speed) {

	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}
}
