/*
 * Resizes the editor map to a chosen number of rows of 11 cells each. show pre-fills the field
 * with the current row count from the boxs user data, or closes when no map path is set. Save
 * rebuilds the map as text in the same two-block format DialogSaveAnother writes, types first and
 * numbers second. It then clears boxs and hands the text to the StageEdit from user data through
 * load and then paseMap. Growing adds empty rows at the start of each block; shrinking keeps only
 * the last rows.
 */
package net.lanvivik.brickball.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import net.lanvivik.brickball.Config;
import net.lanvivik.brickball.actors.Block;
import net.lanvivik.brickball.stages.StageEdit;

import var3d.net.center.ActorRectRound;
import var3d.net.center.VDialog;
import var3d.net.center.VGame;
import var3d.net.center.VTextField;

/**
 * 设置关卡
 */
public class DialogSetLines extends VDialog {

    /**
     * Row-count field; it defaults to 20 in init, and show then sets it to the live count.
     */
    private VTextField input_lines;

    public DialogSetLines(VGame game) {
        super(game);
    }

    @Override
    public void init() {
        ActorRectRound bg = new ActorRectRound(600, 400);
        bg.setColor(Color.DARK_GRAY);
        bg.setOutColor(Color.WHITE);
        setBackground(bg);

        game.getTextButton("X", Color.RED).setSize(40, 40).setPosition(getWidth(), getHeight(), Align.center).addClicAction().show(this).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.removeDialog(DialogSetLines.this);
            }
        });

        game.getLabel("关卡设置").setPosition(getWidth() / 2, 300, Align.bottom).show(this);
        input_lines = (VTextField) game.getTextField("20").setWidth(300).setPosition(getWidth() / 2, getHeight() / 2, Align.center).show(this);
        game.getLabel("行数").setPosition(input_lines.getX() - 20, input_lines.getY(Align.center), Align.right).show(this);

        game.getTextButton("保存", Color.BLACK, Color.GREEN).setSize(200, 50).setPosition(getWidth() / 2, 80, Align.center).addClicAction().show(this).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Non-numeric text leaves the map untouched and the dialog open.
                int int_lines;
                try {
                    int_lines = Integer.parseInt(input_lines.getText().trim());
                } catch (NumberFormatException e) {
                    return;
                }
                Array<Image> boxs = (Array<Image>) game.getUserData(Config.boxs);
                // Rows currently on the map; integer division means 220 boxes give 20.
                int lines = boxs.size / 11;
                StringBuffer sbf_data = new StringBuffer();
                StringBuffer sbf_data2 = new StringBuffer();
                sbf_data.append("data=\n");
                sbf_data2.append("data=\n");
                if (int_lines > lines) {//变大
                    // Growing from 20 to 25 rows writes 5 rows of eleven zeros into both blocks,
                    // then copies every existing cell after them.
                    int add = int_lines - lines;
                    for (int i = 0; i < add; i++) {
                        sbf_data.append("0,0,0,0,0,0,0,0,0,0,0,\n");
                        sbf_data2.append("0,0,0,0,0,0,0,0,0,0,0,\n");
                    }
                    int length = boxs.size;
                    // Same separators as DialogSaveAnother: a comma between cells, a period after
                    // the last, and a newline after every 11th.
                    for (int i = 0; i < length; i++) {
                        Object object = boxs.get(i).getUserObject();
                        if (object == null) {
                            sbf_data.append(0 + (i < length - 1 ? "," : ".") + (i % 11 == 10 ? "\n" : ""));
                            sbf_data2.append(0 + (i < length - 1 ? "," : ".") + (i % 11 == 10 ? "\n" : ""));
                        } else {
                            Block block = (Block) object;
                            sbf_data.append(block.getType() + (i < length - 1 ? "," : ".") + (i % 11 == 10 ? "\n" : ""));
                            sbf_data2.append(block.int_number + (i < length - 1 ? "," : ".") + (i % 11 == 10 ? "\n" : ""));
                        }
                    }
                } else {//变小
                    int length = boxs.size;
                    // Shrinking keeps the last int_lines*11 cells: 220 boxes cut to 15 rows copy
                    // indices 55 to 219, and since 55 is a multiple of 11 the newline test on i
                    // still falls at row ends. An equal row count also lands here and copies every
                    // cell.
                    int min = (int_lines * 11);
                    for (int i = length - min; i < length; i++) {
                        Object object = boxs.get(i).getUserObject();
                        if (object == null) {
                            sbf_data.append(0 + (i < length - 1 ? "," : ".") + (i % 11 == 10 ? "\n" : ""));
                            sbf_data2.append(0 + (i < length - 1 ? "," : ".") + (i % 11 == 10 ? "\n" : ""));
                        } else {
                            Block block = (Block) object;
                            sbf_data.append(block.getType() + (i < length - 1 ? "," : ".") + (i % 11 == 10 ? "\n" : ""));
                            sbf_data2.append(block.int_number + (i < length - 1 ? "," : ".") + (i % 11 == 10 ? "\n" : ""));
                        }
                    }
                }
                // boxs is emptied only after its contents have been captured in the text, and
                // before StageEdit loads that text.
                boxs.clear();
                String str_mapData = sbf_data.toString() + sbf_data2.toString();
                StageEdit stageEdit = (StageEdit) game.getUserData(Config.stageEdit);
                // load gets the text before paseMap is called, and the dialog closes only after
                // both.
                stageEdit.load(str_mapData);
                stageEdit.paseMap();
                game.removeDialog(DialogSetLines.this);
            }
        });

    }

    @Override
    public void show() {
        String mapPath = (String) game.getUserData(Config.mapPath);
        // The row count is offered only once a map path exists; otherwise the title reports
        // failure and the dialog closes.
        if (mapPath == null || mapPath.equals("")) {
            Gdx.app.getGraphics().setTitle("没有任何数据,设置失败!");
            game.removeDialog(this);
        } else {
            Array<Image> boxs = (Array<Image>) game.getUserData(Config.boxs);
            // Integer division drops any partial row, for example 230 boxes show as 20.
            int lines = boxs.size / 11;
            input_lines.setText(lines + "");
        }

    }

    @Override
    public void start() {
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
