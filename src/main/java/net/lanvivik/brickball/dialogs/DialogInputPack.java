package net.lanvivik.brickball.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import java.io.IOException;

import net.lanvivik.brickball.Config;
import net.lanvivik.brickball.VFileHandle;
import net.lanvivik.brickball.stages.StageEdit;

import var3d.net.center.ActorRectRound;
import var3d.net.center.VDialog;
import var3d.net.center.VGame;
import var3d.net.center.VTextField;

/**
 * Editor dialog that creates a new blank map file and loads it into the edit stage.
 */
public class DialogInputPack extends VDialog {

	public DialogInputPack(VGame game) {
		super(game);
	}

	@Override
	public void init() {
		ActorRectRound bg = new ActorRectRound(600, 400);
		bg.setColor(Color.DARK_GRAY);
		bg.setOutColor(Color.WHITE);
		setBackground(bg);
		// The close button is centered on the top-right corner of the dialog.
		TextButton btn = (TextButton)game.getTextButton("X", Color.RED).
			setSize(40, 40).setPosition(getWidth(), getHeight(), Align.center).
			addClicAction().show(this);
		btn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.removeDialog(DialogInputPack.this);
			}
		});
		game.getLabel("创建新地图").
			setPosition(getWidth() / 2, 300, Align.bottom).show(this);
		final VTextField input = (VTextField) game.getTextField(Config.mapFolder + "/mapdata.txt").
			setWidth(300).setPosition(getWidth()/2, 240, Align.center).show(this);
		game.getLabel("路径").
			setPosition(input.getX() - 20, input.getY(Align.center), Align.right).show(this);
		final VTextField input_lines = (VTextField) game.getTextField("20").
			setWidth(300).setPosition(getWidth()/2, 180, Align.center).show(this);
		game.getLabel("行数").
				setPosition(input.getX() - 20, input_lines.getY(Align.center), Align.right).show(this);
		TextButton btn_create = (TextButton)game.getTextButton("创建", Color.BLACK, Color.GREEN).
			setSize(200, 50).setPosition(getWidth()/2, 80, Align.center).
			addClicAction().show(this);
		btn_create.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// A non-numeric row count leaves everything as it was and the dialog open.
				int line;
				try {
					line = Integer.parseInt(input_lines.getText().trim());
				} catch (NumberFormatException e) {
					return;
				}
				Gdx.app.getGraphics().setTitle(input.getText());
				// The path is trimmed here, but the user data, the window title and loadMap use
				// the untrimmed text.
				VFileHandle file = new VFileHandle(Gdx.files.internal(input.getText().trim()));
				// An existing file is never overwritten; the window title shows the warning, the
				// dialog stays open and Save keeps the map it had.
				if (file.exists()) {
					Gdx.app.getGraphics().setTitle("该路径已经有文件了,请修改路径");
				} else {
					game.setUserData(Config.mapPath, input.getText());
					try {
						file.file().createNewFile();
					} catch (IOException e) {
						// A failure is only printed, and the write below is still attempted.
						e.printStackTrace();
					}
					// Two empty "data=" blocks, each with the given number of rows of 11 zeros
					StringBuffer sb = new StringBuffer();
					sb.append("data=\n");
					// Rows end with a comma except the last, which ends with a period, so 3 gives
					// two comma rows and one period row; 0 gives just the headers.
					for (int i = 0; i < line; i ++) {
						if (i == line - 1) {
							sb.append("0,0,0,0,0,0,0,0,0,0,0.\n");
						} else
							sb.append("0,0,0,0,0,0,0,0,0,0,0,\n");
					}
					sb.append("data=\n");
					for (int i = 0; i < line; i ++) {
						if (i == line - 1) {
							sb.append("0,0,0,0,0,0,0,0,0,0,0.\n");
						} else
							sb.append("0,0,0,0,0,0,0,0,0,0,0,\n");
					}
					file.writeString(sb.toString(), false);
					game.removeDialog(DialogInputPack.this);
					// The edit stage must already be registered under Config.stageEdit.
					StageEdit edit = (StageEdit)game.getUserData(Config.stageEdit);
					edit.loadMap(input.getText());
					edit.paseMap();
				}
			}
		});
	}

	@Override
	public void start() {
	}

	@Override
	public void show() {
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
