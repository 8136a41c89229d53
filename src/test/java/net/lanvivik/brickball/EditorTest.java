/*
 * Drives the level editor as a player would, through GameTest's click, tap and frames, finding
 * buttons by their label text. openEditor reaches the editor before each test; each test acts
 * through newMap, fill, press, palette and place, then checks two things: the text written to the
 * local map file and the editor's grid, read from the boxs user data by grid. cleanUp deletes both
 * map files after every test.
 */
package net.lanvivik.brickball;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;

import java.util.function.Predicate;

import net.lanvivik.brickball.actors.Block;
import net.lanvivik.brickball.dialogs.DialogInputPack;
import net.lanvivik.brickball.dialogs.DialogSaveAnother;
import net.lanvivik.brickball.dialogs.DialogSetLines;
import net.lanvivik.brickball.stages.StageBrick;
import net.lanvivik.brickball.stages.StageEdit;
import net.lanvivik.brickball.stages.StageLevel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import var3d.net.center.VTextField;

/** The level editor, reached as on the desktop: menu, level select, its editor button. */
class EditorTest extends GameTest {

	static final String PATH = "map/test-editor.txt", OTHER = "map/test-editor-other.txt";
	/**
	 * A fresh 2-row map writes this section twice, types then numbers: each row ends in a comma
	 * and newline, and the last row in a period.
	 */
	static final String ROW = "0,0,0,0,0,0,0,0,0,0,0", EMPTY = "data=\n" + ROW + ",\n" + ROW + ".\n";

	@BeforeEach
	void openEditor() {
		// A frame after each step lets the stage swap before the next lookup.
		click(stage().hit(360, 510, true));
		frames(1);
		press(stage().getRoot(), "关卡编辑器");
		frames(1);
	}

	@AfterEach
	void cleanUp() {
		// Deleted after every test, so no test finds a file left by another.
		Gdx.files.local(PATH).delete();
		Gdx.files.local(OTHER).delete();
	}

	@Test
	void newMapIsCreatedWithTheGivenRowsAndAnExistingPathIsRefused() {
		// Rows that are not a number write nothing.
		newMap("two");
		assertFalse(Gdx.files.local(PATH).exists());
		fill(DialogInputPack.class, "创建", OTHER, "0");
		// 0 rows write two bare headers and leave an empty grid.
		assertEquals("data=\ndata=\n", Gdx.files.local(OTHER).readString());
		assertEquals(" of 0", grid());
		newMap("2");
		assertEquals(EMPTY + EMPTY, Gdx.files.local(PATH).readString());
		assertEquals(" of 22", grid());
		press(stage().getRoot(), "新建");
		// Creating at a path that already exists is refused: the grid keeps its 22 cells and the
		// dialog stays shown, so X closes it.
		fill(DialogInputPack.class, "创建", OTHER, "5");
		assertEquals(" of 22", grid());
		Group shown = (Group) find(stage().getRoot(), DialogInputPack.class::isInstance);
		assertNotNull(shown);
		press(shown, "X");
		palette(1);
		// The placed block is saved to PATH, the map in use, and OTHER keeps its text.
		place(0);
		press(stage().getRoot(), "保存");
		assertEquals("data=\ndata=\n", Gdx.files.local(OTHER).readString());
		// With no digits typed, the block is saved with number 1, so both sections start with 1.
		String first = "data=\n1" + ROW.substring(1) + ",\n" + ROW + ".\n";
		assertEquals(first + first, Gdx.files.local(PATH).readString());
	}

	@Test
	void theSavedGridLoadsBackWithItsTypesAndNumbersAfterClearing() {
		newMap("2");
		stage().keyDown(Keys.NUM_1);
		// Digits typed before picking a slot give the next placed block the number 12.
		stage().keyDown(Keys.NUM_2);
		palette(1);
		place(0);
		palette(3);
		// Slot 3 then 7 gives cell 21 type 3 and number 7; slot 10 at cell 13 is saved as type 22
		// with number 0.
		stage().keyDown(Keys.NUM_7);
		place(21);
		palette(10);
		place(13);
		press(stage().getRoot(), "保存");
		// Cell 13 is the second row's third cell and cell 21 its last.
		assertEquals("data=\n1,0,0,0,0,0,0,0,0,0,0,\n0,0,22,0,0,0,0,0,0,0,3.\n"
				+ "data=\n12,0,0,0,0,0,0,0,0,0,0,\n0,0,0,0,0,0,0,0,0,0,7.\n", Gdx.files.local(PATH).readString());
		press(stage().getRoot(), "清空");
		// Clearing zeroes each block but leaves it in its cell, so grid still lists the three
		// cells.
		assertEquals("0:0/0 13:0/0 21:0/0 of 22", grid());
		StageEdit edit = (StageEdit) stage();
		edit.loadMap(PATH);
		edit.paseMap();
		assertEquals("0:1/12 13:22/0 21:3/7 of 22", grid());
		press(stage().getRoot(), "退出");
		assertInstanceOf(StageLevel.class, stage());
	}

	/** Open's handler loads and rebuilds; a missing file before any map leaves the editor empty. */
	@Test
	void openingAMissingFileBeforeAnyMapKeepsTheEditorAsItWas() {
		StageEdit edit = (StageEdit) stage();
		edit.loadMap(PATH);
		edit.paseMap();
		assertEquals(" of 0", grid());
	}

	@Test
	void saveAsRefusesAnExistingFileAndWritesANewOne() {
		newMap("2");
		palette(2);
		place(5);
		press(stage().getRoot(), "另存为");
		// With no text typed, the press writes nothing, and PATH still holds the empty map.
		fill(DialogSaveAnother.class, "保存");
		assertEquals(EMPTY + EMPTY, Gdx.files.local(PATH).readString());
		// Slot 2 at cell 5, numbered 1, is written to OTHER.
		fill(DialogSaveAnother.class, "保存", OTHER);
		assertEquals("data=\n0,0,0,0,0,2,0,0,0,0,0,\n" + ROW + ".\ndata=\n0,0,0,0,0,1,0,0,0,0,0,\n" + ROW + ".\n",
				Gdx.files.local(OTHER).readString());
		press(stage().getRoot(), "另存为");
		// PATH exists, so this save-as is refused and its dialog closed by X.
		fill(DialogSaveAnother.class, "保存", PATH);
		press((Group) find(stage().getRoot(), DialogSaveAnother.class::isInstance), "X");
		place(0);
		// Save now writes to OTHER, the file of the last save-as, and PATH stays as it was.
		press(stage().getRoot(), "保存");
		assertEquals(EMPTY + EMPTY, Gdx.files.local(PATH).readString());
		assertEquals("data=\n2,0,0,0,0,2,0,0,0,0,0,\n" + ROW + ".\ndata=\n1,0,0,0,0,1,0,0,0,0,0,\n" + ROW + ".\n",
				Gdx.files.local(OTHER).readString());
	}

	@Test
	void setRowsAddsAndDropsRowsAtTheTopKeepingTheOtherCells() {
		newMap("2");
		palette(1);
		place(0);
		palette(2);
		place(21);
		press(stage().getRoot(), "设置");
		// Empty input changes nothing and leaves the dialog open, so the next fill needs no fresh
		// press.
		fill(DialogSetLines.class, "保存", "");
		assertEquals("0:1/1 21:2/1 of 22", grid());
		fill(DialogSetLines.class, "保存", "4");
		// 4 rows add two rows at the top, so each cell index moves up by 22.
		assertEquals("22:1/1 43:2/1 of 44", grid());
		press(stage().getRoot(), "设置");
		fill(DialogSetLines.class, "保存", "1");
		// 1 row keeps only the bottom row: cell 43 becomes 10 and cell 22 is dropped.
		assertEquals("10:2/1 of 11", grid());
	}

	private static void newMap(String rows) {
		press(stage().getRoot(), "新建");
		fill(DialogInputPack.class, "创建", PATH, rows);
	}

	/** The cursor block follows the mouse without touching the zero vector the worlds are made with. */
	@Test
	void theModesPlayedAfterTheEditorHaveNoGravity() {
		// A few frames let the cursor block follow the mouse before leaving.
		frames(5);
		press(stage().getRoot(), "退出");
		// The tap and click lead from level select into a StageBrick run.
		tap(stage().getRoot(), 52, 1237);
		click(stage().hit(360, 810, true));
		assertEquals(0, ((StageBrick) stage()).world.getGravity().len());
	}

	/** Types the texts into the shown dialog's fields in order and presses its button. */
	private static void fill(Class<?> dialog, String button, String... texts) {
		// Finds the dialog anywhere on the stage; texts go to its direct VTextField children in
		// child order, and extra fields are left as they are.
		Group shown = (Group) find(stage().getRoot(), dialog::isInstance);
		int i = 0;
		for (Actor actor : shown.getChildren())
			if (actor instanceof VTextField && i < texts.length)
				((VTextField) actor).setText(texts[i++]);
		press(shown, button);
		// One frame lets the button's effect take hold.
		frames(1);
	}

	private static void press(Group in, String text) {
		// The first TextButton with exactly this label, searched depth first.
		click(find(in, a -> a instanceof TextButton && ((TextButton) a).getText().toString().equals(text)));
	}

	/** A tap on a palette slot: two rows of 11 below the title. */
	private static void palette(int slot) {
		// Slot 0 is at (40, 1195), slot 10 at (680, 1195) and slot 11 at (40, 1131).
		click(stage().hit(40 + 64 * (slot % 11), 1195 - 64 * (slot / 11), true));
	}

	private static void place(int cell) {
		// Grid cells are named box0, box1 and onward.
		click(stage().getRoot().findActor("box" + cell));
	}

	private static Actor find(Group group, Predicate<Actor> test) {
		for (Actor actor : group.getChildren()) {
			// Each actor is tested before its children, so the outermost match wins.
			Actor found = test.test(actor) ? actor : actor instanceof Group ? find((Group) actor, test) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	/** The grid's blocks as "cell:type/number", then the cell count. */
	@SuppressWarnings("unchecked")
	private static String grid() {
		Array<Image> boxs = (Array<Image>) game.getUserData(Config.boxs);
		StringBuilder text = new StringBuilder();
		// Only cells holding a Block are listed, as in 0:1/12 13:22/0 21:3/7 of 22.
		for (int i = 0; i < boxs.size; i++)
			if (boxs.get(i).getUserObject() instanceof Block block)
				text.append(text.length() > 0 ? " " : "").append(i + ":" + block.getType() + "/" + block.int_number);
		return text + " of " + boxs.size;
	}
}
