/*
 * Box2D filter bits: the non-zero values are distinct powers of two, so they combine by OR, while
 * OUT sets none.
 */
package net.lanvivik.brickball;

public class Box2DMask{

	public static final short BOX2D_MASK_OUT = 0;// 超出世界的东西
	public static final short BOX2D_MASK_OBJ = 1;// 普通物体
	public static final short BOX2D_MASK_BALL = 2;
	public static final short BOX2D_MASK_TANK = 4;
	
	public static final short BOX2D_MASK_BLOCK_OUT = 8; // 方块-超出世界的东西
}
