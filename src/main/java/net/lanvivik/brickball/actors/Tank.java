/*
 * Shows a tank sprite as a scene2d actor and mirrors it with a Box2D sensor body in the world
 * taken from the GameScreen. The constructor fixes the sprite and the 72×97 size. createBody must
 * run after size and position are set, because the body is placed at the actor's center and sized
 * from its width and height. Every position setter then moves the body to the new center.
 * destroyBody first stops the fixture colliding, then queues the real removal for a later frame;
 * reset restores only visibility, actions and rotation for pooling.
 */
package net.lanvivik.brickball.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;

import net.lanvivik.brickball.Assets;
import net.lanvivik.brickball.Box2DMask;
import net.lanvivik.brickball.Config;
import net.lanvivik.brickball.GameScreen;

public class Tank extends Actor implements Pool.Poolable {

    private TextureRegion bg;
    public Body body;
    /**
     * Needs the world set by the constructor. The box comes from the current size, so a later
     * setSize leaves the body at its old dimensions.
     */
    public void createBody() {
        BodyDef bodydef = new BodyDef();
        bodydef.type = BodyDef.BodyType.DynamicBody;
        // Center of the actor converted from pixels at 32 px per unit, e.g. a center at 360 px
        // becomes 11.25.
        bodydef.position.set(new Vector2(getX(Align.center) / BOX2D_RATE, getY(Align.center) / BOX2D_RATE));

        body = world.createBody(bodydef);
        FixtureDef fixturedef = new FixtureDef();
        fixturedef.filter.categoryBits = Box2DMask.BOX2D_MASK_TANK;
        // Contacts are reported only with object fixtures.
        fixturedef.filter.maskBits = Box2DMask.BOX2D_MASK_OBJ;

        Shape shape = getBoxShape();
        fixturedef.shape = shape;
        fixturedef.density = 100f;
        fixturedef.restitution = 1.0f;
        fixturedef.friction = 0.0f;
        // As a sensor, the fixture reports overlaps but gets no collision response, so restitution
        // and friction do not bounce anything off the tank.
        fixturedef.isSensor = true;
        body.createFixture(fixturedef);
        // Bullet mode turns on continuous collision checks, so fast contacts are not skipped
        // between steps.
        body.setBullet(true);
        // The fixture keeps its own copy of the shape, so the native shape can be freed here.
        shape.dispose();

        // User data lets contact handling map a Box2D body back to this Tank.
        body.setUserData(this);
        // The single fixture just created is cached so destroyBody can change its filter later.
        fixture = body.getFixtureList().first();
        // Filter that collides with nothing, applied when the body is destroyed
        filterOut = new Filter();
        filterOut.categoryBits = Box2DMask.BOX2D_MASK_OUT;
        filterOut.maskBits = Box2DMask.BOX2D_MASK_OUT;
    }

    private Shape getBoxShape() {
        PolygonShape shape = new PolygonShape();
        // setAsBox takes half extents in world units; with the rate of 32 noted above, 72×97 gives
        // 1.125 by 1.515625.
        shape.setAsBox(getWidth() / 2 / BOX2D_RATE, getHeight()/2/BOX2D_RATE);
        return shape;
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        // body is null until createBody runs; a position set before then is picked up when the
        // body is created.
        if (body != null) {
            // Angle is always 0, so actor rotation is never passed to the body.
            body.setTransform(getX(Align.center) / BOX2D_RATE, getY(Align.center) / BOX2D_RATE, 0);
        }
    }

    @Override
    protected void positionChanged() {
        if (body != null) {
            body.setTransform(getX(Align.center) / BOX2D_RATE, getY(Align.center) / BOX2D_RATE, 0);
        }
    }

    public void setDoubleShoot(boolean isDouble){
        // Picks region "tank1" for double shooting and "tank0" otherwise.
        bg = Assets.menuAtlas.findRegion("tank" +(isDouble?1:0));

    }
    @Override
    public void setPosition(float x, float y, int align) {
        super.setPosition(x, y, align);
        if (body != null) {
            body.setTransform(getX(Align.center) / BOX2D_RATE, getY(Align.center) / BOX2D_RATE, 0);
        }
    }

    final float BOX2D_RATE = Config.BOX2D_RATE;
    GameScreen gameScreen;
    public Tank(GameScreen gameScreen) {
        this.gameScreen = gameScreen;
        world = gameScreen.world;
        bg = Assets.menuAtlas.findRegion("tank0");
        setSize(72,97);
    }

    private boolean isDestroy = false;
    private World world;
    /**
     * The flag makes repeat calls do nothing, so the removal is queued once.
     */
    public void destroyBody() {
        if (isDestroy || body == null)
            return;
        isDestroy = true;
        // The filter swap takes effect at once, so no new contacts are reported while removal
        // waits. Box2D forbids destroying bodies while the world is locked during a step, so
        // destroyBody is deferred with postRunnable.
        fixture.setFilterData(filterOut);
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                world.destroyBody(body);
            }
        });
    }

    private Fixture fixture;
    private Filter filterOut;


    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The batch's packed color is saved and restored so this actor's tint does not carry over
        // to later draws.
        float col = batch.getPackedColor();
        batch.setColor(getColor());
        batch.draw(bg, getX(), getY(), getOriginX(), getOriginY(),
                getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
        batch.setPackedColor(col);
    }

    @Override
    public void reset() {
        setVisible(true);
        clearActions();
        setRotation(0);
    }
}
