/*
 * Abstract VStage base for play screens, carrying a revive flag, score, mode, a Box2D World and
 * max_y; subclasses supply revive.
 */
package net.lanvivik.brickball;

import com.badlogic.gdx.physics.box2d.World;

import var3d.net.center.VGame;
import var3d.net.center.VStage;

public abstract class GameScreen extends VStage {

	/** 是否已经复活过 */
	public boolean isRevived = false;
	/** 游戏分数 */
	public int game_score;
	/** 游戏模式 */
	public int mode;

	public World world;

	public int max_y = 0; 

	public GameScreen(VGame game) {
		super(game);
	}

	/** 复活 */
	public abstract void revive();
}
