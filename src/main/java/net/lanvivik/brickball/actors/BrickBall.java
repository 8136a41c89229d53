/*
 * Draws one pooled ball whose position follows a dynamic Box2D body that collides only with brick
 * fixtures. The constructor reads the ball size, type and path lists and the world from the game's
 * user data. setType must run before createBody, since the circle radius comes from the width it
 * sets. Each draw copies the body position unless gotoEnd was called, and destroyBody retires the
 * body on a later frame.
 */
package net.lanvivik.brickball.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import net.lanvivik.brickball.Box2DMask;
import net.lanvivik.brickball.Config;

import var3d.net.center.VGame;

/**
 * 子弹
 */
public class BrickBall extends Actor implements Pool.Poolable{

	private TextureRegion bg;
	private World world;
	public Body body;
	private Fixture fixture;
	private VGame game;
	private final Array<Integer> sizes;
	private final Array<String> types;
	private final Array<String> paths;
	
	private Filter filterOut;
	public boolean isGotoEnd = false;
	// 防止body被多次destroy
	private boolean isDestroy = false;

	public BrickBall(VGame game) {
		this.game = game;
		this.sizes = (Array<Integer>) game.getUserData(Config.ballSizes);
		this.types = (Array<String>) game.getUserData(Config.ballTypes);
		this.paths = (Array<String>) game.getUserData(Config.ballPaths);
		this.world = (World) game.getUserData(Config.world);
	}
	
	public void createBody() {
		// Cleared here so that a ball taken again from the pool can be destroyed once more.
		isDestroy = false;
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		bodyDef.position.set(new Vector2(getX(Align.center)
				/ Config.BOX2D_RATE, getY(Align.center) / Config.BOX2D_RATE));
		body = world.createBody(bodyDef);
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.filter.categoryBits = Box2DMask.BOX2D_MASK_BALL;
		fixtureDef.filter.maskBits = Box2DMask.BOX2D_MASK_OBJ;

		Shape shape = getShape();
		fixtureDef.shape = shape;

		fixtureDef.density = 100;
		fixtureDef.restitution = 1;
		fixtureDef.friction = 0;

		body.createFixture(fixtureDef);
		// Bullet mode turns on continuous collision, so a fast ball does not pass through thin
		// bricks between steps.
		body.setBullet(true);
		shape.dispose();
		body.setUserData(this);
		fixture = body.getFixtureList().first();

		filterOut = new Filter();
		filterOut.categoryBits = Box2DMask.BOX2D_MASK_OUT;
		filterOut.maskBits = Box2DMask.BOX2D_MASK_OUT;
	}
	
	public void destroyBody() {
		// Also returns when no body was ever created; otherwise the filter switches now and
		// destruction waits for a later frame, as in Box.
		if (isDestroy||body==null) {
			return;
		}
		isDestroy = true;
		fixture.setFilterData(filterOut);
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				world.destroyBody(body);
			}
		});
	}

	public void gotoEnd(){
		isGotoEnd = true;
	}

	private Shape getShape() {
		CircleShape shape = new CircleShape();
		shape.setRadius(getWidth() / 2 / Config.BOX2D_RATE);
		return shape;
	}

	/**
	 * One index selects both the texture path and the side length, so every ball is square.
	 */
	public void setType(int type) {
		String path = paths.get(type);
		bg = game.getTextureRegion(path);
		setSize(sizes.get(type),sizes.get(type));
		setOrigin(Align.center);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		
		// After gotoEnd the actor stops following the body, leaving its position to actions.
		if (!isGotoEnd && body!=null) {
			Vector2 pos = body.getPosition();
			setPosition(pos.x * Config.BOX2D_RATE, pos.y * Config.BOX2D_RATE, Align.center);
		}
	
		// Saves and restores the batch colour so the ball's tint does not carry over into later
		// draws.
		float packedColor = batch.getPackedColor();
		batch.setColor(getColor());
		batch.draw(bg, getX(), getY(), getOriginX(), getOriginY(), getWidth(),
				getHeight(), getScaleX(), getScaleY(), getRotation());
		batch.setPackedColor(packedColor);
	}

	@Override
	public void reset() {
		setVisible(true);
		clearActions();
		isGotoEnd =false;
		setRotation(0);
	}

}
