/*
 * Draws one texture region at its natural size and crops it horizontally instead of stretching it.
 * Any change to the X scale sets the region width to the stored original width times that scale,
 * truncated to an int.
 */
package net.lanvivik.brickball;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import var3d.net.center.VGame;

public class MaskActor extends Actor {

	TextureRegion region;
	float width;

	public MaskActor(VGame game) {
		region = game.getTextureRegion("game/mask.png");
		// Keeps the uncropped width so each rescale works from it: 100 at scale 0.5 gives 50, and
		// the crop does not compound.
		width=region.getRegionWidth();
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		batch.draw(region, getX(), getY(), region.getRegionWidth(), region.getRegionHeight());
	}
	

	@Override
	public void scaleBy(float scaleX, float scaleY) {
		super.scaleBy(scaleX, scaleY);
		region.setRegionWidth((int) (width*getScaleX()));
	}
	
	@Override
	public void setScaleX(float scaleX) {
		super.setScaleX(scaleX);
		region.setRegionWidth((int) (width*getScaleX()));
	}
	
	public MaskActor setPos(float x, float y) {
		super.setPosition(x, y);
		return this;
	}
	
	public MaskActor add(Group group) {
		group.addActor(this);
		return this;
	}
	
}
