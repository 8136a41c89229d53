/*
 * A scene2d group that stands for one 60×60 block in a ball game and owns a matching static Box2D
 * body. The constructor reads the per-type textures, the physics world and the game listener from
 * the game's user data. setType then picks the face texture and child decoration images, setNumber
 * sets the hit count, and createBody builds the body from the current position and type. For that
 * reason the type must be set before createBody, and createBody must run before setIsInMap or
 * destroyBody, which use the cached fixture. During play, decreases and bigDecreases wear the
 * count down, and at zero they tear down the actor, the body and the listener's array entry;
 * oneStepRun and row advance the block once per turn.
 */
package net.lanvivik.brickball.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import net.lanvivik.brickball.Box2DMask;
import net.lanvivik.brickball.Config;
import net.lanvivik.brickball.GameListener;
import net.lanvivik.brickball.Tool;

import var3d.net.center.UI;
import var3d.net.center.VGame;

public class Block extends Group {

	/**
	 * Stays null until createBody; its user data points back to this block.
	 */
	public Body body;

	/**
	 * Chooses the texture list in bgs, the body shape, whether the fixture is a sensor (7–8,
	 * 21–24), the decoration and the number rules in setNumber; oneStepRun changes it in place
	 * between 12/13 and 16/17.
	 */
	public int type;

	public TextureRegion region;
	public boolean isEdit = false;

	/**
	 * When true, oneStepRun removes blocks of type 7, 8 or 24 at the next step.
	 */
	public boolean isCollisioned = false;

	/**
	 * Set by setType for types 12, 13, 16 and 17, whose sliding images reach past the block edge
	 * (x = 30 − 55 = −25 for a 60 px block), so draw clips children to the block.
	 */
	private boolean isScissors = false;

	/**
	 * Set by getShape during createBody, not by setType, for types 11, 12, 13 and 20.
	 */
	public boolean isNail = false;

	/**
	 * Derived by setNumber: true exactly when the count ends up zero.
	 */
	public boolean isProps = false;// 是否是道具

	public final Color color40 = new Color(0.3f, 0.3f, 0.3f, 1);
	public final Color color65 = new Color(0.5f, 0.5f, 0.5f, 1);
	public final Color color90 = new Color(0.7f, 0.7f, 0.7f, 1);
	
	
	/**
	 * Scratch vectors reused by updateColor so recoloring allocates nothing.
	 */
	Vector3 hslVector3 = new Vector3();
	Vector3 rgbVector3 = new Vector3();
	
	public boolean isDestroy = false;

	/**
	 * 中心数字
	 * 
	 */
	public int int_number;

	/**
	 * The body's single fixture, kept so its filter can be swapped without searching the body.
	 */
	private Fixture fixture;

	/**
	 * filterIn repeats the creation filter (object category, ball mask); filterOut puts the
	 * fixture in the OUT category and mask, and is used when the block leaves the map or is
	 * destroyed.
	 */
	private Filter filterIn, filterOut;

	public Label lab_number;

	public Array<Image> images;

	/**
	 * Indexed by block type; entry 0 of each list is the face region, and later entries are
	 * decoration images for the types that have them.
	 */
	public Array<Array<TextureRegion>> bgs;

	/**
	 * bounds keeps the block size set in the constructor and is moved to the block position on
	 * each draw; scissorBounds receives the screen-space clip area computed from it.
	 */
	private Rectangle scissorBounds = new Rectangle();

	private Rectangle bounds = new Rectangle();

	public VGame game;

	private World world;

	private GameListener gameListener;

	/**
	 * The shared objects must be registered in the game's user data before any block is built,
	 * because the casts here read them directly.
	 */
	public Block(VGame game) {
		this.game = game;

		bgs = (Array<Array<TextureRegion>>) game.getUserData(Config.blockTextrues);

		world = (World) game.getUserData(Config.world);

		gameListener = (GameListener) game.getUserData(Config.gameListener);

		this.setSize(60, 60);

		bounds.setSize(getWidth(), getHeight());

		setTouchable(Touchable.disabled);

		// With transform off, children are drawn by offsetting positions rather than through a
		// matrix, so group scale or rotation would not apply to them.
		setTransform(false);

		// The label sits 3 px below the exact center; setType moves it for the triangle types.
		lab_number = (Label) game.getLabel("").setPosition(getWidth() / 2f, getHeight() / 2f - 3f, Align.center).touchOff()
				.show(this);
		lab_number.setAlignment(Align.center);

		images = new Array<Image>();
	}

	/**
	 * Edit mode turns off the fire animation of type 9 and gives types below 7 a fixed blue tint
	 * in setType.
	 */
	public Block(VGame game, boolean isEdit) {
		this(game);

		this.isEdit = isEdit;
	}

	/**
	 * If a body already exists, only its position is synced, so a later type change does not
	 * reshape it. Pixels become meters by dividing by BOX2D_RATE, at the block's center.
	 */
	public void createBody() {
		if (body != null) {
			body.setTransform(getX(Align.center) / Config.BOX2D_RATE, getY(Align.center) / Config.BOX2D_RATE, 0);
			return;
		}

		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyType.StaticBody;
		bodyDef.position.set(new Vector2((getX(Align.center) / Config.BOX2D_RATE), (getY(Align.center) / Config.BOX2D_RATE)));

		body = world.createBody(bodyDef);
		FixtureDef fixtureDef = new FixtureDef();

		// Only ball fixtures touch the block.
		Filter filter = fixtureDef.filter;
		filter.categoryBits = Box2DMask.BOX2D_MASK_OBJ;
		filter.maskBits = Box2DMask.BOX2D_MASK_BALL;

		// getShape can set isNail as a side effect.
		Shape shape = getShape();
		fixtureDef.shape = shape;
		fixtureDef.density = 100;
		fixtureDef.restitution = 1.0f;
		fixtureDef.friction = 0f;

		// 感应器 不会碰撞
		if ((type > 6 && type < 9) || (type > 20 && type < 25)) {
			fixtureDef.isSensor = true;

		}

		body.createFixture(fixtureDef);

		// Box2D copies the shape into the fixture, so the native shape can be freed right away.
		shape.dispose();

		body.setUserData(this);

		// Only one fixture is created above, so first() is that fixture.
		fixture = body.getFixtureList().first();

		filterIn = new Filter();
		filterIn.categoryBits = Box2DMask.BOX2D_MASK_OBJ;
		filterIn.maskBits = Box2DMask.BOX2D_MASK_BALL;

		filterOut = new Filter();
		filterOut.categoryBits = Box2DMask.BOX2D_MASK_OUT;
		filterOut.maskBits = Box2DMask.BOX2D_MASK_OUT;
	}

	/**
	 * For a visible, counted block that comes back into the map, the tint flashes cyan and returns
	 * to the color copied before the action starts. The fixture filter follows visibility.
	 */
	public void setIsInMap(boolean isInMap) {
		
		if (!isProps && !isVisible() && isInMap) {
			Color col = getColor().cpy();
			addAction(Actions.sequence(Actions.color(Color.CYAN, 0.5f), Actions.delay(0.2f), Actions.color(col, 0.5f)));
		}
		
		
		this.setVisible(isInMap);
		fixture.setFilterData(isInMap ? filterIn : filterOut);
	}

	/**
	 * Triangle types 3, 4, 5 and 6 map to corner codes 12, 20, 18 and 10; types 7, 8 and 21–24 are
	 * circles; everything else, unknown types included, is a full box.
	 */
	private Shape getShape() {
		switch (type) {
		case 1:
			return getBoxShape();
		case 2:
			return getBoxShape();
		case 3:
			return getTriangle(12);
		case 4:
			return getTriangle(20);
		case 5:
			return getTriangle(18);
		case 6:
			return getTriangle(10);
		case 7:
			return getCireShape();
		case 8:
			return getCireShape();
		case 9:
			return getBoxShape();
		case 10:
			return getBoxShape();
		case 11:
			isNail = true;
			return getBoxShape();
		case 12:
			isNail = true;
			return getBoxShape();
		case 13:
			isNail = true;
			return getBoxShape();
		case 14:
			return getBoxShape();
		case 15:
			return getBoxShape();
		case 16:
			return getBoxShape();
		case 17:
			return getBoxShape();

		case 18:
			return getBoxShape();
		case 19:
			return getBoxShape();
		case 20:
			isNail = true;
			return getBoxShape();
		case 21:
			return getCireShape();
		case 22:
			return getCireShape();
		case 23:
			return getCireShape();
		case 24:
			return getCireShape();
		}
		return getBoxShape();
	}

	private Shape getBoxShape() {
		PolygonShape polygonShape = new PolygonShape();
		polygonShape.setAsBox(getWidth() / 2 / Config.BOX2D_RATE, getHeight() / 2 / Config.BOX2D_RATE);
		return polygonShape;
	}

	private Shape getCireShape() {
		CircleShape circleShape = new CircleShape();
		// The radius is a quarter of the width, so a 60 px block gets a 15 px radius, a circle
		// half as wide as the block.
		circleShape.setRadius((getWidth() / 4f) / Config.BOX2D_RATE);
		return circleShape;
	}

	/**
	 * The parameter shadows the field and names which corner the triangle drops: 10 drops
	 * bottom-right, 12 top-right, 18 bottom-left, 20 top-left.
	 */
	private Shape getTriangle(int type) {
		PolygonShape polygonShape = new PolygonShape();

		switch (type) {

		case 10:
			polygonShape.set(new Vector2[] { new Vector2(-getWidth() / 2 / Config.BOX2D_RATE, -getHeight() / 2 / Config.BOX2D_RATE),
					new Vector2(-getWidth() / 2 / Config.BOX2D_RATE, getHeight() / 2 / Config.BOX2D_RATE),
					new Vector2(getWidth() / 2 / Config.BOX2D_RATE, getHeight() / 2 / Config.BOX2D_RATE) });
			return polygonShape;
		case 12:
			polygonShape.set(new Vector2[] { new Vector2(-getWidth() / 2 / Config.BOX2D_RATE, -getHeight() / 2 / Config.BOX2D_RATE),
					new Vector2(-getWidth() / 2 / Config.BOX2D_RATE, getHeight() / 2 / Config.BOX2D_RATE),
					new Vector2(getWidth() / 2 / Config.BOX2D_RATE, -getHeight() / 2 / Config.BOX2D_RATE) });
			return polygonShape;
		case 18:
			polygonShape.set(new Vector2[]

			{ new Vector2(getWidth() / 2 / Config.BOX2D_RATE, -getHeight() / 2 / Config.BOX2D_RATE),
					new Vector2(-getWidth() / 2 / Config.BOX2D_RATE, getHeight() / 2 / Config.BOX2D_RATE),
					new Vector2(getWidth() / 2 / Config.BOX2D_RATE, getHeight() / 2 / Config.BOX2D_RATE) });
			return polygonShape;
		case 20:
			polygonShape.set(new Vector2[] { new Vector2(-getWidth() / 2 / Config.BOX2D_RATE, -getHeight() / 2 / Config.BOX2D_RATE),
					new Vector2(getWidth() / 2 / Config.BOX2D_RATE, getHeight() / 2 / Config.BOX2D_RATE),
					new Vector2(getWidth() / 2 / Config.BOX2D_RATE, -getHeight() / 2 / Config.BOX2D_RATE) });
			return polygonShape;
		}
		return polygonShape;
	}

	public int getType() {
		return type;
	}

	/**
	 * Each call first removes the previous decoration images, so calling it again swaps the
	 * decoration. A null texture list leaves region null, which makes draw render nothing.
	 */
	public void setType(int type) {
		this.type = type;

		if (bgs.get(type) != null) {
			region = bgs.get(type).get(0);
			for (Image image : images)
				image.remove();
			images.clear();

			switch (type) {
			case 11:
			case 20:
				// Four copies at 45°, 135°, 225° and 315°, 25 px from the center; for i = 0, sin
				// 45° × 25 ≈ 17.7 puts one at about (47.7, 47.7), the top-right corner.
				for (int i = 0; i < 4; i++) {
					UI img = game.getUI(new Image(bgs.get(type).get(1))).setOrigin(Align.center).setScale(0.8f)
							.touchOff();
					Image image = (Image) img
							.setPosition(getWidth() * 0.5f + MathUtils.sin(((i * 90) + 45) * MathUtils.degreesToRadians)
									* 25, getHeight() * 0.5f + MathUtils.cos(((i * 90) + 45) * MathUtils.degreesToRadians)
											* 25, Align.center)
							.show(this);
					images.add(image);
				}
				break;
			case 12:
				isScissors = true;
				for (int i = 0; i < 4; i++) {
					UI img = game.getUI(new Image(bgs.get(type).get(1))).setOrigin(Align.center).setScale(0.8f)
							.touchOff();
					Image image = (Image) img
							.setPosition(getWidth() * 0.5f + MathUtils.sin(((i * 90) + 45) * MathUtils.degreesToRadians)
									* 25, getHeight() * 0.5f + MathUtils.cos(((i * 90) + 45) * MathUtils.degreesToRadians)
											* 25, Align.center)
							.show(this);
					images.add(image);
				}

				// The first image of the sliding pair starts at the left edge (0, 0).
				Image image = (Image) game.getUI(new Image(bgs.get(type).get(2))).touchOff().show(this);
				// Aligned bottom-right, so this image ends at the right edge. For types 12, 13, 16
				// and 17 the last two entries of images are the sliding pair that
				// oneStepRun moves.
				Image image2 = (Image) game.getUI(new Image(bgs.get(type).get(3))).touchOff().setPosition(getWidth(), 0, Align.bottomRight)
						.show(this);
				// In edit mode the corner images and the label are raised above the sliding pair
				// just added.
				if (isEdit) {
					for (int i = 0; i < 4; i++)
						images.get(i).toFront();
					lab_number.toFront();
				}

				images.addAll(image, image2);

				break;
			case 13:
				isScissors = true;
				for (int i = 0; i < 4; i++) {
					UI img = game.getUI(new Image(bgs.get(type).get(1))).setOrigin(Align.center).setScale(0.8f)
							.touchOff();
					Image imagee = (Image) img
							.setPosition(getWidth() * 0.5f + MathUtils.sin(((i * 90) + 45) * MathUtils.degreesToRadians)
									* 25, getHeight() * 0.5f + MathUtils.cos(((i * 90) + 45) * MathUtils.degreesToRadians)
											* 25, Align.center)
							.show(this);
					images.add(imagee);
				}
				// Type 13 starts with the pair in the spread position that oneStepRun uses, x =
				// −25 and x = 50 for a 60 px block.
				Image image3 = (Image) game.getUI(new Image(bgs.get(type).get(2))).touchOff().setX(getWidth() * 0.5f - 55)
						.show(this);
				Image image4 = (Image) game.getUI(new Image(bgs.get(type).get(3))).touchOff().setX(getWidth() * 0.5f + 20)
						.show(this);

				images.addAll(image3, image4);

				break;
			case 16:
				isScissors = true;
				Image image5 = (Image) game.getUI(new Image(bgs.get(type).get(1))).touchOff().show(this);
				Image image6 = (Image) game.getUI(new Image(bgs.get(type).get(2))).touchOff().setPosition(getWidth(), 0, Align.bottomRight)
						.show(this);

				images.addAll(image5, image6);

				if (isEdit) {
					lab_number.toFront();
				}

				break;
			case 17:
				isScissors = true;
				Image image7 = (Image) game.getUI(new Image(bgs.get(type).get(1))).touchOff().setX(getWidth() * 0.5f - 55)
						.show(this);
				Image image8 = (Image) game.getUI(new Image(bgs.get(type).get(2))).touchOff().setX(getWidth() * 0.5f + 20)
						.show(this);
				images.addAll(image7, image8);

				break;
			// Each label goes toward the solid corner of its triangle: type 3 drops the top-right
			// corner, so its number sits low and left at x = 21.
			case 3:
				lab_number.setPosition(getWidth() * 0.35f, 0, Align.bottom);
				break;
			case 6:
				lab_number.setPosition(getWidth() * 0.35f, getHeight() - 3f, Align.top);
				break;
			case 5:
				lab_number.setPosition(getWidth() * 0.65f, getHeight() - 3f, Align.top);
				break;
			case 4:
				lab_number.setPosition(getWidth() * 0.65f, 0, Align.bottom);
				break;
			// The fire effect runs only outside edit mode; see playBoomFire.
			case 9:
				playBoomFire();
			}
		} else {
			region = null;
		}

		if (isEdit && type < 7)
			setColor(Color.valueOf("#49789F"));
	}

	/**
	 * Every 0.02 s a pooled light is placed near the top-right corner, at (51, 52.2) on a 60 px
	 * block. Over 0.5 s it shrinks to zero and drifts 5–15 px on each axis, then is removed and
	 * returned to the same pool.
	 */
	private void playBoomFire() {
		if (isEdit)
			return;
		addAction(Actions.forever(Actions.delay(0.02f, Actions.run(new Runnable() {
			@Override
			public void run() {
				final ImageLight img = gameListener.getPool_BoomImageLight().obtain();

				img.setPosition(getWidth() * 0.85f, getHeight() * 0.87f,Align.center);

				img.setScale(0.5f);

				addActor(img);

				img.addAction(Actions.sequence(
						Actions.parallel(Actions.scaleTo(0, 0, 0.5f),
								Actions.moveBy(MathUtils.random(5, 15) * game.RandomAB(), MathUtils.random(5, 15) * game.RandomAB(), 0.5f)),
						Actions.run(new Runnable() {
							@Override
							public void run() {
								img.remove();
								gameListener.getPool_BoomImageLight().free(img);
							}
						})));

			}
		}))));
	}

	/**
	 * A zero count becomes 1 for counted types (1–6, 9, 11–13, 16–19), and any non-zero count
	 * becomes 0 for types 7, 8 and 20–24. For example, type 22 with n = 5 ends at 0 with an empty
	 * label and isProps true.
	 */
	public void setNumber(int n) {
		if (n == 0) {
			if ((type > 0 && type < 7) || (type > 10 && type < 14) || type == 9 || (type > 15 && type < 20))
				n = 1;
		} else {
			if (type > 6 && type < 9 || (19 < type && type < 25))
				n = 0;
		}

		this.int_number = n;

		if (int_number == 0) {
			lab_number.setText("");
			isProps = true;
		} else {
			lab_number.setText("" + int_number);
			isProps = false;
		}

	}

	private void updateColor(int good, int better) {
		
		// Hue 198 below good, 238 below better, 278 otherwise. With good = 10, better = 20 and a
		// count of 15 the hue is 238.
		int h = int_number < good ? 198 : int_number < better ? 238 : 278;
		
		hslVector3.set(h, 0.43f, 0.78f);
		
		// Saturation 0.43 and brightness 0.78 are fixed, so only the hue band changes between
		// steps.
		Tool.hsb2rgb(rgbVector3,hslVector3);
		
		setColor(rgbVector3.x, rgbVector3.y, rgbVector3.z, 1);

	}

	/**
	 * A block with no parent has already been torn down, so this early return stops a second
	 * removal. At zero it detaches the actor, disables and schedules the body, drops the
	 * listener's entry by identity, then plays an effect: a boom light for type 9, debris flagged
	 * false for triangles 3–6, and debris flagged true otherwise.
	 */
	public void decreases() {
		if (!hasParent())
			return;

		int_number--;
		lab_number.setText("" + int_number);

		if (int_number <= 0) {
			remove();
			destroyBody();
			gameListener.getArray_Blocks().removeValue(this, true);

			if (type == 9) {
				// The center is still valid after remove() because the actor's coordinates are
				// left unchanged.
				gameListener.playBoomLight(getX(Align.center), getY(Align.center));
			} else {
				if (type > 2 && type < 7) {
					gameListener.playBlockDebris(false, getX(Align.center), getY(Align.center));
				} else {
					gameListener.playBlockDebris(true, getX(Align.center), getY(Align.center));
				}
			}
		}

	}

	/**
	 * Counts of 4 or less drop to zero; larger counts shrink to 60 % and are truncated by the
	 * narrowing compound assignment: 10 becomes 6, 7 becomes 4 (from 4.2), 5 becomes 3.
	 */
	public void bigDecreases() {
		if (!hasParent())
			return;

		if (int_number <= 4)
			int_number = 0;
		else
			int_number *= 0.6f;

		lab_number.setText("" + int_number);

		if (int_number <= 0) {
			remove();
			destroyBody();
			gameListener.getArray_Blocks().removeValue(this, true);

			if (type == 9) {
				gameListener.playBoomLight(getX(Align.center), getY(Align.center));
			} else {
				if (type > 2 && type < 7) {
					gameListener.playBlockDebris(false, getX(Align.center), getY(Align.center));
				} else {
					gameListener.playBlockDebris(true, getX(Align.center), getY(Align.center));
				}
			}
		}
	}

	/**
	 * isDestroy makes repeat calls do nothing, so two hits in one step schedule only one
	 * world.destroyBody.
	 */
	public void destroyBody() {
		if (isDestroy)
			return;

		isDestroy = true;

		// The filter swap takes effect at once, while the body itself lives until the posted
		// runnable runs.
		fixture.setFilterData(filterOut);

		// the body is destroyed later, outside the current physics step
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				world.destroyBody(body);
			}
		});
	}

	public void beKill() {
		decreases();
		// The restore color is copied after decreases has run, so the flash goes white for 0.05 s
		// and back to the current tint.
		addAction(Actions.sequence(Actions.color(Color.WHITE, 0.05f), Actions.color(getColor().cpy(), 0.05f)));
	}

	public void beBoomed() {
		bigDecreases();
		addAction(Actions.sequence(Actions.color(Color.WHITE, 0.05f), Actions.color(getColor().cpy(), 0.05f)));
	}

	/**
	 * Types 12↔13 and 16↔17 alternate each step by sliding the last two images between the spread
	 * x positions (width/2 − 55 and width/2 + 20) and the closed ones (left edge and
	 * right-aligned). Only type changes; region and body keep what the original type produced.
	 * Types 7, 8 and 24 are removed once hit.
	 */
	public void oneStepRun() {
		switch (type) {
		case 16:
			Image imgz = images.get(images.size - 2);
			Image imgx = images.get(images.size - 1);

			imgz.addAction(Actions.sequence(Actions.moveTo(getWidth() * 0.5f - 55, 0, 0.5f, Interpolation.pow3)));
			imgx.addAction(Actions.sequence(Actions.moveTo(getWidth() * 0.5f + 20, 0, 0.5f, Interpolation.pow3)));
			type = 17;
			break;
		case 12:
			Image img = images.get(images.size - 2);
			Image imgq = images.get(images.size - 1);

			img.addAction(Actions.sequence(Actions.moveTo(getWidth() * 0.5f - 55, 0, 0.5f, Interpolation.pow3)));
			imgq.addAction(Actions.sequence(Actions.moveTo(getWidth() * 0.5f + 20, 0, 0.5f, Interpolation.pow3)));
			type = 13;
			break;
		case 13:
			Image z = images.get(images.size - 2);
			Image x = images.get(images.size - 1);

			z.addAction(Actions.sequence(Actions.moveTo(0, 0, 0.5f, Interpolation.pow3)));
			x.addAction(Actions.sequence(Actions.moveToAligned(getWidth(), 0, Align.bottomRight, 0.5f, Interpolation.pow3)));
			type = 12;
			break;
		case 17:
			Image imgw = images.get(images.size - 2);
			Image imgc = images.get(images.size - 1);

			imgw.addAction(Actions.sequence(Actions.moveTo(0, 0, 0.5f, Interpolation.pow3)));
			imgc.addAction(Actions.sequence(Actions.moveToAligned(getWidth(), 0, Align.bottomRight, 0.5f, Interpolation.pow3)));
			type = 16;
			break;
		case 24:
			if (isCollisioned) {
				remove();
				destroyBody();
				gameListener.getArray_Blocks().removeValue(this, true);
			}
			break;
		case 7:
			if (isCollisioned) {
				remove();
				destroyBody();
				gameListener.getArray_Blocks().removeValue(this, true);
			}
			break;
		case 8:
			if (isCollisioned) {
				remove();
				destroyBody();
				gameListener.getArray_Blocks().removeValue(this, true);
			}
			break;
		}
	}

	/**
	 * The line height is truncated to whole pixels. A static body does not follow its actor, so it
	 * is repositioned by hand, which needs createBody to have run.
	 */
	public void row() {
		moveBy(0, -(int) gameListener.getLineHight());
		body.setTransform(getX(Align.center) / Config.BOX2D_RATE, getY(Align.center) / Config.BOX2D_RATE, 0);
	}

	/**
	 * Blocks with a zero count (props) keep their current color.
	 */
	public void refushColor(int good, int better) {
		if (int_number == 0)
			return;

		updateColor(good, better);

	}

	/**
	 * The face is drawn at the region's own pixel size, centered on the block rather than
	 * stretched to the actor size. Children are then drawn at alpha 1, clipped for the scissor
	 * types.
	 */
	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (region == null)
			return;

		batch.setColor(getColor());
		batch.draw(region, getX(Align.center) - (region.getRegionWidth() * 0.5f), getY(Align.center) - (region.getRegionHeight() * 0.5f));

		// The tint is copied before white replaces it for the child pass, and it is put back at
		// the end so the stored color is unchanged.
		Color col = getColor().cpy();
		setColor(Color.WHITE);

		if (isScissors) {
			// bounds is in the parent's coordinates, which matches the batch transform because
			// this group does not apply its own transform.
			getStage().calculateScissors(bounds.setPosition(getX(), getY()), scissorBounds);

			// pushScissors returns false for an empty clip area, and then the children are
			// skipped; the flush sends the clipped draws before the scissor is popped.
			if (ScissorStack.pushScissors(scissorBounds)) {
				super.draw(batch, 1);
				batch.flush();
				ScissorStack.popScissors();
			}
		} else
			super.draw(batch, 1);

		setColor(col);

	}

}
