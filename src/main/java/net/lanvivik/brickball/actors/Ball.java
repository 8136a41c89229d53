/*
 * Draws a pooled ball sprite and keeps it in step with a dynamic Box2D circle body. The
 * constructor sets the texture and size, and createBody must then build the body at the actor's
 * centre. After that, both setPosition overrides push actor moves into the body, while draw pulls
 * the body position back into the actor each frame until gotoEnd is called. destroyBody stops all
 * contacts at once and defers the world removal. reset readies the ball for reuse by deactivating
 * its body and restoring normal scale.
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
import com.badlogic.gdx.utils.Pool;

import net.lanvivik.brickball.Assets;
import net.lanvivik.brickball.Box2DMask;
import net.lanvivik.brickball.Config;
import net.lanvivik.brickball.GameScreen;

public class Ball extends Actor implements Pool.Poolable {

    /**
     * Side length in pixels; the physics radius comes from the width, so 20 px gives 10 /
     * BOX2D_RATE metres.
     */
    public static final int BALL_SIZE = 20;
    private TextureRegion bg;

    public Body body;
    /**
     * Once true, draw stops copying the body position, so actions can move the actor without the
     * body pulling it back.
     */
    public boolean isGotoEnd = false;
    final float BOX2D_RATE = Config.BOX2D_RATE;
    private Filter filterOut;
    private Fixture fixture;
    private boolean isDestroy = false;
    GameScreen gameScreen;
    private World world;


    public Ball(GameScreen gameScreen, int type) {
        this.gameScreen = gameScreen;
        this.world = gameScreen.world;
        setType(type);
    }

    public void createBody() {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        // A Box2D circle is centred on its body origin, so the body goes at the actor's centre,
        // not its bottom-left corner.
        bodyDef.position.set(new Vector2(getX(Align.center) / BOX2D_RATE, getY(Align.center) / BOX2D_RATE ));
        body = world.createBody(bodyDef);
        FixtureDef fixtureDef = new FixtureDef();
        // Balls hit only object fixtures (boxes and walls) and never each other.
        fixtureDef.filter.categoryBits = Box2DMask.BOX2D_MASK_BALL;
        fixtureDef.filter.maskBits = Box2DMask.BOX2D_MASK_OBJ;
        Shape shape = getShape(1);
        fixtureDef.shape = shape;
        // Restitution 1 and friction 0 keep the ball's speed and spin unchanged across bounces.
        fixtureDef.density = 100f;
        fixtureDef.restitution = 1f;
        fixtureDef.friction = 0f;
        body.createFixture(fixtureDef);
        // Bullet mode gives continuous collision checks, so a fast ball does not pass through a
        // thin box between steps.
        body.setBullet(true);
        // The fixture holds its own copy of the shape, so the native shape can be freed here.
        shape.dispose();
        body.setUserData(this);
        fixture = body.getFixtureList().first();
        // filter that lets the ball collide with nothing
        filterOut = new Filter();
        filterOut.categoryBits = Box2DMask.BOX2D_MASK_OUT;
        filterOut.maskBits = Box2DMask.BOX2D_MASK_OUT;


    }

    /**
     * The scale guard stops a second call from growing the ball again; with width 20 the radius
     * becomes 20 * 1.5 / 2 = 15 px.
     */
    public void scaleUp() {
        if (getScaleX() > 1)
            return;
        setScale(1.5f);
        fixture.getShape().setRadius(getWidth() * 1.5f / 2 / BOX2D_RATE);
    }

    public void scaleDown() {
        if(getScaleX()>1) {
            setScale(1f);
            fixture.getShape().setRadius(getWidth() / 2 / BOX2D_RATE);
        }
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        if (body != null)
            body.setTransform(getX(Align.center) / BOX2D_RATE, getY(Align.center) / BOX2D_RATE, 0);
    }

    @Override
    public void setPosition(float x, float y, int alignment) {
        super.setPosition(x, y, alignment);
        if (body != null)
            body.setTransform(getX(Align.center) / BOX2D_RATE, getY(Align.center) / BOX2D_RATE, 0);
    }

    /**
     * isDestroy makes repeated calls do nothing. The filter swap ends contacts at once, and the
     * removal is posted to run later because a Box2D world is locked while it steps.
     */
    public void destroyBody() {
        if(isDestroy||body==null)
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
    public void gotoEnd(){
        isGotoEnd = true;

    }

    private Shape getShape(float scale) {

        CircleShape circleShape = new CircleShape();
        circleShape.setRadius(getWidth()*scale / 2 / BOX2D_RATE);
        return circleShape;
    }

    public void setType(int type) {
        bg = Assets.menuAtlas.findRegion("ball" + type);
        setSize(BALL_SIZE,BALL_SIZE);
        setOrigin(Align.center);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // While the ball is in play, the body is authoritative. The setPosition call below also
        // writes that same centre back into the body.
        if (!isGotoEnd) {

            if(body!=null) {

                Vector2 vector = body.getPosition();
                setPosition(vector.x * BOX2D_RATE, vector.y * BOX2D_RATE, Align.center);

            }


        }
        // The batch colour is saved and restored so this ball's tint does not leak into later
        // draws.
        float aColor = batch.getPackedColor();
        batch.setColor(getColor());
        batch.draw(bg, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
        batch.setPackedColor(aColor);
    }

    @Override
    public void reset() {
        clearActions();
        remove();
        body.setActive(false);
        scaleDown();

    }
}
