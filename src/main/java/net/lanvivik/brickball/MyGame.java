/*
 * Game entry that makes sure defaults exist in the save, then registers resources, a 40-size font,
 * and user-data tables for balls and block textures. After that it sets the load stage and opens
 * the menu stage. The listener passed to the constructor is also stored in a static field.
 */
package net.lanvivik.brickball;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

import net.lanvivik.brickball.stages.StageLoad;
import net.lanvivik.brickball.stages.StageMenu;

import var3d.net.center.VGame;
import var3d.net.center.VListener;
import var3d.net.center.freefont.FreeBitmapFont;
import var3d.net.center.freefont.FreePaint;

public class MyGame extends VGame {
	
	public static VListener mHandler;

	public MyGame(VListener mHandler) {
		super(mHandler);
		MyGame.mHandler = mHandler;
		setSize(Settings.WIDTH, Settings.HEIGHT);
		setDefaultFontSize(25);
	}

	@Override
	public void init() {
		// Each value is read with its default and written back, so a fresh save gets ball 0 owned,
		// ball 0 in use and 100 gems, while existing values are kept; flush persists them.
		Boolean isHaveBall = save.getBoolean(Config.haveBall+"0", true);
		int useBall = save.getInteger(Config.useBall, 0);
		save.putBoolean(Config.haveBall+"0", isHaveBall);
		save.putInteger(Config.useBall, useBall);
		int gem = save.getInteger(Config.int_gem, 100);
		save.putInteger(Config.int_gem, gem);
		save.flush();

		setResources(Res.class);
		setFont(Config.font40, new FreeBitmapFont(this, new FreePaint(40)));
		createBallArray();
		Array<Array<TextureRegion>> blockTextures = new Array<Array<TextureRegion>>();
		// Positions line up with image numbers, and nulls hold the unused ones. Positions 1 to 9
		// hold block1 to block9, while 11 to 13 and 16 to 17 reuse block1 with bolt or traffic
		// images. Positions 20 to 24 hold block20 to block24, and a lookup at 0, 10, 14, 15, 18 or
		// 19 yields null.
		blockTextures.add(null);
		blockTextures.addAll(
		   Array.with(getTextureRegion(Res.game.game_img_block1_1)),
		   Array.with(getTextureRegion(Res.game.game_img_block2_1)),
		   Array.with(getTextureRegion(Res.game.game_img_block3_1)),
		   Array.with(getTextureRegion(Res.game.game_img_block4_1)),
		   Array.with(getTextureRegion(Res.game.game_img_block5_1)),
		   Array.with(getTextureRegion(Res.game.game_img_block6_1)),
		   Array.with(getTextureRegion(Res.game.game_img_block7_1)),
		   Array.with(getTextureRegion(Res.game.game_img_block8_1)),
		   Array.with(getTextureRegion(Res.game.game_img_block9_1), getTextureRegion(Res.game.game_img_block9_0)));
		blockTextures.add(null);
		blockTextures.add(Array.with(getTextureRegion(Res.game.game_img_block1_1), getTextureRegion(Res.game.game_img_bolt_1)));
		blockTextures.addAll(
		   Array.with(getTextureRegion(Res.game.game_img_block1_1), getTextureRegion(Res.game.game_img_bolt_1), getTextureRegion(Res.game.game_img_trafficleft_1), getTextureRegion(Res.game.game_img_trafficright_1)),
		   Array.with(getTextureRegion(Res.game.game_img_block1_1), getTextureRegion(Res.game.game_img_bolt_1), getTextureRegion(Res.game.game_img_trafficleft_1), getTextureRegion(Res.game.game_img_trafficright_1)));
		// addAll with two nulls adds two null entries, filling positions 14 and 15; the later pair
		// fills 18 and 19.
		blockTextures.addAll(null, null);
		blockTextures.add(Array.with(getTextureRegion(Res.game.game_img_block1_1), getTextureRegion(Res.game.game_img_trafficleft_1), getTextureRegion(Res.game.game_img_trafficright_1)));
		blockTextures.add(Array.with(getTextureRegion(Res.game.game_img_block1_1), getTextureRegion(Res.game.game_img_trafficleft_1), getTextureRegion(Res.game.game_img_trafficright_1)));
		blockTextures.addAll(null, null);

		blockTextures.addAll(
		   Array.with(getTextureRegion(Res.game.game_img_block20_1), getTextureRegion(Res.game.game_img_bolt_1)),
		   Array.with(getTextureRegion(Res.game.game_img_block21_1)),
		   Array.with(getTextureRegion(Res.game.game_img_block22_1)),
		   Array.with(getTextureRegion(Res.game.game_img_block23_1)),
		   Array.with(getTextureRegion(Res.game.game_img_block24_1))
		   );
		setUserData(Config.blockTextrues, blockTextures);
		setStageLoad(StageLoad.class);
		setStage(StageMenu.class);
		var3dListener.setGame(this);
	}

	public void createBallArray() {
		Array<String> paths = new Array<String>();
		Array<Integer> sizes = new Array<Integer>();
		Array<String> types = new Array<String>();

		// Builds 22 entries, 0 to 21, in three parallel arrays: ball/ball5.png, size 20 and type
		// "5" all sit at index 5.
		for (int i = 0; i < 22; i++) {
			paths.add("ball/ball" + i + ".png");
			sizes.add(20);
			types.add("" + i);
		}

		setUserData(Config.ballPaths, paths);
		setUserData(Config.ballSizes, sizes);
		setUserData(Config.ballTypes, types);
	}
}
