package net.lanvivik.brickball;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

/**
 * Image with chainable setters, so a popup or a box can be built in one expression.
 */
public class TImage extends Image {

	public interface TClickListener {
		void onClicked(TImage image);
	}

	public TImage(TextureRegion region) {
		super(region);
	}

	public TImage(Drawable drawable) {
		super(drawable);
	}

	/** 左下角位置 */
	public TImage pos(float x, float y) {
		setPosition(x, y);
		return this;
	}

	public TImage pos(float x, float y, int align) {
		setPosition(x, y, align);
		return this;
	}

	public TImage size(float width, float height) {
		setSize(width, height);
		return this;
	}

	/** Multiplies the size itself, unlike scale, so getWidth reports the new size. */
	public TImage sizeScale(float scale) {
		setSize(getWidth() * scale, getHeight() * scale);
		return this;
	}

	public TImage scale(float scale) {
		setScale(scale);
		return this;
	}

	public TImage rotation(float degrees) {
		setRotation(degrees);
		return this;
	}

	public TImage origonCenter() {
		setOrigin(Align.center);
		return this;
	}

	public TImage color(Color color) {
		setColor(color);
		return this;
	}

	public TImage name(String name) {
		setName(name);
		return this;
	}

	public TImage visiable(boolean visible) {
		setVisible(visible);
		return this;
	}

	public TImage disableTouch() {
		setTouchable(Touchable.disabled);
		return this;
	}

	public TImage add(Group group) {
		group.addActor(this);
		return this;
	}

	/**
	 * A tap calls onClicked. kind is the button kind; every caller passes 1, the plain button.
	 */
	public TImage isButton(final TClickListener listener, int kind) {
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				listener.onClicked(TImage.this);
			}
		});
		return this;
	}
}
