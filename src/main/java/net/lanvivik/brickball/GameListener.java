/*
 * Callback interface that a game stage implements so other code can read the block array and line
 * height, stop play, remove lines, and start block debris and explosion light effects.
 */
package net.lanvivik.brickball;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import net.lanvivik.brickball.actors.Block;
import net.lanvivik.brickball.actors.ImageLight;

public interface GameListener {
	
	/** 游戏模式 */
	public int getGameType();
	
	/** 获取方块数组 */
	public Array<Block> getArray_Blocks();
	
	public void setIsStop(boolean isStop);
	
	public void removeLines(int number);
	
	public float getLineHight();
	/** 方块碎片 */
	public void playBlockDebris(boolean isLeft, float x ,float y);
	
	public void playBoomLight(float x ,float y);
	
	public Pool<ImageLight>getPool_BoomImageLight();
}
