/*
 * Save-as dialog for the map editor. The user types a file path, and the save button writes the
 * current grid from the boxs user data to a new file there, refusing paths that already exist.
 * Results are reported through the window title rather than inside the dialog. show fills the
 * field from the mapPath user data, or closes at once when none is set; a successful save stores
 * the typed path back into mapPath.
 */
package net.lanvivik.brickball.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.io.IOException;

import net.lanvivik.brickball.Config;
import net.lanvivik.brickball.VFileHandle;
import net.lanvivik.brickball.actors.Block;

import var3d.net.center.ActorRectRound;
import var3d.net.center.VDialog;
import var3d.net.center.VGame;
import var3d.net.center.VTextField;

public class DialogSaveAnother extends VDialog {

    /**
     * Path field; init fills it with a default under Config.mapFolder, and show replaces that with
     * the current map path.
     */
    private VTextField input;

    public DialogSaveAnother(VGame game) {
        super(game);
    }

    @Override
    public void init() {
        ActorRectRound bg = new ActorRectRound(600, 400);
        bg.setColor(Color.DARK_GRAY);
        bg.setOutColor(Color.WHITE);
        setBackground(bg);

        // Close button centred on the dialog's top-right corner.
        game.getTextButton("X", Color.RED).setSize(40, 40).setPosition(getWidth(), getHeight(), Align.center).addClicAction().show(this).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.removeDialog(DialogSaveAnother.this);
            }
        });

        game.getLabel("另存为").setPosition(getWidth() / 2, 300, Align.bottom).show(this);
        input = (VTextField) game.getTextField(Config.mapFolder + "/mapdata.txt").setWidth(300).setPosition(getWidth() / 2, 240, Align.center).show(this);
        game.getLabel("路径").setPosition(input.getX() - 20, input.getY(Align.center), Align.right).show(this);

        game.getTextButton("保存", Color.BLACK, Color.GREEN).setSize(200, 50).setPosition(getWidth() / 2, 80, Align.center).addClicAction().show(this).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The path goes into the window title before the existence check, and is stored
                // for Save only once the save goes ahead.
                Gdx.app.getGraphics().setTitle(input.getText());

                // The trimmed text names the file, but the untrimmed text is what goes into the
                // title and mapPath.
                VFileHandle handle = new VFileHandle(Gdx.files.internal(input.getText().trim()));
                // An existing file is not overwritten: the title shows a message and the dialog
                // stays open for another path.
                if (handle.exists()) {
                    Gdx.app.getGraphics().setTitle("该路径已经有文件了,请修改路径");
                    return;
                }
                game.setUserData(Config.mapPath, input.getText());
                // A failed createNewFile is only printed; the write below still runs.
                try {
                    handle.file().createNewFile();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }

                // Two blocks are built in the same cell order, the first holding block types and
                // the second block numbers; each is headed "data=" and has empty cells written as
                // 0.
                StringBuffer sbf_data = new StringBuffer();
                StringBuffer sbf_data2 = new StringBuffer();
                sbf_data.append("data=\n");
                sbf_data2.append("data=\n");
                Array<Image> boxs = (Array<Image>) game.getUserData(Config.boxs);
                int size = boxs.size;
                for (int i = 0; i < size; i++) {
                    Object object = boxs.get(i).getUserObject();
                    if (object == null) {
                        // Cells are comma-separated, the last ends with a period, and a newline
                        // follows every 11th cell, so the grid comes out 11 per row; for example,
                        // 22 cells give two rows, the second ending "0." and a newline.
                        sbf_data.append(0 + (i < size - 1 ? "," : ".") + (i % 11 == 10 ? "\n" : ""));
                        sbf_data2.append(0 + (i < size - 1 ? "," : ".") + (i % 11 == 10 ? "\n" : ""));
                    } else {
                        Block block = (Block) object;
                        sbf_data.append(block.getType() + (i < size - 1 ? "," : ".") + (i % 11 == 10 ? "\n" : ""));
                        sbf_data2.append(block.int_number + (i < size - 1 ? "," : ".") + (i % 11 == 10 ? "\n" : ""));
                    }
                }

                // The type block comes first and the number block second, in one file.
                String str_mapData = sbf_data.toString() + sbf_data2.toString();
                // false selects overwrite rather than append, writing into the file just created.
                handle.writeString(str_mapData, false);

                Gdx.app.getGraphics().setTitle("保存成功!");
                game.removeDialog(DialogSaveAnother.this);
            }
        });

    }

    @Override
    public void start() {
    }

    @Override
    public void show() {
        String mapPath = (String) game.getUserData(Config.mapPath);
        // Without a current map path there is nothing to save, so the dialog closes right after
        // opening.
        if (mapPath == null || mapPath.equals("")) {
            Gdx.app.getGraphics().setTitle("没有任何数据,保存失败!");
            game.removeDialog(this);
        } else {
            input.setText(mapPath);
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
