/*
 * Draws a short string from a horizontal strip of glyph images, one glyph per character. The strip
 * is cut into equal columns. setText resizes the group to the text width and shifts it so the
 * anchor chosen by pos stays put. draw then maps each character to a column through getIndex.
 */
package net.lanvivik.brickball;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

public class ImageFont extends Group {

	private TextureRegion[] texs;
	private float fontWidth;
	private float fontHeight;
	private String num = "";// 要画的字
	float scale;
	/**
	 * Stays 0 until pos is called, and 0 has neither the left nor the right bit set, so setText
	 * keeps the group centred.
	 */
	int alignment;

	public ImageFont(TextureRegion tr) {
		this(tr, 10, 1);
	}

	public ImageFont(TextureRegion tr, float scale) {
		this(tr, 10, scale);
	}

	public ImageFont(TextureRegion tr, int numLength) {
		this(tr, numLength, 1);
	}

	public ImageFont(TextureRegion tr, int numLength, float scale) {
		setTransform(false);
		// Only the first row of the split is kept, so the glyphs must lie in one row; with the
		// default of 10 columns, only indexes 0 to 9 exist.
		texs = tr.split(tr.getRegionWidth() / numLength, tr.getRegionHeight())[0];
		fontWidth = texs[0].getRegionWidth();
		fontHeight = texs[0].getRegionHeight();
		this.scale = scale;
		setSize(fontWidth * scale, fontHeight);
	}

	public ImageFont setText(String num) {
		this.num = num;
		float w = getWidth();
		float h = getHeight();

		// Width is fontWidth times length times scale, e.g. 20 × 3 × 1 = 60 for "123". Going from
		// "12" (40) to "123" shifts a right-aligned group 20 left and a centred one 10 left.
		setSize(fontWidth * this.num.length() * scale, fontHeight);

		// 根据对齐方式更新s2d的坐标
		if ((alignment & Align.right) != 0)
			setX(getX() - (getWidth() - w));
		else if ((alignment & Align.left) == 0)
			setX(getX() - (getWidth() - w) / 2);

		if ((alignment & Align.top) != 0)
			setY(getY() - (getHeight() - h));
		else if ((alignment & Align.bottom) == 0)
			setY(getY() - (getHeight() - h) / 2);

		return this;
	}

	/** 左下角位置 */
	public ImageFont pos(float x, float y) {
		alignment = Align.bottomLeft;
		super.setPosition(x, y); // 设置 默认位置
		return this;
	}

	public ImageFont color(Color color) {
		setColor(color);
		return this;
	}

	
	public ImageFont pos(float x, float y, int el) {
		alignment = el;
		super.setPosition(x, y, el);
		return this;
	}

	public ImageFont addTo(Group group) {
		group.addActor(this);
		return this;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		batch.setColor(getColor());
		// Glyphs step by fontWidth × scale but are drawn at their unscaled size, so scale only
		// widens the spacing.
		for (int i = 0; i < num.length(); i++) {
			batch.draw(texs[getIndex(num.substring(i, i + 1))], getX()
					+ fontWidth * i * scale, getY(), fontWidth, fontHeight);
		}
	}

	/** 根据字符返回对应索引 */
	public int getIndex(String str) {
		int asc = getAsc(str);
		if (asc >= 48 && asc <= 57) {// 数字
			return asc - 48;
		}
		if (asc == 47) { // /
			return 10;
		}
		if (asc == 45) { // -
			return 11;
		}
		if (asc == 120) {// x
			return 12;
		}
		if (asc == 107) {// k
			return 13;
		}
		if (asc == 115) {// s
			return 14;
		}
		// Any other character, such as a space, falls back to glyph 0.
		return 0;
	}

	/** 返回字符对应的ASCII码值 */
	public static int getAsc(String str) {
		// Takes the first byte in the platform charset, which equals the character code for ASCII
		// characters.
		return str.getBytes()[0];

	}

	/** 返回ASCII码值所对应的字符 */
	public static char backchar(int num) {
		return (char) num;
	}

}
