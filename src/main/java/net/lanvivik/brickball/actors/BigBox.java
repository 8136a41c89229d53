/*
 * Builds a falling brick that is both a scene2d group and a kinematic Box2D body. The type chooses
 * both the sprite and the collision shape. The number is the remaining hit count: it is shown by a
 * label and picks a tint by its ratio to the screen's combat value. Construction sets up the
 * visuals, and createBody must run before any method that touches body or fixture. From then on,
 * act copies the body's pose into the group each frame. beHit and decreases lower the count, and
 * at zero the box leaves the box list, the stage and the world.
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
import net.lanvivik.brickball.stages.StageTank;

public class BigBox extends Group {
    public static final int PROP_SNOW = 0;//冰冻
    public static final int PROP_THUNDER = 1;//雷劈
    public static final int PROP_FIRE = 2;

    public TImage bg;

    public int type;
    public int int_number;
    public Body body;
    private Filter filterIn;
    private Filter filterOut;
    private Fixture fixture;
    public boolean isEdit = false;
    public boolean isCollisioned = false;
    private boolean isScissors = false;
    public boolean isNail = false;
    public boolean isProps = false;
    public boolean isStar = false;
    boolean isAddBall = false;
    public final Color color40 = new Color(0.3f, 0.3f, 0.3f, 1);
    public final Color color65 = new Color(0.5f, 0.5f, 0.5f, 1);
    public final Color color90 = new Color(0.7f, 0.7f, 0.7f, 1);
    /**
     * Pixels per meter, the one scale that boxes and balls share.
     */
    final float BOX2D_RATE = Config.BOX2D_RATE;
    /**
     * The four corners of the box in metres, relative to the body centre; setTringle picks three
     * of them.
     */
    Vector2[] vertexVector2 = new Vector2[4];
    /**
     * Multiplier for the polygon vertex strings; set to 2 for the big types so the outline matches
     * the doubled sprite.
     */
    int size = 1;

    public int prop_type = -1;
    /**
     * Pixel coordinates measured from the sprite's bottom-left corner; getPolygonShape scales them
     * by size and shifts them to the centre.
     */
    final String threeShape = "0, 0, 44, 76, 88, 0";
    final String fiveShape = "17.0000, 2.0000, 72.0000, 2.0000, 88.0000, 54.0000, 43.0000, 85.0000, 1.0000, 54.0000";
    final String sixShape = "21.0000, 5.5000, 66.5000, 6.0000, 88.0000, 46.0000, 66.0000, 82.5000, 22.0000, 82.5000, -0.0000, 46.0000";
    Vector3 hslVector3 = new Vector3();
    Vector3 rgbVector3 = new Vector3();
    /**
     * Hue table read backwards by level: level 0 uses hue 180 and level 7 uses hue 0.
     */
    final int[] colors = new int[]{0, 20, 40, 60, 80, 100, 150, 180};


    public boolean isDestroy = false;
    private Rectangle scissorBounds = new Rectangle();
    private Rectangle bounds = new Rectangle();
    StageTank gameScreen;
    int combat;
    private World world;

    public ImageFont lab_number;

    public BigBox(final StageTank gameScreen, int type, int number) {
        this.gameScreen = gameScreen;
        // combat is read once here, so later changes on the screen do not recolour this box.
        combat = gameScreen.getCombat();
        world = gameScreen.world;

       setType(type);
        // setType must run first because the group size is taken from the sprite; bounds keeps
        // that size for scissor clipping.
        setSize(bg.getWidth(), bg.getHeight());
        bounds.setSize(getWidth(), getHeight());
        setTouchable(Touchable.disabled);
        setTransform(false);

        // MathUtils.random(5) returns 0 to 5 inclusive, so a type 1 box gets a star one time in
        // six.
        if ((type == 1) && MathUtils.random(5) == 1)
            isStar = true;

        if(isBig())
            isStar = true;

        // Types 8 and 12 get their angle from the spinning body, and big types keep their sprite
        // unrotated.
        if(type!=8&&!isBig()){
            bg.setRotation(MathUtils.random(-45, 45));
        }


        if (isStar) {
            gameScreen.getImage("star").name("star").origonCenter().scale(isBig()?2:1).pos(getWidth() / 2, getHeight() / 2, Align.center).add(this);
        }


        lab_number = new ImageFont(gameScreen.getRegion("num_ball"), 11, 0.8f);
        lab_number.setColor(Color.BLACK);
        setNumber(number);
        lab_number.pos(getWidth() / 2 - 4, getHeight() / 2, Align.center);
        // Triangle types have a narrow top, so the label moves to the bottom edge.
        if (type == 3 || type == 4 || type == 5 || type == 6)
            lab_number.pos(getWidth() * 0.5f, 10, Align.bottom);
        addActor(lab_number);


        // Corners are listed in the order bottom-left, top-left, top-right, bottom-right.
        vertexVector2[0] = new Vector2(-getWidth() / 2 / BOX2D_RATE, -getHeight() / 2 / BOX2D_RATE);
        vertexVector2[1] = new Vector2(-getWidth() / 2 / BOX2D_RATE, getHeight() / 2 / BOX2D_RATE);
        vertexVector2[2] = new Vector2(getWidth() / 2 / BOX2D_RATE, getHeight() / 2 / BOX2D_RATE);
        vertexVector2[3] = new Vector2(getWidth() / 2 / BOX2D_RATE, -getHeight() / 2 / BOX2D_RATE);
    }



    public void setPureBox() {
        // At most one decoration is removed, and a star is removed in preference to an added-ball
        // image.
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
        super.setPosition(x, y);
        if (body != null)
            body.setTransform(getX(Align.center) / BOX2D_RATE, getY(Align.center) / BOX2D_RATE, bg.getRotation() * MathUtils.PI / 180);
    }

    @Override
    public void moveBy(float x, float y) {
        super.moveBy(x, y);
        if (body != null)
            body.setTransform(getX(Align.center) / BOX2D_RATE, getY(Align.center) / BOX2D_RATE, bg.getRotation() * MathUtils.PI / 180);
    }


    public void createBody() {
        // Repeat calls return early and keep the first body.
        if (body != null)
            return;

        BodyDef bodyDef = new BodyDef();
        // A kinematic body moves at its set velocity and is not pushed by balls, which only bounce
        // off it.
        bodyDef.type = BodyDef.BodyType.KinematicBody;
        bodyDef.position.set(new Vector2(getX(Align.center) / BOX2D_RATE, getY(Align.center) / BOX2D_RATE));
        body = world.createBody(bodyDef);
        FixtureDef fixtureDef = new FixtureDef();
        // The mirror of Ball's filter, so boxes hit balls and not each other.
        fixtureDef.filter.categoryBits = Box2DMask.BOX2D_MASK_OBJ;
        fixtureDef.filter.maskBits = Box2DMask.BOX2D_MASK_BALL;
        Shape shape = getShape();
        fixtureDef.shape = shape;
        fixtureDef.density = 100f;
        fixtureDef.restitution = 1f;
        fixtureDef.friction = 0f;
        body.createFixture(fixtureDef);
        shape.dispose();
        body.setUserData(this);
        fixture = body.getFixtureList().first();
        // filterIn repeats the creation filter so setIsInMap can restore normal collisions later.
        filterIn = new Filter();
        filterIn.categoryBits = Box2DMask.BOX2D_MASK_OBJ;
        filterIn.maskBits = Box2DMask.BOX2D_MASK_BALL;
        // filter that lets the box collide with nothing
        filterOut = new Filter();
        filterOut.categoryBits = Box2DMask.BOX2D_MASK_OUT;
        filterOut.maskBits = Box2DMask.BOX2D_MASK_OUT;

        // Hexagon types spin at 1 radian per second while all boxes sink at 0.8 m/s; resume sets
        // the same values again.
        if (getType() == 8|| getType() == 12){
            body.setAngularVelocity(1);
        }

        body.setLinearVelocity(0, -0.8f);


    }

    public void setIsInMap(boolean isInMap) {
        // Hides the box and turns collisions off or on without destroying the body.
        setVisible(isInMap);
        fixture.setFilterData(isInMap ? filterIn : filterOut);
    }

    private Shape getShape() {


        // Types 1 and 9 become boxes, 2 and 10 circles, 3 to 6 triangles, 7 and 11 pentagons, 8
        // and 12 hexagons, and any other type a box.
        switch (type) {
            case 1:
            case 9:
                return getBoxShape();
            case 2:
            case 10:
                return getCireShape();
            case 3:
            case 4:
            case 5:
            case 6:
                return getPolygonShape(threeShape);
            case 7:
            case 11:
                return getPolygonShape(fiveShape);
            case 8:
            case 12:
                return getPolygonShape(sixShape);
            default:
                return getBoxShape();

        }

    }

    public PolygonShape getPolygonShape(String vertices) {
        PolygonShape polygonShape = new PolygonShape();
        // Tokens are read in x,y pairs. For example, "0, 0, 44, 76, 88, 0" has six tokens and
        // gives three vertices, with (44, 76) becoming ((44 - W/2) / rate, (76 - H/2) / rate) for
        // sprite size W by H at size 1.
        String[] points = vertices.split(",");
        Vector2[] pointVertex = new Vector2[points.length / 2];
        for (int n = 0; n < points.length / 2; n++) {
            pointVertex[n] = new Vector2((Float.parseFloat(points[n * 2]) * size - getWidth() / 2) / BOX2D_RATE,
                    (Float.parseFloat(points[n * 2 + 1]) * size - getHeight() / 2) / BOX2D_RATE);
        }


        polygonShape.set(pointVertex);
        return polygonShape;
    }

    private Shape getBoxShape() {

        PolygonShape polygonShape = new PolygonShape();
        polygonShape.setAsBox(getWidth() / 2 / BOX2D_RATE, getHeight() / 2 / BOX2D_RATE);
        return polygonShape;
    }

    private Shape getCireShape() {

        CircleShape circleShape = new CircleShape();
        circleShape.setRadius(getWidth() / 2 / BOX2D_RATE);
        return circleShape;
    }

    private Shape getTriangle(int type) {

        PolygonShape polygonShape = new PolygonShape();
        switch (type) {
            case 10:
                setTringle(polygonShape, 0, 1, 2);
                break;
            case 12:
                setTringle(polygonShape, 0, 1, 3);
                break;
            case 18:
                setTringle(polygonShape, 3, 1, 2);
                break;
            case 20:
                setTringle(polygonShape, 0, 2, 3);
                break;
        }
        return polygonShape;
    }

    private void setTringle(PolygonShape polygonShape, int index1, int index2, int index3) {
        Vector2[] vector2s = new Vector2[]{
                vertexVector2[index1],
                vertexVector2[index2],
                vertexVector2[index3]
        };
        polygonShape.set(vector2s);
    }

    public int getType() {
        return type;
    }

    public void pause() {
        body.setLinearVelocity(0, 0);
        body.setAngularVelocity(0);
    }


    public void resume() {
        body.setLinearVelocity(0, -0.8f);
        if (getType() == 8|| getType() == 12)
            body.setAngularVelocity(1);

    }


    public void setPropType(int type) {

        setType(1);
        isProps = true;
        prop_type = type;
        lab_number.remove();
        gameScreen.getImage("ring").origonCenter().add(this)
                .color(getRingColor(type))
                .addAction(Actions.forever(Actions.sequence(Actions.scaleBy(0.1f, 0.1f, 0.2f), Actions.scaleBy(-0.1f, -0.1f, 0.2f))));

        // Any type other than fire or snow shows the thunder icon.
        String item = type == PROP_FIRE ? "fire" : (type == PROP_SNOW ? "snow" : "thunder");
        gameScreen.getImage(item).add(this);
    }

    private Color getRingColor(int type) {
        if (type == PROP_FIRE)
            return gameScreen.getColor(252, 60, 60);
        else if (type == PROP_SNOW)
            return gameScreen.getColor(6, 139, 217);
        else
            return gameScreen.getColor(255, 134, 0);

    }

    public void setType(int type) {

        this.type = type;

        // The old sprite is removed before a new one is added, so calling setType again swaps the
        // image rather than stacking it.
        if (bg != null)
            bg.remove();

        switch (type) {
            case 1:
                bg = gameScreen.getImage("shape2").origonCenter();
                break;
            case 2:
                bg = gameScreen.getImage("shape0").origonCenter();
                break;
            case 3:
            case 4:
            case 5:
            case 6:
                // The body turns about the box centre, so the sprite pivots there too.
                bg = gameScreen.getImage("shape5").origonCenter();
                break;
            case 7:
                bg = gameScreen.getImage("shape3").origonCenter();
                break;
            case 8:
                bg = gameScreen.getImage("shape4").origonCenter();
                break;

            // Big types double the sprite and set size to 2, which doubles the polygon vertex
            // coordinates as well.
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
        // In edit mode, non-polygon types below 7 get a fixed blue tint on the whole group.
        if (isEdit && type < 7)
            setColor(Color.valueOf("#49789F"));
    }

    public boolean isBig() {
        return type >= 9 && type <= 12;
    }

    public boolean isTringle() {
        return type >= 3 && type <= 6;
    }

    public void setNumber(int number) {
        int_number = number;
        // Negative counts are clamped to 0. Large counts show thousands followed by "/": for
        // example, a triangle at 2500 shows "2/", while other shapes switch to this form only
        // above 10000.
        if (int_number < 0)
            int_number = 0;
        if (isTringle() && int_number > 1000) {
            lab_number.setText(int_number / 1000 + "/");
        } else {
            if(int_number>10000){
                lab_number.setText( int_number / 1000+"/");
            }else
            lab_number.setText(int_number + "");
        }

        updateColor();


    }


    private void updateColor() {
        // The level is the count divided by combat, capped at 7. For example, with combat 10 and
        // count 35 the level is 3, so the hue is colors[4] = 80; the three values then go through
        // Tool.hsb2rgb.
        int level = int_number / combat;
        if (level > 7)
            level = 7;
        int h = colors[7 - level];
        hslVector3.set(h, 1f, 0.88f);
        Tool.hsb2rgb(rgbVector3, hslVector3);
        bg.setColor(rgbVector3.x, rgbVector3.y, rgbVector3.z, 1);
    }

    private void updateColor(int good, int better) {
        // Hue 198 below good, 238 below better, otherwise 278. This tints the whole group, not
        // just bg.
        int h = int_number < good ? 198 : (int_number < better ? 238 : 278);
        hslVector3.set(h, 0.43f, 0.78f);
        Tool.hsb2rgb(rgbVector3, hslVector3);
        setColor(rgbVector3.x, rgbVector3.y, rgbVector3.z, 1);
    }

    public void decreases(int hitted_count) {
        // Only a box that is still attached is processed, so hits on an already removed box do
        // nothing.
        if (hasParent()) {
            setNumber(int_number - hitted_count);

            if (int_number<=0){
                gameScreen.allboxes.removeValue(this,true);
                remove();
                destroyBody();

                // The debris uses the centre read after removal, which still holds because
                // removing the actor does not move it.
                gameScreen.playBlockDebris(this,getX(Align.center),getY(Align.center));
            }
        }
    }

    public void destroyBody(){
        // This works like Ball.destroyBody: contacts stop now and the world removal runs after the
        // current step.
        if(isDestroy)
            return;
        isDestroy = true;
        fixture.setFilterData(filterOut);
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {

                world.destroyBody(body);

            }
        });
    }

    public void beHit(int hitted_count) {

        decreases(hitted_count);
        // Flashes white, then fades back to the colour captured when this call is made.
        addAction(Actions.sequence(Actions.color(Color.WHITE, 0.05f), Actions.color(getColor().cpy(), 0.05f)));

    }

    public void beBoomed() {
        addAction(Actions.sequence(Actions.color(Color.WHITE, 0.05f), Actions.color(getColor().cpy(), 0.05f)));

    }

    public void row() {
        // Snaps the body to the group's centre and clears its angle.
        body.setTransform(getX(Align.center) / BOX2D_RATE, getY(Align.center) / BOX2D_RATE, 0);
    }

    public void refushColor(int good, int better) {
        // Boxes at zero keep their current colour.
        if (int_number == 0)
            return;
        updateColor(good, better);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (bg != null) {
            batch.setColor(getColor());
            // The group colour is saved and set to white while the children draw, then restored so
            // colour actions keep their value.
            Color cpy = getColor().cpy();
            setColor(Color.WHITE);

            if (isScissors) {
                // Scissor drawing clips the children to the box bounds at its current position.
                // The batch is flushed before the scissor is popped so that the clipped sprites
                // actually render inside the clip.
                getStage().calculateScissors(bounds.setPosition(getX(), getY()), scissorBounds);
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
        if (body == null || bg == null)
            return;

        // Only the hexagon types copy the body angle back to the sprite, converting radians to
        // degrees.
        if (getType() == 8|| getType() == 12) {
            bg.setRotation(body.getAngle() * 180 / MathUtils.PI);
        }

        setPosition(body.getPosition().x * BOX2D_RATE, body.getPosition().y * BOX2D_RATE, Align.center);

    }

    public void oneStepRun() {
    }

}
