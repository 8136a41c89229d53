/*
 * Builds the scene2d pop-up dialogs for the menu and game screens: a ball shop, an upgrade shop,
 * an end-of-round panel and a waiting spinner. Each show method adds a new container Group to the
 * given parent, puts a dimming full-screen overlay in it and then the dialog; closing a dialog
 * removes the container. The star balance, owned balls, chosen ball and upgrade levels all live in
 * Settings.prefs, which the handlers read and write directly. The on-screen star label named
 * lab_star is found by name so it stays in step with that store.
 */
package net.lanvivik.brickball;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import net.lanvivik.brickball.stages.StageBrick;
import net.lanvivik.brickball.stages.StageMenu;
import net.lanvivik.brickball.stages.StageTank;

import var3d.net.center.VGame;

public class PopWindows {

    /**
     * Opens the ball shop over parentGroup. Bought balls show a used or owned badge and unbought
     * ones show a star price; tapping an item buys it or selects it. Closing refreshes
     * parentGroup's star label before the dialog is removed.
     */
    public static void showShopDialog(final Group parentGroup) {
        final Group container = new Group();
        parentGroup.addActor(container);
        container.addActor(getZhezhao());

        final Group dialogGroup = new Group();
        container.addActor(dialogGroup);
        TImage bg = getDialogBg();
        dialogGroup.addActor(bg);
        dialogGroup.setSize(bg.getWidth(), bg.getHeight());
        // Centers the dialog on the 720x1280 virtual screen, whose middle is (360, 640).
        dialogGroup.setPosition(360, 640, Align.center);


        getImage("star_bar").pos(114, 740).add(dialogGroup);
        // The plus button opens the top-up dialog inside this container, so it stacks above the
        // shop.
        getImage("btn_plus").pos(380, 747).add(dialogGroup).isButton(new TImage.TClickListener() {
            @Override
            public void onClicked(TImage button) {
                showIapDialog(container);
            }
        }, 1);


        // Named lab_star so the upgrade rows and updateParentLab can find it and refresh it.
        final ImageFont lab_star = new ImageFont(getRegion("num_star"), 0.8f);
        lab_star.setText(getStars() + "").pos(280, 757, Align.bottom).addTo(dialogGroup).setName("lab_star");
        getImage("btn_close").pos(495, 835).add(dialogGroup).isButton(new TImage.TClickListener() {
            @Override
            public void onClicked(TImage button) {
                updateParentLab(parentGroup);
                container.remove();
            }
        }, 1);

        Group allballs = new Group();
        // Star price of each ball, indexed the same way as the images ball0 to ball21. The length
        // of this array sets how many items the shop lists.
        final int[] ball_price = new int[]{
                0, 5, 20, 15, 15, 20,
                30, 20,
                25, 25, 15,
                15, 25, 30,
                25, 35, 35,
                35, 30, 30,
                40, 50,
        };
        for (int i = 0; i < ball_price.length; i++) {
            final Group item = new Group();
            item.setName("item" + i);
            allballs.addActor(item);
            TImage item_bg = getImage("item_ball").add(item);
            item.setSize(item_bg.getWidth(), item_bg.getHeight());

            getImage("ball" + i).pos(item.getWidth() / 2, 90, Align.bottom).add(item);
            final int index = i;
            // Ownership is stored as one boolean key per ball, such as ball3. The chosen ball is a
            // single integer stored under USED_BALL.
            boolean has_buy = Settings.prefs.getBoolean("ball" + index, false);
            int used = Settings.prefs.getInteger(Settings.USED_BALL);
            if (has_buy) {
                if (index == used) {
                    getImage("used").pos(item.getWidth() / 2, 10, Align.bottom).name("status").add(item);
                } else {
                    getImage("haved").pos(item.getWidth() / 2, 15, Align.bottom).name("status").add(item);
                }
            } else {
                getImage("star").add(item).origonCenter().scale(0.8f).pos(40, 3).name("price_star");
                new ImageFont(getRegion("num_ball_price"), 0.8f).setText("" + ball_price[index]).pos(100, 15).addTo(item).setName("price_font");
            }

            // Two columns 260 apart and rows 220 apart, counting down from the top: item 0 sits at
            // (0, 2200), item 1 at (260, 2200) and item 21 at (260, 0).
            item.setPosition((index % 2) * 260, (10 - index / 2) * 220);
            item.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Returning true from touchDown is what lets this listener receive the
                    // matching touchUp.
                    MyUtils.playSound(Assets.sound_btnDown);
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // Only a tap that ends on the item counts: a drag that scrolls the list
                    // cancels the touch, and a finger lifted elsewhere ends outside the item.
                    if (item.hit(x, y, true) == null) return;
                    // For an owned ball, selecting it swaps the two badges. The item at the
                    // previously used index must have a status actor, and only owned items have
                    // one.
                    if (Settings.prefs.getBoolean("ball" + index, false)) {
                        if (index != Settings.prefs.getInteger(Settings.USED_BALL)) {
                            Group used_ball = allballs.findActor("item" + Settings.prefs.getInteger(Settings.USED_BALL));
                            ((TImage) used_ball.findActor("status")).setDrawable(new TextureRegionDrawable(getRegion("haved")));
                            ((TImage) item.findActor("status")).setDrawable(new TextureRegionDrawable(getRegion("used")));
                            Settings.prefs.putInteger(Settings.USED_BALL, index).flush();
                        }
                    } else {
                        // For an unowned ball, it is bought only if the balance covers the price.
                        // With 30 stars and a price of 25, the balance drops to 5, the price
                        // actors are replaced by an owned badge and the ownership key is flushed.
                        // The new ball is not selected.
                        if (ball_price[index] <= getStars()) {
                            updateStars(-ball_price[index]);
                            lab_star.setText(getStars() + "");
                            item.findActor("price_star").remove();
                            item.findActor("price_font").remove();
                            getImage("haved").pos(item.getWidth() / 2, 10, Align.bottom).name("status").add(item);
                            Settings.prefs.putBoolean("ball" + index, true).flush();
                        }
                    }
                }
            });
        }
        // Sets the content height for scrolling. Rows sit between y 0 and 2200, and the 700-tall
        // pane shows part of that at a time.
        allballs.setSize(dialogGroup.getWidth(), 242 * 10);
        ScrollPane balls_pane = new ScrollPane(allballs);
        balls_pane.setPosition(45, 15);
        balls_pane.setSize(dialogGroup.getWidth(), 700);
        dialogGroup.addActor(balls_pane);
    }


    /**
     * Opens the upgrade shop over parentGroup with the same frame, star bar and close handling as
     * the ball shop. It adds a video button, a buy button that shows the waiting spinner, and
     * three upgrade rows.
     */
    public static void showUpgradeDialog(final Group parentGroup) {
        final Group container = new Group();
        parentGroup.addActor(container);
        container.addActor(getZhezhao());

        final Group dialogGroup = new Group();
        container.addActor(dialogGroup);
        TImage bg = getDialogBg();
        dialogGroup.addActor(bg);
        dialogGroup.setSize(bg.getWidth(), bg.getHeight());
        dialogGroup.setPosition(360, 640, Align.center);

        getImage("star_bar").pos(114, 740).add(dialogGroup);
        getImage("btn_plus").pos(380, 747).add(dialogGroup).isButton(new TImage.TClickListener() {
            @Override
            public void onClicked(TImage button) {
                showIapDialog(container);
            }
        }, 1);

        getImage("btn_close").pos(495, 835).add(dialogGroup).isButton(new TImage.TClickListener() {
            @Override
            public void onClicked(TImage button) {
                container.remove();
                updateParentLab(parentGroup);
            }
        }, 1);

        // The upgrade rows' click handlers look this label up by name in dialogGroup, so it must
        // be in dialogGroup before any row is clicked.
        final ImageFont lab_star = new ImageFont(getRegion("num_star"), 0.8f);
        lab_star.setText(getStars() + "").pos(280, 757, Align.bottom).addTo(dialogGroup).setName("lab_star");

        getImage("btn_video").pos(21, 497).add(dialogGroup).isButton(new TImage.TClickListener() {
            @Override
            public void onClicked(TImage button) {
                // Passes the star label to the platform handler for the rewarded video.
                MyGame.mHandler.playVideoAd(lab_star, null);
            }
        }, 1);

        getImage("btn_buy6").pos(297, 497).add(dialogGroup).isButton(new TImage.TClickListener() {
            @Override
            public void onClicked(TImage button) {
                // The spinner overlay goes into the container on top of the dialog and covers it.
                Group waitingGroup = getWaitingGroup();
                container.addActor(waitingGroup);
            }
        }, 1);
        addUpgradeItems(dialogGroup);
    }

    /**
     * Upgrade rows for NUMBER, POWER and SPEED, priced by getUpgradeGold2. NUMBER stops at 50 and
     * SPEED at 12; POWER has no cap. dialogGroup must hold an ImageFont named "lab_star".
     */
    public static void addUpgradeItems2(final Group dialogGroup) {
        String[] wordImages = new String[]{"word_num", "word_power", "word_speed"};
        final String[] paramName = new String[]{Settings.NUMBER, Settings.POWER, Settings.SPEED};
        for (int i = 0; i < 3; i++) {
            getImage("upgrade_item").pos(0, 350 - i * 120).name("item" + i).add(dialogGroup);
            getImage(wordImages[i]).pos(27, dialogGroup.findActor("item" + i).getY() + 22).add(dialogGroup);

            int value = Settings.prefs.getInteger(paramName[i]);
            final ImageFont lab_curValue = new ImageFont(getRegion("num_score"), 0.8f);
            lab_curValue.setText(value + "").pos(257, dialogGroup.findActor("item" + i).getY() + 22, Align.bottom).addTo(dialogGroup);
            final int index = i;
            final ImageFont lab_price = new ImageFont(getRegion("num_upgrade"), 0.8f);
            TImage btn_upgrade = getImage("shop_upgrade").pos(362, dialogGroup.findActor("item" + i).getY() + 7).add(dialogGroup).isButton(new TImage.TClickListener() {
                @Override
                public void onClicked(TImage button) {
                    int upgradePrice = getUpgradeGold2(Settings.prefs.getInteger(paramName[index]), index);
                    if (upgradePrice > getStars()) {
                        showIapDialog(dialogGroup.getParent());
                    } else {
                        Settings.prefs.putInteger(paramName[index], Settings.prefs.getInteger(paramName[index]) + 1);
                        updateStars(-upgradePrice);
                        ((ImageFont) dialogGroup.findActor("lab_star")).setText(getStars() + "");
                        lab_curValue.setText(Settings.prefs.getInteger(paramName[index]) + "");
                        if ((index == 2 && Settings.prefs.getInteger(paramName[index]) == 12) || (index == 0 && Settings.prefs.getInteger(paramName[index]) == 50)) {
                            button.setDrawable(new TextureRegionDrawable(getRegion("shop_upgrade_max")));
                            button.clearListeners();
                            lab_price.remove();
                        } else
                            lab_price.setText(getUpgradeGold2(Settings.prefs.getInteger(paramName[index]), index) + "");
                    }
                }
            }, 1);
            lab_price.setText("" + getUpgradeGold2(value, i)).pos(452, dialogGroup.findActor("item" + i).getY() + 27, Align.bottom).addTo(dialogGroup);
            lab_price.setTouchable(Touchable.disabled);
            if ((i == 2 && value == 12) || (i == 0 && value == 50)) {
                btn_upgrade.setDrawable(new TextureRegionDrawable(getRegion("shop_upgrade_max")));
                btn_upgrade.clearListeners();
                lab_price.remove();
            }
        }
    }

    /**
     * Adds upgrade rows for BLOADSPEED, BSPEED and BPOWER, priced by getUpgradeGold, at y 350, 230
     * and 110. BLOADSPEED stops at 30 and BSPEED at 12; BPOWER has no cap. dialogGroup must hold
     * an ImageFont named lab_star.
     */
    public static void addUpgradeItems(final Group dialogGroup) {
        String[] wordImages = new String[]{"word_upgrade0", "word_upgrade1", "word_upgrade2"};
        final String[] paramName = new String[]{Settings.BLOADSPEED, Settings.BSPEED, Settings.BPOWER};
        for (int i = 0; i < 3; i++) {
            getImage("upgrade_item").pos(0, 350 - i * 120).name("item" + i).add(dialogGroup);
            getImage(wordImages[i]).pos(17, dialogGroup.findActor("item" + i).getY() + 22).add(dialogGroup);

            int value = Settings.prefs.getInteger(paramName[i]);
            final ImageFont lab_curValue = new ImageFont(getRegion("num_score"), 0.8f);
            lab_curValue.setText(value + "").pos(257, dialogGroup.findActor("item" + i).getY() + 22, Align.bottom).addTo(dialogGroup);
            final int index = i;
            final ImageFont lab_price = new ImageFont(getRegion("num_upgrade"), 0.8f);
            final TImage btn_upgrade = getImage("shop_upgrade").pos(362, dialogGroup.findActor("item" + i).getY() + 7).add(dialogGroup).isButton(new TImage.TClickListener() {
                @Override
                public void onClicked(TImage button) {
                    // The price is computed from the level stored at click time, not from the
                    // level shown when the row was built.
                    int upgradePrice = getUpgradeGold(Settings.prefs.getInteger(paramName[index]), index);
                    // If there are too few stars, the top-up dialog opens in the dialog's
                    // container.
                    if (upgradePrice > getStars()) {
                        showIapDialog(dialogGroup.getParent());
                    } else {
                        // This write is not flushed here. The flush inside updateStars, on the
                        // same prefs object, saves both the new level and the new balance.
                        Settings.prefs.putInteger(paramName[index], Settings.prefs.getInteger(paramName[index]) + 1);
                        updateStars(-upgradePrice);
                        ((ImageFont) dialogGroup.findActor("lab_star")).setText(getStars() + "");
                        lab_curValue.setText(Settings.prefs.getInteger(paramName[index]) + "");
                        // The cap test is an exact match. Only reaching 30 or 12 turns the button
                        // into the max badge and removes its listeners and its price.
                        if ((index == 1 && Settings.prefs.getInteger(paramName[index]) == 12) || (index == 0 && Settings.prefs.getInteger(paramName[index]) == 30)) {
                            button.setDrawable(new TextureRegionDrawable(getRegion("shop_upgrade_max")));
                            button.clearListeners();
                            lab_price.remove();
                        } else
                            lab_price.setText(getUpgradeGold(Settings.prefs.getInteger(paramName[index]), index) + "");
                    }
                }
            }, 1);
            // For example, BSPEED at level 3 costs 20 + 3 * 5 = 35 stars.
            lab_price.setText("" + getUpgradeGold(value, i)).pos(452, dialogGroup.findActor("item" + i).getY() + 27, Align.bottom).addTo(dialogGroup);
            // The price label is drawn over the button; disabling its touch lets taps reach the
            // button underneath.
            lab_price.setTouchable(Touchable.disabled);
            if ((i == 1 && value == 12) || (i == 0 && value == 30)) {
                btn_upgrade.setDrawable(new TextureRegionDrawable(getRegion("shop_upgrade_max")));
                btn_upgrade.clearListeners();
                lab_price.remove();
            }
        }
    }

    /**
     * Refreshes a parent's star label if it has one; parents without a lab_star are left
     * untouched.
     */
    public static void updateParentLab(Group parent) {
        if (parent.findActor("lab_star") != null)
            ((ImageFont) parent.findActor("lab_star")).setText(getStars() + "");
    }

    public static void showIapDialog(Group parent) {
    }

    /**
     * Shows the end-of-round overlay in two phases. Until gameScreen.isRevived is set, it offers
     * revive or give up. Giving up sets that flag, calls this method again to build the result
     * panel and removes the first container. The result phase calls the handler's gamePause with
     * GAME_PASS, saves a new best score for the mode, and offers menu or retry.
     */
    public static void showFinishDialog(final Group parentGroup, final GameScreen gameScreen, final VGame game) {
        final Group container = new Group();
        container.addActor(getZhezhao());
        container.setSize(Settings.WIDTH, Settings.HEIGHT);
        parentGroup.addActor(container);
        if (!gameScreen.isRevived) {
            TImage bg = new TImage(new NinePatchDrawable(new NinePatch(
                    getRegion("btn_bg"), 23, 20, 20, 15))).size(320, 300).pos(360, 640, Align.center).add(container);
            getImage("btn_revive").pos(360, bg.getY() + 174, Align.bottom).add(container).isButton(new TImage.TClickListener() {
                @Override
                public void onClicked(TImage button) {
                    // The handler is given this container, and no star label.
                    MyGame.mHandler.playVideoAd(null, container);
                }
            }, 1);
            getImage("btn_giveup").pos(360, bg.getY() + 42, Align.bottom).add(container).isButton(new TImage.TClickListener() {
                @Override
                public void onClicked(TImage button) {
                    gameScreen.isRevived = true;
                    showFinishDialog(parentGroup, gameScreen, game);
                    container.remove();
                }
            }, 1);
        } else {
            MyGame.mHandler.gamePause(Settings.GAME_PASS, "over");
            MyUtils.playSound("sound_victory");
            Group w = new Group();
            container.addActor(w);
            Image logoBg = (Image) game.getImage("game/pause_bg.png").show(w);
            w.setSize(logoBg.getWidth(), logoBg.getHeight());
            w.addActor(logoBg);
            MyUtils.setScreenCenter(w);
            // Tank mode gets the tank title; any other mode gets the battery title.
            game.getImage("game/" + (gameScreen.mode == Settings.TANK ? "title_tank" : "title_battery") + ".png").setPosition
                    (165, 462).show(w);
            TImage btn_close = new TImage(game.getTextureRegion("shop/btn_close.png")).pos(503, 454);
            btn_close.isButton(new TImage.TClickListener() {
                @Override
                public void onClicked(TImage button) {
                    game.setStage(StageMenu.class);
                }
            }, 1).add(w);
            TImage btn_retry = new TImage(game.getTextureRegion("game/btn_retry.png")).pos(82, 45);
            btn_retry.isButton(new TImage.TClickListener() {
                @Override
                public void onClicked(TImage button) {
                    // Battle mode restarts StageBrick and anything else restarts StageTank. The
                    // best-score keys below follow the same split.
                    if (gameScreen.mode == Settings.BATTLE)
                        game.setStage(StageBrick.class, false);
                    else
                        game.setStage(StageTank.class, false);
                }
            }, 1).add(w);
            // The best score is read for the current mode, and a higher score is stored and shown
            // as the best. With a score of 120 and a stored best of 90, 120 is saved and both
            // labels read 120.
            int score = gameScreen.game_score;
            int best = 0;
            if (gameScreen.mode == Settings.BATTLE) {
                best = game.save.getInteger(Config.bestBattle, 0);
            } else {
                best = game.save.getInteger(Config.bestTank, 0);
            }
            if (score > best) {
                game.save.putInteger(gameScreen.mode == Settings.BATTLE ? Config.bestBattle : Config.bestTank, score).flush();
                best = score;
            }
            ImageFont lab_float_score = new ImageFont(game.getTextureRegion("game/num_score.png"), 0.7f);
            lab_float_score.setText(score + "");
            // Subtracting half the width centers the score on x = 290.
            lab_float_score.pos(290 - lab_float_score.getWidth() / 2, 340).addTo(w);
            game.getImage("game/best.png").setPosition(208, 175).show(w);
            ImageFont lab_best_score = new ImageFont(game.getTextureRegion("game/num_score.png"), 0.7f);
            lab_best_score.setText(best + "");
            lab_best_score.pos(293, 188).addTo(w);
        }
    }

    /**
     * Builds a full-screen overlay with a spinner that turns 360 degrees every 2 seconds, forever.
     * Nothing in this method removes it; the caller adds it wherever it is needed.
     */
    public static Group getWaitingGroup() {
        final Group waitingGroup = new Group();
        getZhezhao().add(waitingGroup);
        getImage("waiting").pos(Settings.WIDTH / 2, Settings.HEIGHT / 2, Align.center).origonCenter().add(waitingGroup).addAction(Actions.forever(Actions.rotateBy(360, 2)));
        return waitingGroup;
    }

    public static TImage getDialogBg() {
        // A nine-patch with 20-pixel borders, so the corners stay sharp when it is stretched to
        // 560 by 890.
        return new TImage(new NinePatchDrawable(new NinePatch(
                getRegion("btn_bg"), 20, 20, 20, 20))).size(560, 890);
    }

    /**
     * Half-transparent black over the whole 720x1280 screen, used as the backdrop for every
     * overlay in this class.
     */
    public static TImage getZhezhao() {
        return getColorImage(new Color(0, 0, 0, 0.5f), Settings.WIDTH, Settings.HEIGHT);
    }

    public static TextureRegion getRegion(String name) {
        // Searches only the menu atlas; findRegion returns null for a name that is not there.
        return Assets.menuAtlas.findRegion(name);
    }

    public static TImage getImage(String name) {
        return new TImage(getRegion(name));
    }

    public static Color getColor(int r, int g, int b) {
        // Maps 0-255 channels to libGDX's 0-1 floats with full opacity: (255, 128, 0) gives (1,
        // about 0.502, 0, 1).
        return new Color(r / 255f, g / 255f, b / 255f, 1);
    }

    public static TImage getColorImage(Color color, int width, int height) {
        // A white nine-patch with 2-pixel borders, stretched to the given size and tinted by
        // color.
        return new TImage(new NinePatchDrawable(new NinePatch(
                getRegion("white_bg"), 2, 2, 2, 2))).size(width, height).color(color);
    }

    public static int getStars() {
        // The star balance; when the key has never been written, it starts at 50.
        return Settings.prefs.getInteger(Settings.STARS, 50);
    }

    public static void updateStars(int star) {
        // Adds star, which is negative when spending, and clamps the result at zero: 10 stars
        // minus 25 stores 0. The result is flushed at once.
        int tmp = getStars() + star;
        if (tmp <= 0) tmp = 0;
        Settings.prefs.putInteger(Settings.STARS, tmp).flush();
    }

    public static int getUpgradeGold(int index, int type) {
        // Price of the next step from level index. Type 0 costs 10 + 5n, so level 4 costs 30. Type
        // 1 costs 20 + 5n. Type 2 costs 25n, so level 0 costs 0.
        return type == 0 ? 10 + index * 5 : (type == 1 ? 20 + index * 5 : index * 25);
    }


    public static int getUpgradeGold2(int index, int type) {
        // Price used by addUpgradeItems2. Type 0 costs (n - 4) * 15, so level 6 costs 30. Type 1
        // costs 10n and type 2 costs 20n.
        return type == 0 ? (index - 4) * 15 : (type == 1 ? index * 10 : index * 20);
    }

}
