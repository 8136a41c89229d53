/*
 * Draws an image with additive blending (source alpha, one), so it brightens whatever lies
 * beneath, then restores normal alpha blending for later draws.
 */
package net.lanvivik.brickball.actors;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class ImageLight extends Image {

	@Override
	public void draw(Batch batch, float parentAlpha) {
		
		batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
		super.draw(batch, parentAlpha);
		batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
	}
	
	
	public ImageLight(TextureRegion region) {
		super(region);
	}

	
}
