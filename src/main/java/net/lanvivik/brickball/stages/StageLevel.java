/*
 * Shows a level-select screen: 500 level buttons in a scroll list of 100 rows of 5, snaking so
 * that level 1 is at the bottom left and 500 at the top, plus gem and star totals and navigation
 * buttons. init reads the highest unlocked level and per-level star scores from game.save, builds
 * each button once and keeps it in arrayLevelBox by level id. reStart re-reads the same values and
 * updates those buttons in place instead of rebuilding them. Clicking an unlocked level stores its
 * id under Config.level and switches to StageGame.
 */
package net.lanvivik.brickball.stages;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import java.util.HashMap;

import net.lanvivik.brickball.Config;
import net.lanvivik.brickball.ImageFont;
import net.lanvivik.brickball.Res;
import net.lanvivik.brickball.dialogs.DialogShop;

import var3d.net.center.UI;
import var3d.net.center.VGame;
import var3d.net.center.VStage;

public class StageLevel extends VStage {

    /**
     * This must equal the 100 rows times 5 columns built in init, since reStart looks up every id
     * from 1 to levelMax.
     */
    private final int levelMax = 500;// 关卡数
    private int wSize = 137;// 布局
    /**
     * The row height is used both for the row groups and for the auto-scroll offset.
     */
    private int hSize = 145;// 布局
    private ScrollPane scrollPane;
    /**
     * Buttons are keyed by level id, from 1 to 500.
     */
    private HashMap<Integer, Button> arrayLevelBox = new HashMap<Integer, Button>();

    /**
     * A level is unlocked when its id is at most this value; it defaults to 1.
     */
    int unLockLevel;



    private ImageFont lab_gem;
    private ImageFont lab_star;

    public StageLevel(VGame game) {
        super(game);
        game.loadFolder(Sound.class, Res.sound.class);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resize(float width, float height) {
        getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
    }

    @Override
    public void back() {

    }

    @Override
    public void init() {
        // 显示横幅广告
        game.var3dListener.showBanner();

        game.setUserData(Config.stageLevel, this);

        game.getImage("head/level_top.png").setPosition(getWidth() / 2, getHeight(), Align.top).touchOff()
                .show();

        // 初始表格
        Table table = new Table();

        // 关卡布局
        unLockLevel = game.save.getInteger(Config.unLockLevel, 1);

        // 星星总数
        int starCount = 0;
        // Rows are added top-down, so row 0 holds levels 500 to 496 and row 99 holds levels 1 to
        // 5.
        for (int iRow = 0; iRow < 100; iRow++) {
            Group g = new Group();
            g.setSize(getWidth(), hSize);
            table.add(g);
            table.row();

            int d = 0;
            if (iRow % 2 == 0) {
                d = -1;
            } else {
                d = 1;
            }

            for (int j = 0; j < 5; j++) {
                // Even rows run right to left in id, odd rows left to right. Row 0 gives 500 - j,
                // so 500 down to 496; row 1 gives 495 + j - 4, so 491 up to 495; row 99 gives 1 to
                // 5.
                int levelId = levelMax - iRow * 5;
                if (d == 1) {
                    levelId = levelId + j - 4;
                } else {
                    levelId = levelId - j;
                }

                final int id = levelId;
                boolean isUnlock = levelId < unLockLevel + 1;

                // A locked level gets the lock image and disabled touch, so its click listener
                // never fires.
                Button btnLevle = (Button) game.getButton(isUnlock ? "head/btn_level.png" : "head/btn_lock.png")
                        .setX(wSize * j + 28).isButton(new UI.TClickListener() {

                            @Override
                            public void onClicked(Actor obj) {
                                Gdx.app.log("guojs", id + "=unlockLevel=" + unLockLevel);
                                game.setUserData(Config.level, id);
                                game.setUserData(Config.is100Ball, false);
                                game.setStage(StageGame.class);
                            }
                        }, 1).setTouchable(isUnlock ? Touchable.enabled : Touchable.disabled)
                        .show(g);
                arrayLevelBox.put(levelId, btnLevle);

                ImageFont txt_level = new ImageFont(game.getTextureRegion("head/num_level.png"), 0.8f);
                txt_level.setText("" + levelId);
                // The number is centred on the button, shifted 5 px left, at height 48.
                txt_level.setPosition(btnLevle.getWidth() / 2 - txt_level.getWidth() / 2 - 5, 48);
                txt_level.setName("lab_level");
                btnLevle.addActor(txt_level);

                // 显示星星
                int scoreNum = game.save.getInteger(Config.rate + levelId);
                // The total includes every level's stored score, locked or not.
                starCount += scoreNum;


                for (int i = 0; i < 3; i++) {
                    // Three stars are named img_star0 to img_star2 so reStart can find them, and
                    // star i shows when the score exceeds i: a score of 2 shows stars 0 and 1.
                    game.getImage("head/level_star.png")
                            .setPosition(i * 35 + 2, 12).setName("img_star" + i).touchOff()
                            .setVisible(scoreNum > i).show(btnLevle);
                }

                if (!isUnlock) {
                    txt_level.setVisible(false);
                    for (int i = 0; i < 3; i++) {
                        btnLevle.findActor("img_star" + i).setVisible(false);
                    }
                }

                // 行首的转向箭头
                if (j == 0 && d == -1 && levelId < levelMax) {
                    // This arrow sits on the leftmost button of even rows, except the top row, and
                    // is turned 90 degrees near the row's top edge. It links, for example, level
                    // 10 to level 11 in the row above.
                    Image img_arrow = (Image) game.getImage("head/arrow.png").touchOff()
                            .setPosition(btnLevle.getX(Align.center), 125, Align.bottom).setOrigin(Align.center).show(g);
                    img_arrow.setRotation(90);
                }

                // 列与列之间
                if (j < 4) {

                    float x = btnLevle.getRight();

                    // These arrows sit between neighbours; scaleX = d mirrors them in even rows,
                    // where ids fall left to right, so each arrow follows increasing ids.
                    game.getImage("head/arrow.png").touchOff()
                            .setPosition(x + 8, btnLevle.getHeight() / 2f + 5, Align.topLeft).setOrigin(Align.center)
                            .setScaleX(d).show(g);
                } else {
                    // Odd rows turn at their right end, for example from 5 up to 6.
                    if (d == 1) {
                        Image img_arrow = (Image) game.getImage("head/arrow.png").touchOff()
                                .setPosition(btnLevle.getX(Align.center), 122, Align.bottom).setOrigin(Align.center).show(g);
                        img_arrow.setRotation(90);
                    }
                }
            }
        }

        // 空格子
        Group g = (Group) game.getGroup(getWidth(), 35).touchOff().getActor();
        // This 35 px spacer follows the last row.
        table.add(g);

        // scroolPanel
        scrollPane = (ScrollPane) game.getScrollPane(table, Config.gameBgColor)
                .setBounds(0, 100, getWidth(), getHeight() - 190).show();
        // The table is laid out first so that setScrollY has the real scroll range to clamp
        // against, and the jump isn't animated.
        scrollPane.validate();
        scrollPane.setSmoothScrolling(false);

        // 自动定位
        int unLockIndex = (unLockLevel + 4) / 5;
        // unLockIndex is the 1-based row counted from the bottom. With unLockLevel 7 it is 2, and
        // the scroll becomes 145 * 99 minus the pane height, putting that row's bottom edge at the
        // bottom of the view.
        scrollPane.setScrollY(hSize * (100 + 1 - unLockIndex) - scrollPane.getHeight());

        // 头

        // 砖石
        lab_gem = new ImageFont(game.getTextureRegion("head/num_ruby.png"), 11, 0.8f);
        updateGemLabel();
        addActor(lab_gem);

        // The plus button opens the shop on page 0.
        game.getImage("head/btn_plus.png").setPosition(664, 1208).isButton(new UI.TClickListener() {
            @Override
            public void onClicked(Actor obj) {
                game.setUserData(Config.page, 0);
                game.showDialog(DialogShop.class);
            }
        }, 1).show();

        // 奖杯
        lab_star = new ImageFont(game.getTextureRegion("head/num_ruby.png"), 11, 0.8f);
        lab_star.setText("" + starCount);
        // The star label is centred on x 362.
        lab_star.setPosition(362 - lab_star.getWidth() / 2, 1217);
        addActor(lab_star);


        // 底部
        game.getImage(getWidth(), 100, Config.gameBottomColor).show();
        game.getImage("head/btn_back.png").isButton(new UI.TClickListener() {
            @Override
            public void onClicked(Actor obj) {
                game.setStage(StageMenu.class);
            }
        }, 1).setPosition(12, 1197).show();

        // The editor button is offered only on desktop.
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            game.getTextButton("关卡编辑器", Color.DARK_GRAY).setSize(150, 40).setPosition(10, 40)
                    .isButton(new UI.TClickListener() {
                        @Override
                        public void onClicked(Actor obj) {
                            game.setStage(StageEdit.class);
                        }
                    }, 1).show();
        }

    }

    /**
     * The gem label is re-centred on x 605 after each update because its width depends on the
     * digit count.
     */
    public void updateGemLabel() {
        lab_gem.setText("" + game.save.getInteger(Config.int_gem));
        lab_gem.setPosition(605 - lab_gem.getWidth() / 2, 1217);
    }


    @Override
    public void reStart() {
        // 显示横幅广告
        game.var3dListener.showBanner();

        // 更新砖石
        unLockLevel = game.save.getInteger(Config.unLockLevel, 1);
        updateGemLabel();

        // 更新当前关卡

        // 星星总数
        int starCount = 0;
        // Ids are i + 1, so this visits levels 1 to 500. Buttons are only switched to unlocked,
        // and stars up to the stored score are only shown. Only unlocked levels add to the new
        // star total.
        for (int i = 0; i < levelMax; i++) {
            Button btnLevle = arrayLevelBox.get(i + 1);
            boolean isUnlock = i < unLockLevel;
            if (isUnlock) {
                btnLevle.setTouchable(Touchable.enabled);
                // The up drawable of the button's style is swapped for the unlocked image.
                btnLevle.getStyle().up = game.getDrawable("head/btn_level.png");
                btnLevle.findActor("lab_level").setVisible(true);

                // 显示星星
                int scoreNum = game.save.getInteger(Config.rate + (i + 1));
                starCount += scoreNum;
                for (int j = 0; j < scoreNum; j++) {
                    btnLevle.findActor("img_star" + j).setVisible(true);
                }
            }
        }

        // 星数
        lab_star.setText("" + starCount);
        lab_star.setPosition(362 - lab_star.getWidth() / 2, 1217);

        // 自动定位
        int unLockIndex = (unLockLevel + 4) / 5;
        scrollPane.setScrollY(hSize * (100 + 1 - unLockIndex) - scrollPane.getHeight());
    }

    @Override
    public void resume() {
        // lab_gem is created in init, so the check skips the update when resume runs before init.
        if (lab_gem != null) {
            updateGemLabel();
        }
    }

    @Override
    public void changing(float pro, float delta) {

    }

}
