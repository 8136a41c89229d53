/*
 * Represents one brick as a scene2d group whose children are its tinted image, its number label
 * and an optional star, add-ball or prop decoration, backed by a kinematic Box2D body that drifts
 * down and, for the six-vertex types, spins. The constructor picks the image through setType and
 * sizes the group from it. createBody must then run before setIsInMap, pause, resume, row or
 * destroyBody, which all use the body or its fixture. Each frame act copies the body's position
 * and angle back to the actor, while setPosition and moveBy push actor moves into the body. Hits
 * go through beHit and decreases, which lower the number, recolour the brick and remove it with
 * its body at zero.
 */
package net.lanvivik.brickball.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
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
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.Align;

import net.lanvivik.brickball.Box2DMask;
import net.lanvivik.brickball.Config;
import net.lanvivik.brickball.ImageFont;
import net.lanvivik.brickball.TImage;
import net.lanvivik.brickball.Tool;
import net.lanvivik.brickball.stages.StageBrick;

public class Box extends Group {

	/**
	 * Prop kinds passed to setPropType; they choose the ring colour and the icon image name.
	 */
	public static final int PROP_SNOW = 0;
	public static final int PROP_THUNDER = 1;
	public static final int PROP_FIRE = 2;

	public final Color color40 = new Color(0.3f, 0.3f, 0.3f, 1);
	public final Color color65 = new Color(0.5f, 0.5f, 0.5f, 1);
	public final Color color90 = new Color(0.7f, 0.7f, 0.7f, 1f);
	final float BOX2D_RATE = Config.BOX2D_RATE;
	/**
	 * Four corners of the brick in Box2D units around its centre, filled at the end of the
	 * constructor: 0 bottom-left, 1 top-left, 2 top-right, 3 bottom-right; the triangle shapes
	 * each pick three of them.
	 */
	Vector2[] vertexVector2 = new Vector2[4];
	public TImage bg;
	public int type;
	// 放大因子
	int size = 1;
	/**
	 * Stays -1 until setPropType stores PROP_SNOW, PROP_THUNDER or PROP_FIRE.
	 */
	public int prop_type = -1;
	/**
	 * Vertex lists as x, y pairs in unscaled image pixels; getPolygonShape multiplies them by size
	 * and centres them on the body.
	 */
	final String fiveShape = "17.0000, 2.0000, 72.0000, 2.0000, 88.0000, 54.0000, 43.0000, 85.0000, 1.0000, 54.0000";
	final String sixShape = "21.0000, 5.5000, 66.5000, 6.0000, 88.0000, 46.0000, 66.0000, 82.5000, 22.0000, 82.5000, -0.0000, 46.0000";
	/**
	 * Scratch vectors reused by both colour methods, so recolouring allocates nothing.
	 */
	Vector3 hslVector3 = new Vector3(); 
	Vector3 rgbVector3 = new Vector3();
	/**
	 * Hues indexed by 7 - level. The smallest numbers get index 7 (180) and the largest get index
	 * 0.
	 */
	final int[] colors = new int[] {0,  20, 40, 60, 80, 100, 150, 180 };
	public Body body;
	public boolean isDestroy = false;
	private Fixture fixture;
	private Rectangle scissorBounds = new Rectangle();
	private Rectangle bounds = new Rectangle();

	public boolean isEdit = false;

	/**
	 * Swapped onto the fixture by setIsInMap and destroyBody: filterIn keeps the OBJ category that
	 * balls mask, while filterOut moves the fixture to the OUT category and mask.
	 */
	private Filter filterIn;
	private Filter filterOut;
	private World world;
	StageBrick gameScreen;
	public ImageFont lab_number;
	public boolean isCollisioned = false;
	public int int_number;
	private boolean isScissors = false;
	public boolean isNail = false;
	public boolean isProps = false;
	public boolean isStar = false;
	public boolean isAddBall = false;
	/**
	 * Read from the stage once, at construction; updateColor divides the number by it, so it must
	 * be non-zero.
	 */
	int combat;

	public Box(StageBrick gameScreen, int type, int int_number) {
		this.gameScreen = gameScreen;
		this.combat = gameScreen.getCombat();
		this.world = gameScreen.world;
		// setType must run first: it creates bg, whose size becomes the group's size and the size
		// of the scissor bounds.
		setType(type);
		setSize(bg.getWidth(), bg.getHeight());
		bounds.setSize(getWidth(), getHeight());
		setTouchable(Touchable.disabled);
		setTransform(false);

		// MathUtils.random(5) returns 0 to 5 inclusive, so a type 1 box gets a star one time in
		// six; big types 9 to 12 always get one, drawn at scale 2.
		if (type == 2) {
			isAddBall = true;
		} else if (type == 1 && MathUtils.random(5) == 1) {
			isStar = true;
		}

		if (isBig()) {
			isStar = true;
		}

		if (isStar) {
			gameScreen.getImage("star").name("star").origonCenter()
					.scale(isBig() ? 2 : 1f).pos(getWidth() / 2,
							getHeight() / 2, Align.center).add(this);
		} else if (isAddBall) {
			gameScreen.getImage("addball").name("addball")
					.pos(getWidth() / 2, 2, Align.bottom).add(this);
		}

		lab_number = new ImageFont(gameScreen.getRegion("num_ball"), 11, 0.8f);
		lab_number.setColor(Color.BLACK);
		setNumber(int_number);// 设置初始值

		lab_number.pos(getWidth() / 2 - 4, getHeight() / 2, Align.center);

		// Triangle types 3 to 6 replace the centred position, moving the label to 35% or 65% of
		// the width at the bottom or top edge.
		switch (type) {
		case 3:
			lab_number.pos(getWidth() * 0.35f, 0, Align.bottom);
			break;
		case 4:
			lab_number.pos(getWidth() * 0.65f, 0, Align.bottom);
			break;
		case 5:
			lab_number.pos(getWidth() * 0.65f, getHeight() - 3, Align.top);
			break;
		case 6:
			lab_number.pos(getWidth() * 0.35f, getHeight() - 3, Align.top);
			break;
		}

		addActor(lab_number);
		// Computed last because the corners depend on the final width and height; dividing by
		// BOX2D_RATE turns pixels into world units.
		vertexVector2[0] = new Vector2(-getWidth() / 2 / BOX2D_RATE,
				-getHeight() / 2 / BOX2D_RATE);
		vertexVector2[1] = new Vector2(-getWidth() / 2 / BOX2D_RATE,
				getHeight() / 2 / BOX2D_RATE);
		vertexVector2[2] = new Vector2(getWidth() / 2 / BOX2D_RATE, getHeight()
				/ 2 / BOX2D_RATE);
		vertexVector2[3] = new Vector2(getWidth() / 2 / BOX2D_RATE,
				-getHeight() / 2 / BOX2D_RATE);
	}

	/**
	 * Removes the marker by the name the constructor gave it; the constructor adds at most one of
	 * the two, so only one branch can apply.
	 */
	public void setPureBox() {
		if (isStar) {
			isStar = false;
			findActor("star").remove();
		} else if (isAddBall) {
			isAddBall = false;
			findActor("addball").remove();
		}
	}

	@Override
	public void setPosition(float x, float y) {
		// Keeps the body in step with the actor. Its angle stays the body's own: triangle shapes
		// are already built turned like their image, and spinning types copy the body's angle.
		super.setPosition(x, y);
		if (body != null) {
			body.setTransform(getX(Align.center) / BOX2D_RATE,
					getY(Align.center) / BOX2D_RATE, body.getAngle());
		}
	}

	@Override
	public void moveBy(float x, float y) {
		super.moveBy(x, y);
		if (body != null) {
			body.setTransform(getX(Align.center) / BOX2D_RATE,
					getY(Align.center) / BOX2D_RATE, body.getAngle());
		}
	}

	/**
	 * Returns early if a body already exists, so repeated calls keep one body per brick.
	 */
	public void createBody() {
		if (body != null) {
			return;
		}
		BodyDef bodyDef = new BodyDef();
		// Kinematic, so the body moves only at the velocity set below and is not pushed by balls,
		// which bounce off it with restitution 1 and no friction.
		bodyDef.type = BodyDef.BodyType.KinematicBody;
		bodyDef.position.set(new Vector2(getX(Align.center) / BOX2D_RATE,
				getY(Align.center) / BOX2D_RATE));
		body = world.createBody(bodyDef);

		FixtureDef fixtureDef = new FixtureDef();
		// The mirror of the ball's filter, so bricks only touch balls.
		fixtureDef.filter.categoryBits = Box2DMask.BOX2D_MASK_OBJ;
		fixtureDef.filter.maskBits = Box2DMask.BOX2D_MASK_BALL;

		Shape shape = getShape();
		fixtureDef.shape = shape;

		fixtureDef.density = 100;
		fixtureDef.restitution = 1;
		fixtureDef.friction = 0;

		body.createFixture(fixtureDef);
		// The fixture holds its own copy of the shape, so the temporary shape can be disposed
		// right away.
		shape.dispose();
		body.setUserData(this);
		fixture = body.getFixtureList().first();
		filterIn = new Filter();
		filterIn.categoryBits = Box2DMask.BOX2D_MASK_OBJ;
		filterIn.maskBits = Box2DMask.BOX2D_MASK_BALL;
		filterOut = new Filter();
		filterOut.categoryBits = Box2DMask.BOX2D_MASK_OUT;
		filterOut.maskBits = Box2DMask.BOX2D_MASK_OUT;
		// Only types 8 and 12 spin, at 1 radian per second; every brick drifts down at 0.8 world
		// units per second, the same values resume restores.
		if (type == 8 || type == 12) {
			body.setAngularVelocity(1);
		}
		body.setLinearVelocity(0, -0.8f);
	}

	/**
	 * Needs createBody first, since it swaps filters on the fixture; hiding the brick also moves
	 * it out of the balls' collision category.
	 */
	public void setIsInMap(boolean isInMap) {
		setVisible(isInMap);
		fixture.setFilterData(isInMap ? filterIn : filterOut);
	}

	/**
	 * Maps each type to a collision shape in world units; types outside 1 to 12 get the box shape,
	 * matching setType's default image.
	 */
	private Shape getShape() {

		switch (type) {
		case 1:
		case 9:
			return getBoxShape();
		case 2:
		case 10:
			return getCireShape();
		case 3:
			return getTriangle(12);
		case 4:
			return getTriangle(20);
		case 5:
			return getTriangle(18);
		case 6:
			return getTriangle(10);
		case 7:
		case 11:
			return getPolygonShape(fiveShape);
		case 8:
		case 12:
			return getPolygonShape(sixShape);
		}
		return getBoxShape();
	}

	/**
	 * Each comma-separated pair becomes one vertex: the pair 17, 2 with size 2 becomes ((34 -
	 * width/2) / BOX2D_RATE, (4 - height/2) / BOX2D_RATE), moving the image's bottom-left origin
	 * to the body centre. Float.parseFloat ignores the spaces after the commas.
	 */
	public PolygonShape getPolygonShape(String vertices) {
		PolygonShape polygonShape = new PolygonShape();
		String[] points = vertices.split(",");
		Vector2[] array = new Vector2[points.length / 2];
		for (int i = 0; i < points.length / 2; i++) {
			array[i] = new Vector2(
					(Float.parseFloat(points[2 * i]) * size - getWidth() / 2)
							/ BOX2D_RATE,
					(Float.parseFloat(points[2 * i + 1]) * size - getHeight()
							/ 2)
							/ BOX2D_RATE);
		}
		polygonShape.set(array);

		return polygonShape;
	}

	private Shape getBoxShape() {
		PolygonShape shape = new PolygonShape();
		shape.setAsBox(getWidth() / 2 / BOX2D_RATE, getHeight() / 2
				/ BOX2D_RATE);
		return shape;
	}

	private Shape getCireShape() {
		CircleShape shape = new CircleShape();
		// The radius comes from the width alone; the height is not used.
		shape.setRadius(getWidth() / 2 / BOX2D_RATE);
		return shape;
	}

	/**
	 * Each case keeps three of the four corners: 12 (type 3) drops top-right, 20 (type 4) drops
	 * top-left, 18 (type 5) drops bottom-left and 10 (type 6) drops bottom-right.
	 */
	private Shape getTriangle(int bg_type) {
		PolygonShape shape = new PolygonShape();
		switch (bg_type) {
		case 10:
			setTringle(shape, 0, 1, 2);
			break;
		case 12:
			setTringle(shape, 0, 1, 3);
			break;
		case 18:
			setTringle(shape, 3, 1, 2);
			break;
		case 20:
			setTringle(shape, 0, 2, 3);
			break;
		}
		return shape;
	}

	private void setTringle(PolygonShape shape, int a, int b, int c) {
		Vector2[] points = new Vector2[3];
		points[0] = vertexVector2[a];
		points[1] = vertexVector2[b];
		points[2] = vertexVector2[c];
		shape.set(points);
	}

	public int getType() {
		return type;
	}

	public void pause() {
		// Stops both drift and spin; resume restores exactly the values createBody set.
		body.setLinearVelocity(0, 0);
		body.setAngularVelocity(0);
	}

	public void resume() {
		body.setLinearVelocity(0, -0.8f);
		if (type == 8 || type == 12) {
			body.setAngularVelocity(1);
		}
	}

	public void oneStepRun() {

	}

	/**
	 * Turns the brick into a prop: it becomes a type 1 box, loses its number label, and gains a
	 * ring that pulses forever (scale up by 0.1 over 0.2 s, then back) with the prop's icon added
	 * after it. When the stage's int_maxball exceeds 50, a thunder request becomes fire.
	 */
	public void setPropType(int propType) {
		setType(1);
		isProps = true;

		if (gameScreen.int_maxball > 50) {
			if (propType == PROP_THUNDER) {
				propType = PROP_FIRE;
			}
		}

		this.prop_type = propType;
		lab_number.remove();
		// Children draw in the order they were added, so the bg that setType just added sits below
		// the ring and the icon.
		gameScreen.getImage("ring").origonCenter()
				.add(this).color(getRingColor(propType)).addAction(Actions.forever(Actions.sequence(
						Actions.scaleBy(0.1f, 0.1f, 0.2f),
						Actions.scaleBy(-0.1f, -0.1f, 0.2f))));

		String propName = propType == PROP_FIRE ? "fire" : (propType == PROP_SNOW ? "snow" : "thunder");
		gameScreen.getImage(propName).add(this);
	}

	private Color getRingColor(int type) {
		if (type == PROP_FIRE) {
			return gameScreen.getColor(252, 60, 60);
		} else if (type == PROP_SNOW) {
			return gameScreen.getColor(6, 139, 217);
		} else {
			return gameScreen.getColor(255, 134, 0);
		}
	}

	/**
	 * Removes the old bg and adds the new one last, so it draws above children added earlier.
	 * Types 4 to 6 rotate the same triangle image by 90, 180 and -90 degrees, and types 9 to 12
	 * use doubled images and set size to 2 for getPolygonShape.
	 */
	public void setType(int type) {
		this.type = type;
		if (bg != null) {
			bg.remove();
		}
		switch (type) {
		case 1:
			bg = gameScreen.getImage("shape2").origonCenter();
			break;
		case 2:
			bg = gameScreen.getImage("shape0").origonCenter();
			break;
		case 3:
			bg = gameScreen.getImage("shape1");
			break;
		case 4:
			bg = gameScreen.getImage("shape1").origonCenter().rotation(90);
			break;
		case 5:
			bg = gameScreen.getImage("shape1").origonCenter().rotation(180);
			break;
		case 6:
			bg = gameScreen.getImage("shape1").origonCenter().rotation(-90);
			break;
		case 7:
			bg = gameScreen.getImage("shape3").origonCenter();
			break;
		case 8:
			bg = gameScreen.getImage("shape4").origonCenter();
			break;
		case 9:
			bg = gameScreen.getImage("shape2").sizeScale(2).origonCenter();
			size = 2;
			break;
		case 10:
			bg = gameScreen.getImage("shape0").sizeScale(2).origonCenter();
			size = 2;
			break;
		case 11:
			bg = gameScreen.getImage("shape3").sizeScale(2).origonCenter();
			size = 2;
			break;
		case 12:
			bg = gameScreen.getImage("shape4").sizeScale(2).origonCenter();
			size = 2;
			break;
		default:
			bg = gameScreen.getImage("shape2").origonCenter();
			break;
		}
		addActor(bg);
		// The constructor calls setType while isEdit is still false, so this tint only applies to
		// later calls made after isEdit is set.
		if (isEdit && type < 7) {
			setColor(Color.valueOf("#49789F"));
		}
	}

	public boolean isBig() {
		return type >= 9 && type <= 12;
	}

	public boolean isTringle() {
		return type >= 3 && type <= 6;
	}

	/**
	 * 设置数据
	 */
	public void setNumber(int int_number) {
		this.int_number = int_number;
		// Negative input is stored as 0.
		if (int_number < 0) {
			this.int_number = 0;
		}

		// Large values are shortened to thousands followed by '/': a triangle holding 2500 shows
		// "2/", any other brick holding 25000 shows "25/", and 9999 shows in full.
		if (isTringle() && this.int_number > 1000) {
			lab_number.setText(this.int_number / 1000 + "/");
		} else if (this.int_number > 10000) {
			lab_number.setText(this.int_number / 1000 + "/");
		} else {
			lab_number.setText("" + this.int_number);
		}
		updateColor();
	}

	/**
	 * For example, with combat 10 a number of 35 gives level 3 and hue colors[4] = 80, while 100
	 * gives level 10, capped to 7, and hue 0. Saturation 1 and brightness 0.88 are fixed, and only
	 * bg is tinted.
	 */
	private void updateColor() {
		int hue;
		// 按数值与combat的倍数选取色相，最多取到7级
		int level = int_number / combat;

		if (level > 7) {
			level = 7;
		}
		hue = colors[7 - level];

		hslVector3.set(hue, 1, 0.88f);
		Tool.hsb2rgb(rgbVector3, hslVector3);
		bg.setColor(rgbVector3.x, rgbVector3.y, rgbVector3.z, 1);

	}

	/**
	 * Tints the whole group rather than bg, in three bands: below good gives hue 198, below better
	 * 238, otherwise 278. For good 10 and better 20, a number of 15 gets 238.
	 */
	private void updateColor(int good, int better) {
		int colorPos;
		if (int_number < good) {
			colorPos = 198;
		} else if (int_number < better) {
			colorPos = 238;
		} else {
			colorPos = 278;
		}
		hslVector3.set(colorPos, 0.43f, 0.78f);
		Tool.hsb2rgb(rgbVector3, hslVector3);
		setColor(rgbVector3.x, rgbVector3.y, rgbVector3.z, 1);
	}

	/**
	 * Ignores boxes already removed from their parent, so a late hit cannot remove one twice.
	 * Because setNumber clamps at 0, removal happens when the number reaches exactly 0: the box
	 * leaves the stage's list, the actor tree and the physics world, then debris plays at its
	 * centre.
	 */
	public void decreases(int hitted_count) {
		if (!hasParent()) {
			return;
		}
		setNumber(int_number - hitted_count);
		if (int_number <= 0) {
			gameScreen.allboxes.removeValue(this, true);
			remove();
			destroyBody();
			gameScreen.playBlockDebris(this, getX(Align.center), getY(Align.center));
		}
	}

	/**
	 * isDestroy makes this run once. The fixture moves to filterOut at once so balls stop touching
	 * it, while the body is destroyed on a later frame via postRunnable, because Box2D cannot
	 * destroy bodies while the world is stepping or in a contact callback.
	 */
	public void destroyBody() {
		if (isDestroy) {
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

	/**
	 * 当箱子被打时,闪一下
	 */
	public void beHit(int hitted_count) {
		decreases(hitted_count);
		// Flashes to white over 0.05 s, then back to the colour captured here, after decreases has
		// run.
		addAction(Actions.sequence(Actions.color(Color.WHITE, 0.05f),
				Actions.color(getColor().cpy(), 0.05f)));
	}

	public void beBoomed() {
		addAction(Actions.sequence(Actions.color(Color.WHITE, 0.05f),
				Actions.color(getColor().cpy(), 0.05f)));
	}

	/**
	 * 同步刚体位置并重置角度
	 */
	public void row() {
		body.setTransform(getX(Align.center) / BOX2D_RATE,
				getY(Align.center) / BOX2D_RATE, 0);
	}

	public void refushColor(int good, int better) {
		// Skips bricks whose number is already 0.
		if (int_number == 0) {
			return;
		}
		updateColor(good, better);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
	    // Draws the children at parentAlpha 1 with the group colour set to white, then restores
	    // the saved colour so that colour actions on the group keep their value.
	    if (bg != null) {
	        batch.setColor(getColor());
	        Color cpy = getColor().cpy();
	        setColor(Color.WHITE);
	        
	        if (isScissors) {
	            getStage().calculateScissors(
	                    bounds.setPosition(getX(), getY()),
	                    scissorBounds);
	            
	            if (ScissorStack.pushScissors(scissorBounds)) {
	                super.draw(batch, 1f);
	                batch.flush();
	                ScissorStack.popScissors();
	            }
	            
	        } else {
	            super.draw(batch, 1f);
	        }
	        
	        setColor(cpy);
	    }
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (body != null && bg != null) {
			if (type == 8 || type == 12) {
				// The body angle is in radians and scene2d rotation is in degrees, so an angle of
				// PI/2 becomes 90.
				bg.setRotation(body.getAngle() * 180 / MathUtils.PI);
			}
			// Places the group's centre at the body position converted to pixels, so the actor
			// follows the body's own drift.
			setPosition(body.getPosition().x * BOX2D_RATE, body.getPosition().y
					* BOX2D_RATE, Align.center);
		}
	}

}
