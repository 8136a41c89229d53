/*
 * Runs a level editor with a fixed palette of 22 block types at the top, a scrollable grid of
 * cells in the middle and a row of file buttons at the bottom. Clicking a palette cell copies its
 * type and number onto mouse_block, which follows the mouse on desktop. Typed digits change that
 * number, and clicking a grid cell stamps the type and number onto the block in that cell. The
 * open button stores the chosen path under Config.mapPath, then loadMap and load fill maps, and
 * paseMap turns maps into boxs and placed blocks. The save button walks boxs in index order and
 * writes types and numbers back to the stored path.
 */
package net.lanvivik.brickball.stages;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;

import net.lanvivik.brickball.Config;
import net.lanvivik.brickball.Tool;
import net.lanvivik.brickball.VFileHandle;
import net.lanvivik.brickball.actors.Block;
import net.lanvivik.brickball.dialogs.DialogInputPack;
import net.lanvivik.brickball.dialogs.DialogSaveAnother;
import net.lanvivik.brickball.dialogs.DialogSetLines;

import var3d.net.center.VGame;
import var3d.net.center.VLabel;
import var3d.net.center.VStage;

public class StageEdit extends VStage {

    //零件
    private int blockSize = 60;
    /**
     * Cells are 60 wide with a 4 gap, so the pitch is 64 and column ix starts at x = 10 + 64 * ix;
     * 11 columns reach x = 710.
     */
    private int interval = 4;

    //界面
    private Group grp_map;
    private VLabel lab_title;
    private Image img_top;
    private Image img_bottom;
    private Block mouse_block;

    /**
     * The first entry holds the block type of each cell and the last entry holds its number, one
     * string per cell in row-major order with 11 cells per row. It stays null until a map is
     * loaded.
     */
    private Array<Array<String>> maps;
    /**
     * These are the 22 palette blocks; keyDown keeps their numbers equal to mouse_block's so the
     * palette previews the typed number.
     */
    private Array<Block> blocks = new Array<Block>();
    private ScrollPane scr_map;
    /**
     * There is one transparent click target per grid cell, in the same index order as the map
     * strings. A box's user object is the Block placed in it, or null for an empty cell.
     */
    private Array<Image> boxs = new Array<Image>();
    /**
     * This is the base of the folder the open dialog starts in.
     */
    public String root = Gdx.files.getLocalStoragePath();

    public StageEdit(VGame game) {
        super(game);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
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
        setBackground(Config.gameBgColor);
        // The same boxs instance is published here, and paseMap only clears and refills it, so
        // anyone holding it sees the current grid.
        game.setUserData(Config.stageEdit, this);
        game.setUserData(Config.boxs, boxs);
        // The top bar is 221 tall and anchored to the top edge; its height bounds the grid's
        // scroll area in paseMap.
        img_top = (Image) game.getImage(getWidth(), 221, Config.gameTopColor)
                .setPosition(0, getHeight(), Align.topLeft).touchOff().show();
        // The bottom bar sits at y 0 and is 140 tall; its top is where the grid pane starts and
        // below which mouse_block hides.
        img_bottom = (Image) game.getImage(getWidth(), 140, Config.gameBottomColor).touchOff().show();
        lab_title = (VLabel) game.getLabel("关卡编辑器").setPosition(getWidth() / 2, getHeight() - 20, Align.top).touchOff().show();
        lab_title.setAlignment(Align.center);
        TextButton btn_new = (TextButton) game.getTextButton("新建", Color.DARK_GRAY)
                .setSize(80, 40).setPosition(10, 20).addClicAction().show();
        btn_new.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.showDialog(DialogInputPack.class);
            }
        });
        final TextButton btn_open = (TextButton) game.getTextButton("打开", Color.DARK_GRAY)
                .setSize(80, 40).setPosition(btn_new.getRight() + 10, 20).addClicAction().show();
        btn_open.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The hidden Frame only owns the AWT FileDialog; setVisible(true) on a LOAD dialog
                // blocks until a file is picked or the dialog is cancelled, and getFile returns
                // null on cancel.
                Frame frame = new Frame();
                FileDialog openChooser = new FileDialog(frame, "选择关卡文件", FileDialog.LOAD);
                openChooser.setDirectory(root + "/" + Config.mapFolder);
                openChooser.setVisible(true);
                String fileName = openChooser.getFile();
                // Disposing the frame disposes its dialog too, so AWT no longer keeps the program
                // alive.
                frame.dispose();
                if (fileName != null) {
                    // The save button writes back to this stored Config.mapPath, so it must be set
                    // before the grid is rebuilt.
                    // The file is taken from the folder the user picked it in.
                    String path = new File(openChooser.getDirectory(), fileName).getPath();
                    game.setUserData(Config.mapPath, path);
                    Gdx.app.getGraphics().setTitle(path);
                    loadMap(path);
                    // loadMap returns without touching maps when the file is missing, so paseMap
                    // then rebuilds from the previous data, or leaves the editor as it was when no
                    // map has been loaded yet.
                    paseMap();
                }
            }
        });
        TextButton btn_save = (TextButton) game.getTextButton("保存", Color.DARK_GRAY)
                .setSize(80, 40).setPosition(btn_open.getRight() + 10, 20).addClicAction().show();
        btn_save.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                String path = (String) game.getUserData(Config.mapPath);
                if (path != null && !path.equals("")) {
                    VFileHandle fileHandle = new VFileHandle(Gdx.files.internal(path));
                    StringBuffer sb = new StringBuffer();
                    StringBuffer sb1 = new StringBuffer();
                    // The file holds two "data=" sections with the same layout: cell types first,
                    // then cell numbers.
                    sb.append("data=\n");
                    sb1.append("data=\n");
                    int size = boxs.size;
                    for (int i = 0; i < size; i++) {
                        Object object = boxs.get(i).getUserObject();
                        if (object == null) {//没有水晶
                            // Each value is followed by "," or, for the last cell, "."; a line
                            // break follows every 11th value. For 22 cells, index 10 writes "0,\n"
                            // and index 21 writes "0.\n".
                            sb.append(0 + ((i < size - 1) ? "," : ".") + ((i % 11 == 10) ? "\n" : ""));
                            sb1.append(0 + ((i < size - 1) ? "," : ".") + ((i % 11 == 10) ? "\n" : ""));
                        } else {//有一个正常水晶
                            Block block = (Block) object;
                            sb.append(block.getType() + ((i < size - 1) ? "," : ".") + ((i % 11 == 10) ? "\n" : ""));
                            // The second section takes the block's number, so the type and number
                            // of a cell sit at the same position in each section.
                            sb1.append(block.int_number + ((i < size - 1) ? "," : ".") + ((i % 11 == 10) ? "\n" : ""));
                        }
                    }
                    // Passing false overwrites the file instead of appending.
                    fileHandle.writeString(sb.toString() + sb1.toString(), false);
                    Gdx.app.getGraphics().setTitle("保存成功!");
                } else {
                    Gdx.app.getGraphics().setTitle("没有任何数据,保存失败!");
                }
            }
        });
        TextButton btn_anoerSave = (TextButton) game.getTextButton("另存为", Color.DARK_GRAY)
                .setSize(80, 40).setPosition(btn_save.getRight() + 10, 20).addClicAction().show();
        btn_anoerSave.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.showDialog(DialogSaveAnother.class);
            }
        });

        TextButton btn_clear = (TextButton) game.getTextButton("清空", Color.DARK_GRAY)
                .setSize(80, 40).setPosition(btn_anoerSave.getRight() + 10, 20).addClicAction().show();
        btn_clear.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Placed blocks are reset to type 0 and number 0 rather than removed. Their boxes
                // keep the user object, so a later save writes "0" for them, the same as for empty
                // cells.
                int size = boxs.size;
                for (int i = 0; i < size; i++) {
                    Object object = boxs.get(i).getUserObject();
                    if (object != null) {
                        Block block = (Block) object;
                        block.setType(0);
                        block.setNumber(0);
                    }
                }
            }
        });
        TextButton btn_set = (TextButton) game.getTextButton("设置", Color.DARK_GRAY)
                .setSize(80, 40).setPosition(btn_clear.getRight() + 10, 20).addClicAction().show();
        btn_set.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.showDialog(DialogSetLines.class);
            }
        });

        TextButton btn_exit = (TextButton) game.getTextButton("退出", Color.DARK_GRAY)
                .setSize(150, 40).setPosition(10, getHeight() - 10, Align.topLeft).addClicAction().show();
        btn_exit.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.setStage(StageLevel.class);
            }
        });

        //跟随鼠标的方块
        mouse_block = (Block) game.getUI(new Block(game, true))
                .setPosition(10, img_top.getY() + 10).show();
        mouse_block.setDebug(true);
        // Number 1 matches the palette blocks and the value keyDown falls back to.
        mouse_block.setNumber(1);
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            // The position is refreshed every 0.01 s only on desktop, where a mouse pointer
            // exists.
            mouse_block.addAction(Actions.forever(Actions.delay(0.01f, Actions.run(new Runnable() {
                @Override
                public void run() {
                    //在电脑平台绑定鼠标
                    Vector2 v = screenToStageCoordinates(new Vector2(Gdx.input.getX(), Gdx.input.getY()));
                    mouse_block.setPosition(v.x, v.y, Align.center);
                    // The block is hidden while its centre is over the bottom bar, leaving the
                    // buttons uncovered.
                    mouse_block.setVisible(mouse_block.getY(Align.center) > img_bottom.getTop());
                    // Raising it each tick keeps it above grid blocks added after it.
                    mouse_block.toFront();
                }
            }))));
        }

        //所有方块
        for (int i = 0; i < 22; i++) {
            // There are two palette rows of 11; row iy sits 64 px below the one above.
            int ix = i % 11;
            int iy = i / 11;
            float x = ix * (blockSize + interval) + 10;
            float y = iy * (blockSize + interval);
            // Palette indices map to types by index, except that index 10 gives 22, 14 gives 23
            // and 15 gives 24. The second row therefore shows 11, 12, 13, 23, 24, 16 to 21.
            final int fid = i != 10 ? i == 14 ? 23 : i == 15 ? 24 : i : 22;
            // The first row's top edge is 55 px below the stage top.
            final Block block = (Block) game.getUI(new Block(game, true)).setPosition(x, getHeight() - 5 - 20 - 30 - y, Align.topLeft).show();
            block.setType(fid);
            block.setNumber(1);
            blocks.add(block);
            // This transparent box lies over the palette block as its click target and shows a
            // half-grey tint when clicked.
            Image box = (Image) game.getImage(blockSize, blockSize, Color.CLEAR)
                    .setPosition(x, getHeight() - 5 - 20 - 30 - y, Align.topLeft).addClicAction(new Color(.5f, .5f, .5f, .5f)).show();
            box.setDebug(true);
            box.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The palette block's current number is copied, and clearing str_buffer makes
                    // the next typed digit start a new number.
                    mouse_block.setType(fid);
                    mouse_block.setNumber(block.int_number);
                    mouse_block.toFront();
                    str_buffer.setLength(0);
                }
            });
        }
    }


    /**
     * This buffer collects the key names typed since the last palette click or failed parse.
     */
    private StringBuffer str_buffer = new StringBuffer();

    @Override
    public boolean keyDown(int keycode) {
        if (mouse_block != null && str_buffer != null) {
            // Digit keys give "0" to "9", so typing 1 then 2 builds "12" and sets 12 on
            // mouse_block and every palette block. A non-digit key makes parseInt throw, which
            // clears the buffer and resets all numbers to 1.
            String keyStr = Input.Keys.toString(keycode);
            str_buffer.append(keyStr);
            try {
                int number = Integer.parseInt(str_buffer.toString());
                mouse_block.setNumber(number);
                for (Block block : blocks) {
                    block.setNumber(number);
                }
            } catch (NumberFormatException e) {
                str_buffer.setLength(0);
                mouse_block.setNumber(1);
                for (Block block : blocks) {
                    block.setNumber(1);
                }
            }
        }
        // Returning false leaves the key event unhandled for other listeners.
        return false;
    }

    @Override
    public void changing(float pro, float delta) {

    }

    public void paseMap() {
        // Before any map has been loaded there is no data to rebuild from.
        if (maps == null) return;
        // The old pane, with its group and placed blocks, is removed so that repeated opens don't
        // stack grids.
        if (scr_map != null) scr_map.remove();
        // boxs is cleared in place rather than replaced, keeping the shared instance valid.
        boxs.clear();
        // The pane fills the height between the top and bottom bars.
        float scr_height = getHeight() - img_top.getHeight() - img_bottom.getHeight();
        grp_map = new Group();
        //解析我的地图数据
        Array<String> array_mines = maps.first();
        Array<String> array_numbers = maps.peek();
        int size = array_mines.size;
        // Integer division by 11 gives the row count; with 44 cells there are 4 lines and the
        // group is 256 tall.
        final int lines = size / 11;//行数
        grp_map.setSize(getWidth(), (blockSize + interval) * lines);
        //一,画出没有砖块背景
        for (int i = 0; i < size; i++) {
            int ix = i % 11;
            int iy = i / 11;
            float x = ix * (blockSize + interval) + 10;
            // Rows are flipped so index 0 lands at the top: with 2 lines, row 0 gets y 64 and row
            // 1 gets y 0.
            float y = (lines - 1 - iy) * (blockSize + interval);

            // The name "box" + i lets the loop after the cells tell boxes from blocks, which are
            // unnamed.
            final Image box = (Image) game.getImage(blockSize, blockSize, Color.CLEAR).addClicAction().setPosition(x, y).setName("box" + i).show(grp_map);
            boxs.add(box);
            box.setDebug(true);
            // Copies are kept because the listener's own x and y parameters shadow these values.
            final float fx = x;
            final float fy = y;
            box.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {

                    // An occupied cell has its existing block retyped. An empty cell gets a new
                    // block that is recorded as the box's user object, so save finds it.
                    if (box.getUserObject() != null) {//box 有水晶的
                        final Block block = (Block) box.getUserObject();
                        block.setType(mouse_block.getType());
                        block.setNumber(mouse_block.int_number);
                    } else {
                        //box 没放水晶
                        Block block = (Block) game.getUI(new Block(game, true)).show(grp_map);
                        block.setPosition(fx, fy);
                        block.setType(mouse_block.getType());
                        block.setNumber(mouse_block.int_number);
                        box.setUserObject(block);
                        // Sending the new block to the back keeps it under every box, so later
                        // clicks still reach the box.
                        block.toBack();
                    }
                }
            });

            final String mine = array_mines.get(i);
            final String number = array_numbers.get(i);
            // "0" marks an empty cell. For other cells both strings go through Integer.parseInt,
            // which throws on text that isn't an integer.
            if (!mine.equals("0")) {
                final Block block = (Block) game.getUI(new Block(game, true)).show(grp_map);
                block.setPosition(fx, fy);
                block.setType(Integer.parseInt(mine));
                block.setNumber(Integer.parseInt(number));
                box.toFront();
                box.setUserObject(block);
            }


        }
        //这地方有点特殊，我把块刷出来了，然后我在box上面又重新刷了一遍View
        for (Actor actor : grp_map.getChildren()) {
            // Only the boxes are named, so this raises every box above the loaded blocks.
            if (actor.getName() != null) {
                actor.toFront();
            }
        }
        // The pane starts at the top of the bottom bar and scrolls the group when it is taller
        // than the space between the bars.
        scr_map = (ScrollPane) game.getScrollPane(grp_map, Color.CLEAR)
                .setSize(getWidth(), scr_height).setY(img_bottom.getTop()).show();
    }

    public void loadMap(String path) {
        if (path == null) return;//不是从map文件加载地图
        FileHandle fileHandle = Gdx.files.internal(path);
        // A missing file returns without changing maps.
        if (!fileHandle.exists()) return;
        load(fileHandle.readString());
    }

    public void load(String mapStr) {
        // The whole map is replaced, and paseMap has to run afterwards for the grid to show it.
        maps = Tool.loadMapToArray(mapStr);
    }

    @Override
    public void reStart() {
    }

}
