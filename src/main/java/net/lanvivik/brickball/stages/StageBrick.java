/*
 * Runs one brick-breaking level: a zero-gravity Box2D world of static edge walls and ball bodies,
 * plus rows of boxes that are refilled from the top whenever the newest box has dropped below
 * topHeight. Touch input sets the aim angle and redraws the dotted guide through refreshSight.
 * act() steps the physics, fires queued balls one per interval, spawns rows and raises the warning
 * or finish state from the oldest box's height. beginContact damages boxes and sends balls that
 * reach the bottom walls back to the firing queue. playBlockDebris plays break effects and applies
 * ball, star and prop rewards as timed actions on brickGroup. init() must run before act(),
 * because initGame creates the world, the groups and every actor that act() reads.
 */
package net.lanvivik.brickball.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import java.util.ArrayList;

import net.lanvivik.brickball.Assets;
import net.lanvivik.brickball.BezierMoveAction;
import net.lanvivik.brickball.Box2DMask;
import net.lanvivik.brickball.Config;
import net.lanvivik.brickball.GameScreen;
import net.lanvivik.brickball.ImageFont;
import net.lanvivik.brickball.MyGame;
import net.lanvivik.brickball.MyUtils;
import net.lanvivik.brickball.PopWindows;
import net.lanvivik.brickball.Settings;
import net.lanvivik.brickball.TImage;
import net.lanvivik.brickball.actors.Ball;
import net.lanvivik.brickball.actors.Box;
import net.lanvivik.brickball.actors.ImageLight;

import var3d.net.center.VGame;

/**
 * Registers itself as the world's contact listener in initGame, so every ball contact reaches
 * beginContact during world.step.
 */
public class StageBrick extends GameScreen implements ContactListener {

    /**
     * Skipping super.act while isPause is set freezes every action in the play area (box movement,
     * ball returns, hand hint, prop timers). frontGroup is added to the stage outside gameGroup,
     * so the pause popup keeps working.
     */
    Group gameGroup = new Group() {
        @Override
        public void act(float delta) {
            if (!isPause) {
                super.act(delta);
            }
        }
    };
    /**
     * Inside gameGroup, bricks are drawn first, then guide dots, then balls, then the HUD.
     */
    Group brickGroup, ballsGroup, gameUIGroup, guideLineGroup, frontGroup;
    TImage ball_main, paokou, ball_end, ball_node, handImage;
    ImageFont gameStarFont;
    ImageFont gameScoreFont;
    ImageFont lab_maxball;
    TImage waring_line;
    /**
     * Scales the time passed to world.step; the ball firing timer does not use it.
     */
    int int_speed = 1;
    public int int_maxball = 5;
    int int_power = 1;
    float int_shoot_speed = 1;
    /**
     * Aim angle in radians measured from straight up, positive to the right, clamped to
     * ±Config.max_angle; act() turns it into a velocity with sin for x and cos for y.
     */
    private float flt_angle;
    /**
     * Positions are divided by BOX2D_RATE to convert stage pixels into world units, as createWall
     * does.
     */
    final float shooting_speed = 40, BOX2D_RATE = Config.BOX2D_RATE;
    /**
     * bottomHeight is the launcher floor. topHeight is the top wall, the upper limit for touches
     * and the y where new rows spawn.
     */
    final float bottomHeight = 160, topHeight = 1205;
    int useball;
    int star_num;
    /**
     * Balls waiting to be fired. act() pops from the end, and a ball that hits a bottom wall is
     * appended again.
     */
    Array<Ball> shootingBalls = new Array<Ball>();
    /**
     * Boxes in creation order: get(0) is treated as the lowest box and peek() as the newest,
     * topmost one.
     */
    public Array<Box> allboxes = new Array<>();
    final int COLUMN_SIZE = 7;
    Box2DDebugRenderer debugRenderer;
    boolean isWarning = false, isFinish = false, isPause = false,
            isStart = false, double_power = false, double_ball = false, freeze = false;
    /**
     * Scratch vectors reused by every refreshSight call to avoid allocating during drags.
     */
    private Vector2 intersection = new Vector2();
    private Vector2 p1 = new Vector2(), p2 = new Vector2(), p3 = new Vector2(), p4 = new Vector2(),
            p5 = new Vector2(), p6 = new Vector2();
    /**
     * current_yid holds the level after the last boss row, so a prop box can be placed three
     * levels later. circlation_time counts the 16-level cycles completed past level 24.
     */
    int current_yid = 0, circlation_time = 0;
    /**
     * Seconds between two fired balls; set to 1/64 in initGame and multiplied by 1.5 while the
     * fire prop is active.
     */
    float shootDeltaTime;
    float shootTime = 0;
    /**
     * Recycles the small debris images spawned by playBlockDebris; each one returns here when its
     * animation ends.
     */
    private Pool<ImageLight> pool_debris = new Pool<ImageLight>() {
        @Override
        protected ImageLight newObject() {
            ImageLight image = new ImageLight(new TextureRegion(getRegion("shape2")));
            image.setColor(getColor(0, 225, 200));
            image.setName("debris3");
            image.setOrigin(Align.center);
            image.setTouchable(Touchable.disabled);
            return image;
        }
    };
    VGame game;


    public StageBrick(VGame game) {
        super(game);
        this.game = game;
        mode = Settings.BATTLE;
    }

    public TextureRegion getRegion(String name) {
        return Assets.menuAtlas.findRegion(name);
    }

    public TImage getImage(String name) {
        return new TImage(getRegion(name));
    }

    public Color getColor(int r, int g, int b) {
        return new Color(r / 255f, g / 255f, b / 255f, 1);
    }

    /**
     * The 2-pixel nine-patch borders let the plain white region stretch to any width and height.
     */
    public TImage getColorImage(Color color, int width, int height) {
        return new TImage(new NinePatchDrawable
                (new NinePatch(getRegion("white_bg"), 2, 2, 2, 2)))
                .size(width, height).color(color);
    }

    /**
     * The upgrade values are read from preferences before initGame, which creates int_maxball
     * balls and uses them through getCombat. frontGroup is added last, so popups are drawn above
     * gameGroup.
     */
    @Override
    public void init() {

        MyGame.mHandler.setGameScreen(this);
        game.var3dListener.showBanner();

        int_maxball = Settings.prefs.getInteger(Settings.NUMBER);
        int_power = Settings.prefs.getInteger(Settings.POWER);
        int_shoot_speed = Settings.prefs.getInteger(Settings.SPEED);
        useball = Settings.prefs.getInteger(Settings.USED_BALL);
        star_num = PopWindows.getStars();
        initGame();
        addActor(frontGroup = new Group());

    }

    private void initGame() {

        gameGroup.setSize(Settings.WIDTH, Settings.HEIGHT);
        // Zero gravity plus walls with restitution 1 and friction 0 lets a ball keep its speed
        // between hits.
        world = new World(Vector2.Zero, true);
        world.setContactListener(this);
        debugRenderer = new Box2DDebugRenderer();


        gameGroup.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only the first pointer aims. Touches above topHeight land on the HUD bar and are
                // ignored, so the pause button gets them.
                if (pointer > 0) return false;
                if (y > topHeight) return false;
                handImage.remove();
                // Example: ball centre (361.5, 162.5), touch at (461.5, 262.5). atan2(-100, 100)
                // is -π/4, so flt_angle is π/4, i.e. 45° to the right.
                flt_angle = -(float) Math.atan2(ball_main.getX(Align.center) - x, y - ball_main.getY(Align.center));
                if (flt_angle < -Config.max_angle) {
                    flt_angle = -Config.max_angle;
                } else if (flt_angle > Config.max_angle) {
                    flt_angle = Config.max_angle;
                }
                // HALF_PI - flt_angle gives the standard angle from the +x axis that refreshSight
                // expects; π/4 stays π/4, and straight up (0) becomes π/2.
                refreshSight(MathUtils.HALF_PI - flt_angle);
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                if (pointer > 0) return;
                flt_angle = -(float) Math.atan2(ball_main.getX(Align.center) - x, y - ball_main.getY(Align.center));
                if (flt_angle < -Config.max_angle) flt_angle = -Config.max_angle;
                else if (flt_angle > Config.max_angle) flt_angle = Config.max_angle;
                refreshSight(MathUtils.HALF_PI - flt_angle);
            }

        });

        // The floor has a 25-pixel-deep notch between x 300 and 430 under the launcher. Every
        // floor segment carries tag 4, which makes beginContact return the ball.
        createWall(new Vector2(0, bottomHeight), new Vector2(300, bottomHeight), 4);
        createWall(new Vector2(430, bottomHeight), new Vector2(720, bottomHeight), 4);
        createWall(new Vector2(300, bottomHeight - 25), new Vector2(300, bottomHeight), 4);
        createWall(new Vector2(430, bottomHeight - 25), new Vector2(430, bottomHeight), 4);
        createWall(new Vector2(300, bottomHeight - 25), new Vector2(430, bottomHeight - 25), 4);


        // The left wall has tag 8, which nudges near-horizontal balls downward. The top and right
        // walls have tag 2, which beginContact ignores.
        createWall(new Vector2(0, bottomHeight), new Vector2(0, topHeight), 8);
        createWall(new Vector2(0, topHeight), new Vector2(720, topHeight), 2);
        createWall(new Vector2(720, bottomHeight), new Vector2(720, topHeight), 2);


        gameGroup.addActor(brickGroup = new Group());
        gameGroup.addActor(guideLineGroup = new Group());
        gameGroup.addActor(ballsGroup = new Group());
        gameGroup.addActor(gameUIGroup = new Group());

        ///////waring line
        waring_line = getColorImage(getColor(255, 0, 24), 720, 4).pos(0, 257);
        // Blinks by fading out over 0.5 s and then snapping back to full alpha.
        waring_line.addAction(Actions.forever(Actions.sequence(
                Actions.alpha(0f, 0.5f), Actions.alpha(1f))));

        ///////ui

        getImage("bottom").color(getColor(22, 66, 93)).add(gameUIGroup);
        getImage("circle").pos(294, bottomHeight).add(gameUIGroup).color(Color.GRAY);

        paokou = getImage("paokou").pos(336, 228).add(gameUIGroup).color(Color.GRAY);
        // This origin puts the pivot at (360, 162), about the launcher ball's centre, so
        // refreshSight's rotation swings the barrel around the ball.
        paokou.setOrigin(24, -66);

        lab_maxball = new ImageFont(getRegion("num_ball"), 11, 0.8f);
        lab_maxball.setText("" + int_maxball);
        lab_maxball.pos(360, bottomHeight - 1, Align.bottom);
        gameUIGroup.addActor(lab_maxball);


        // Positioned at (354, 155) with size 15, its centre (361.5, 162.5) is where every ball
        // starts and returns.
        ball_main = getImage("ball0").size(15, 15).pos(354, bottomHeight - 5).add(guideLineGroup);
        // Guide dots id0 to id47, looked up by name in refreshSight and sent behind ball_main.
        for (int i = 0; i < 48; i++) {
            getImage("ball0").size(10, 10).origonCenter().disableTouch()
                    .name("id" + i).visiable(false).color(Color.ORANGE).add(guideLineGroup).toBack();
        }
        // Starting balls are named ball0 to ball(n-1). playBlockDebris continues the numbering
        // when a ball is earned.
        for (int i = 0; i < int_maxball; i++) {
            createBall(i, false);
        }


        getColorImage(getColor(22, 66, 93), 720, 75).pos(0, 1280, Align.topLeft).add(gameUIGroup);
        getImage("star").name("uistar").pos(12, 1210).add(gameUIGroup);
        gameStarFont = new ImageFont(getRegion("num_game_best"), 0.8f);
        gameStarFont.setText("" + star_num).pos(80, 1220).addTo(gameUIGroup);

        gameScoreFont = new ImageFont(getRegion("num_gamescore"), 0.8f);
        gameScoreFont.setText("" + game_score).pos(350, 1240, Align.center).addTo(gameUIGroup);

        // Pausing reports max_y to the handler and sets isPause, which stops both gameGroup
        // actions and the physics in act().
        getImage("btn_pause").pos(660, 1214).add(gameUIGroup).isButton(new TImage.TClickListener() {
            @Override
            public void onClicked(TImage image) {

                MyGame.mHandler.gamePause(Settings.GAME_PAUSE, "" + max_y);
                isPause = true;

                final Group container = new Group();
                // A touch anywhere on the overlay closes the popup and resumes.
                PopWindows.getZhezhao().add(container).addListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        container.remove();
                        isPause = false;
                        return true;
                    }
                });
                container.setSize(Settings.WIDTH, Settings.HEIGHT);
                getImage("word_pause").pos(360, 720, Align.bottom).disableTouch().add(container);
                // Clears isPause before switching stages, then reports GAME_PASS with the reached
                // max_y.
                getImage("btn_home").pos(360, 580, Align.bottom).add(container)
                        .isButton(new TImage.TClickListener() {
                            @Override
                            public void onClicked(TImage image) {
                                container.remove();
                                isPause = false;
                                game.setStage(StageMenu.class);
                                MyGame.mHandler.gamePause(Settings.GAME_PASS, "" + max_y);
                            }
                        }, 1);
                getImage("word_resume").pos(360, 450, Align.bottom).disableTouch().add(container);

                frontGroup.addActor(container);


            }
        }, 1);

        shootDeltaTime = 1f / 64;
        initBlockLine();
        // Animated hint that loops left and right with a hop; the first touch on gameGroup removes
        // it.
        handImage = getImage("hand").pos(425, 190).add(gameUIGroup).disableTouch();
        handImage.addAction(Actions.forever(Actions.sequence
                (Actions.parallel(Actions.moveBy(-180, 0, 2), Actions.sequence(Actions.moveBy(0, 30, 1, Interpolation.sineOut),
                        Actions.moveBy(0, -30, 1, Interpolation.sineIn))),
                        Actions.parallel(Actions.moveBy(180, 0, 2), Actions.sequence(Actions.moveBy(0, 30, 1, Interpolation.sineOut),
                                Actions.moveBy(0, -30, 1, Interpolation.sineIn))))));


        addActor(gameGroup);
        isStart = true;
        // Draws the initial guide straight up before any touch.
        refreshSight(MathUtils.HALF_PI);

    }

    /**
     * Each ball gets its body at the launcher centre. Extra balls get type 1, orange and the name
     * "extra", which the bottom-wall contact checks to discard them after the thunder prop ends.
     */
    private void createBall(int i, boolean isExtra) {
        Ball ball = new Ball(this, useball);
        ball.setPosition(ball_main.getX(Align.center), ball_main.getY(Align.center), Align.center);
        ball.createBody();
        if (isExtra) {
            ball.setType(1);
            ball.setColor(Color.ORANGE);
            ball.setName("extra");
        } else {
            ball.setName("ball" + i);
        }
        ballsGroup.addActor(ball);
        shootingBalls.add(ball);
    }


    /**
     * Takes the standard angle in radians, rotates the barrel and places the dots. Dots run along
     * the aim ray until the first wall hit, then up to six more follow the mirrored path after one
     * bounce.
     */
    private void refreshSight(float angle) {
        // Converts to degrees with up as 0: π/2 gives 0°, π/4 gives -45°.
        paokou.setRotation(angle / MathUtils.PI * 180f - 90);
        float dx = (float) Math.cos(angle);
        float dy = (float) Math.sin(angle);
        p1.set(ball_main.getX(Align.center), ball_main.getY(Align.center));
        // p2 lies 1024 px behind p1, but intersectLines treats both segments as infinite lines, so
        // only the direction matters.
        p2.set(p1.x - dx * 1024, p1.y - dy * 1024);
        // The top limit is lowered by the ball radius, the height at which the ball centre touches
        // the top wall.
        p5.set(720, topHeight - ball_main.getHeight() / 2);
        p6.set(0, p5.y);
        boolean extra = false;
        Intersector.intersectLines(p1, p2, p5, p6, intersection);
        // If the ray reaches the top beyond the left or right limit (wall minus radius), the side
        // wall is hit first. The hit is recomputed against that vertical line, and extra marks a
        // side bounce.
        if (intersection.x < ball_main.getWidth() / 2) {
            p3.set(ball_main.getWidth() / 2, 0);
            p4.set(ball_main.getWidth() / 2, p5.y);
            Intersector.intersectLines(p1, p2, p3, p4, intersection);
            extra = true;
        } else if (intersection.x > 720 - ball_main.getWidth() / 2) {
            p3.set(720 - ball_main.getWidth() / 2, 0);
            p4.set(720 - ball_main.getWidth() / 2, p5.y);
            Intersector.intersectLines(p1, p2, p3, p4, intersection);
            extra = true;
        }
        float distance = Vector2.dst(p1.x, p1.y, intersection.x, intersection.y);

        // Number of 30 px steps before the hit. Straight up: 1197.5 - 162.5 = 1035, so id is 34
        // and dots 0 to 33 are visible.
        int id = (int) (distance / 30f);
        // Only the first 42 dots are laid along the direct ray; those past the hit point are
        // hidden.
        for (int i = 0; i < 42; i++) {
            Actor actor = guideLineGroup.findActor("id" + i);
            actor.setPosition(p1.x + dx * 30 * (i + 1), p1.y + dy * 30 * (i + 1), Align.center);
            actor.setVisible(i < id);
        }
        // Dots from index id onward continue from the hit point. A side bounce mirrors x, a top
        // bounce mirrors y. Only steps 1 to 6 below topHeight are shown.
        for (int i = 1; i < 48 - id; i++) {
            Actor actor = guideLineGroup.findActor("id" + (id + i - 1));
            if (extra) {
                actor.setPosition(intersection.x - dx * 30 * i,
                        intersection.y + dy * 30 * i, Align.center);
            } else {
                actor.setPosition(intersection.x + dx * 30 * i,
                        intersection.y - dy * 30 * i, Align.center);
            }
            actor.setVisible(i < 7 && actor.getTop() < topHeight);
        }

    }

    /**
     * num is stored as the body's user data; beginContact casts it to Integer and switches on it.
     */
    private void createWall(Vector2 v1, Vector2 v2, int num) {
        BodyDef bd = new BodyDef();
        bd.type = BodyDef.BodyType.StaticBody;
        Body body = world.createBody(bd);
        FixtureDef fDef = new FixtureDef();
        // Walls are objects and collide only with balls.
        fDef.filter.categoryBits = Box2DMask.BOX2D_MASK_OBJ;
        fDef.filter.maskBits = Box2DMask.BOX2D_MASK_BALL;
        EdgeShape shape = new EdgeShape();
        // scl changes the passed vectors in place, so callers must not reuse them afterwards.
        shape.set(v1.scl(1 / BOX2D_RATE), v2.scl(1 / BOX2D_RATE));
        fDef.shape = shape;
        fDef.density = 100;
        fDef.restitution = 1;
        fDef.friction = 0;
        body.createFixture(fDef);
        shape.dispose();
        body.setUserData(num);
    }

    /**
     * Builds a pair of rows (14 slots, 7 per row) at the given height. Each data value is a box
     * type, and 0 leaves the slot empty. Life is combat times a random multiplier chosen per level
     * band. max_y records the highest level created plus the pair's second row.
     */
    private void createBlockLine(int level, float height) {

        max_y = level + 2;

        int combat = getCombat();

        // Levels 4 and 6 draw from a shuffled 14-value pool, so about 10 boxes appear.
        if (level == 4 || level == 6) {
            Array<Integer> data = Array.with(0, 0, 0, 0, 1, 1, 1, 1, 1, 2, 2, 2, 8, 8);
            data.shuffle();
            for (int i = 0; i < 14; i++) {
                if (data.get(i) <= 0) continue;
                float temp = MathUtils.random();
                // Multiplier bands: 30% in 0.5–1, 20% in 0.8–2, 30% in 2–3 and 20% in 3–5.
                // Example: combat 5 and rand 2.4 give life 12.
                float rand = temp < 0.3f ? MathUtils.random(0.5f, 1f) :
                        temp < 0.5f ? MathUtils.random(0.8f, 2f) :
                                temp < 0.8f ? MathUtils.random(2f, 3f) : MathUtils.random(3f, 5f);
                createBox(i, data.get(i), (int) (combat * rand), level, height);
            }

        } else if (level == 8) {
            // Fixed layout. The 9 in slot 4 becomes a boss of type 9–12 with multiplier 20–24, and
            // current_yid becomes 9.
            Array<Integer> data = Array.with(1, 1, 2, 2, 9, 0, 1, 1, 1, 1, 2, 0, 0, 2);
            for (int i = 0; i < 14; i++) {
                if (data.get(i) <= 0) continue;
                float rand = MathUtils.random() < 0.5f ? MathUtils.random(0.8f, 1f) :
                        MathUtils.random(1f, 5f);
                if (data.get(i) == 9) {
                    current_yid = level + 1;
                    data.set(i, MathUtils.random(9, 12));
                    rand = MathUtils.random(5f, 6f) * 4;
                }
                createBox(i, data.get(i), (int) (combat * rand), level, height);
            }
        } else if (level < 24) {
            // 24 values are shuffled but only the first 14 are used, so the box count varies from
            // row to row.
            Array<Integer> data = Array.with(0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1,
                    2, 2, 2, 2, 3, 3, 7, 7, 8, 8, 8);
            data.shuffle();
            // Rows are spawned only at even levels, so after the level 8 boss (current_yid 9) this
            // fires at level 12. It places a type 13 prop box in the second row (slots 7–13). The
            // reset to 0 means it cannot fire again until another boss sets current_yid.
            if (level - current_yid == 3) {
                current_yid = 0;
                data.set(MathUtils.random(7, 13), 13);
            }
            for (int i = 0; i < 14; i++) {
                if (data.get(i) <= 0) continue;

                float temp = MathUtils.random();
                float rand = temp < 0.5f ? MathUtils.random(0.5f, 1f) :
                        temp < 0.8f ? MathUtils.random(1f, 4f) : MathUtils.random(4f, 6f);

                // Type 3 stands for a random type from 3 to 6.
                if (data.get(i) == 3) {
                    data.set(i, MathUtils.random(3, 6));
                }
                createBox(i, data.get(i), (int) (combat * rand), level, height);

                // Prop boxes replace the rolled life with combat × 2 to 4 and get a prop type from
                // 0 to 2.
                if (data.get(i) == 13) {
                    allboxes.peek().setPropType(MathUtils.random(2));
                    allboxes.peek().setNumber((int) (combat * MathUtils.random(2f, 4f)));
                }
            }

        } else if (level == 24) {
            // Fixed layout with a boss in slot 2 and multiplier 20–28.
            Array<Integer> data = Array.with(1, 1, 9, 0, 1, 0, 7, 1, 1, 0, 0, 1, 1, 2);
            for (int i = 0; i < 14; i++) {
                if (data.get(i) <= 0) continue;
                float rand = MathUtils.random() < 0.5f ? MathUtils.random(0.8f, 1f) :
                        MathUtils.random(1f, 5f);
                if (data.get(i) == 9) {
                    current_yid = level + 1;
                    data.set(i, MathUtils.random(9, 12));
                    rand = MathUtils.random(5f, 7f) * 4;
                }
                createBox(i, data.get(i), (int) (combat * rand), level, height);

            }
        } else {
            // Every 16 levels past 24 (40, 56, …) a boss goes in first-row column 0–5. Its right
            // neighbour and the two slots above them in the second row (rand+7, rand+8) are
            // cleared to leave room for the big box.
            if ((level - 24) % 16 == 0) {
                Array<Integer> data = Array.with(0, 0, 0, 1, 1, 1, 1, 1, 1, 2, 2, 2,
                        3, 3, 3, 3, 3, 7, 7, 7, 8, 8, 8, 8);
                data.shuffle();
                circlation_time = (level - 24) / 16;
                int rand = MathUtils.random(5);

                data.set(rand, 9);
                data.set(rand + 1, 0);
                data.set(rand + 7, 0);
                data.set(rand + 8, 0);
                for (int i = 0; i < 14; i++) {
                    if (data.get(i) <= 0) continue;

                    float temp = MathUtils.random() < 0.5f ? MathUtils.random(0.5f, 1f) :
                            MathUtils.random(1f, 6f);

                    if (data.get(i) == 9) {
                        current_yid = level + 1;
                        data.set(i, MathUtils.random(9, 12));
                        temp = MathUtils.random(5f, 8f) * 4;
                    }
                    createBox(i, data.get(i), (int) (combat * temp), level, height);
                }
            } else if (level >= 26) {
                Array<Integer> data = Array.with(0, 0, 0, 1, 1, 1, 1, 1, 1, 2, 2, 2,
                        2, 3, 3, 3, 3, 7, 7, 7, 8, 8, 8, 8);
                data.shuffle();
                if (level - current_yid == 3) {
                    current_yid = 0;
                    data.set(MathUtils.random(7, 13), 13);
                }
                for (int i = 0; i < 14; i++) {
                    if (data.get(i) <= 0) continue;

                    float temp = MathUtils.random();
                    // Bands here: 50% in 0.8–1, 30% in 1–4 and 20% in 4–10.
                    float rand = temp < 0.5f ? MathUtils.random(0.8f, 1f) :
                            temp < 0.8f ? MathUtils.random(1f, 4f) : MathUtils.random(4f, 10f);
                    if (data.get(i) == 3) {
                        data.set(i, MathUtils.random(3, 6));
                    }
                    createBox(i, data.get(i), (int) (combat * rand), level, height);
                    if (data.get(i) == 13) {
                        allboxes.peek().setPropType(MathUtils.random(2));
                        allboxes.peek().setNumber((int) (combat * MathUtils.random(2f, 4f)));
                    }
                }

            }

        }
    }


    /**
     * Fills the opening screen. Rows 0 and 1 are plain boxes 200 px below topHeight. Levels 2 and
     * 3 are random boxes at topHeight. The names carry those level numbers, which act() reads to
     * continue.
     */
    private void initBlockLine() {
        int combat = getCombat();

        for (int i = 0; i < 14; i++) {
            // Starting rows 0 and 1 are plain boxes with life combat/4 + 1, multiplied by 1.5 for
            // row 1. With combat 5 that gives 2 and 3. get(i) assumes allboxes was empty
            // beforehand.
            createBox(i, 1, (int) ((combat / 4f + 1) * (i / COLUMN_SIZE == 0 ? 1 : 1.5f)), 0, topHeight - 200);
            allboxes.get(i).setPureBox();
        }

        Array<Integer> data = Array.with(0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 2, 2);
        data.shuffle();
        for (int i = 0; i < 14; i++) {
            if (data.get(i) <= 0) continue;
            // Type 1 gets multiplier 0.25–0.5 and type 2 gets 1–1.5. With combat 5, type 1 lives
            // are 1 or 2.
            float rand = data.get(i) == 1 ? MathUtils.random(0.25f, 0.5f) : MathUtils.random(1f, 1.5f);
            createBox(i, data.get(i), (int) (combat * rand), 2, topHeight);
        }


        max_y = 4;
    }

    /**
     * Slot id maps to column id % 7 and row id / 7. Example: id 9 gives column 2 and row 1, so x
     * is 216 and y is height + 100, named "2,y+1". act() parses the number after the comma to find
     * the next level.
     */
    private void createBox(int id, int type, int life, int y, float height) {

        Box box = new Box(this, type, life);
        int offx = box.isBig() ? 6 : 0;
        final int column = id % COLUMN_SIZE, row = id / COLUMN_SIZE;
        box.setPosition(column * 100 + 16 + offx, height + row * 100);
        box.createBody();
        box.setName(column + "," + (y + row));
        brickGroup.addActor(box);
        allboxes.add(box);

    }


    /**
     * Example: 5 balls, power 1, speed 1 give 5 × 1 × 1.0 = 5. Low values are raised to 1, so
     * random multipliers never work on zero.
     */
    public int getCombat() {
        int combat = (int) (int_maxball * int_power * (0.9f + int_shoot_speed * 0.1f));
        if (combat < 1) combat = 1;
        return combat;
    }

    /**
     * super.act runs stage actions first, so actions queued in beginContact (ball returns) run
     * outside world.step on the next frame.
     */
    @Override
    public void act() {
        super.act();

        if (!isStart || isPause || isFinish) {
            return;
        }

        // The step is capped at 1/30 s so a long frame cannot move balls through walls or boxes in
        // one step.
        world.step(Math.min(Gdx.graphics.getDeltaTime(), 1 / 30f) * int_speed, 6, 2);

        shootTime += Math.min(Gdx.graphics.getDeltaTime(), 1 / 30f);
        // Fires one ball per interval while any are queued. Returned balls rejoin the queue, so
        // firing never stops.
        if (shootTime >= shootDeltaTime && shootingBalls.size > 0) {
            shootTime = 0;
            Ball ball = shootingBalls.pop();
            // scaleUp or scaleDown is applied at launch, so each ball matches the fire prop's
            // state when fired.
            if (double_power) {
                ball.scaleUp();
            } else {
                ball.scaleDown();
            }

            ball.body.setLinearVelocity(MathUtils.sin(flt_angle) * shooting_speed,
                    MathUtils.cos(flt_angle) * shooting_speed);
        }
        // When the newest box is below topHeight, the next pair is built. An even level means the
        // newest box is in a pair's first row, so one more level and 100 px are added. Example:
        // newest "3,4" at y 1195 gives level 5 and height 1395, then createBlockLine(6, 1395).
        if (allboxes.peek().getY() < topHeight) {
            Box box1 = allboxes.peek();
            int level = Integer.parseInt(box1.getName().split(",")[1]);
            float height = box1.getY() + 100;
            Gdx.app.log("infinity", "==" + level);
            if (level % 2 == 0) {
                level += 1;
                height += 100;
            }
            createBlockLine(level + 1, height);
        }
        // The warning shows while the oldest box is within 150 px above the line (y < 407) and
        // hides once it is back above.
        if (!isWarning && allboxes.get(0).getY() < waring_line.getY() + 150) {
            isWarning = true;
            gameGroup.addActor(waring_line);
        }
        if (isWarning && allboxes.get(0).getY() > waring_line.getY() + 150) {
            isWarning = false;
            waring_line.remove();
        }

        // The game ends when the oldest box passes 10 px below the line (y < 247). Stars are saved
        // before the finish dialog appears.
        if (!isFinish && allboxes.get(0).getY() < waring_line.getY() - 10) {
            isFinish = true;
            Settings.prefs.putInteger(Settings.STARS, star_num).flush();
            PopWindows.showFinishDialog(frontGroup, this, game);
        }

    }



    /**
     * Disposes the stage, then the physics world and the debug renderer.
     */
    @Override
    public void hide() {
        dispose();
        world.dispose();
        debugRenderer.dispose();
    }


    @Override
    public void resize(float width, float height) {

        getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);

    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void reStart() {
    }

    @Override
    public void changing(float progress, float delta) {

    }

    /**
     * Moves every box up so the oldest one sits 200 px below topHeight, at 800 px/s. Example:
     * oldest at y 240 gives 765 px over about 0.96 s. isFinish stays set until the move ends, so
     * act() skips physics and checks meanwhile.
     */
    @Override
    public void revive() {
        isRevived = true;
        float posY = topHeight - allboxes.get(0).getY() - 200f;
        for (int i = 0; i < allboxes.size; i++) {
            allboxes.get(i).addAction(Actions.moveBy(0, posY, posY / 800));
        }
        brickGroup.addAction(Actions.sequence(Actions.delay(posY / 800), new Action() {
            @Override
            public boolean act(float delta) {
                isFinish = false;
                return true;
            }
        }));
    }

    @Override
    public void back() {
    }


    /**
     * The ball is detected by checking fixture A for a Ball; otherwise fixture B is assumed to be
     * the ball. Box hits subtract int_power, doubled under the fire prop, and the same amount is
     * added to the score.
     */
    @Override
    public void beginContact(Contact contact) {
        Object a = contact.getFixtureA().getBody().getUserData();
        Object other = null, ballData = null;
        if (a instanceof Ball) {
            other = contact.getFixtureB().getBody().getUserData();
            ballData = a;
        } else {
            ballData = contact.getFixtureB().getBody().getUserData();
            other = a;
        }

        if (other instanceof Box) {
            Box box = (Box) other;

            playBlockClicSound();

            box.decreases(int_power * (double_power ? 2 : 1));
            game_score += int_power * (double_power ? 2 : 1);
            gameScoreFont.setText("" + game_score);

        } else {
            // Any non-Box partner is read as a wall tag from createWall.
            Integer type = (Integer) other;
            final Ball ball = (Ball) ballData;
            switch (type) {
                case 2:
                    break;
                // On the floor, an extra ball is discarded once double_ball has ended. The ball is
                // stopped, then sent back to the launcher and queued by an action that runs on the
                // next stage act, outside the physics step.
                case 4: {
                    if (!double_ball && ball.getName().equals("extra")) {
                        ball.destroyBody();
                        ball.remove();
                    }
                    ball.body.setLinearVelocity(0, 0);
                    ball.addAction(Actions.sequence(new Action() {
                        @Override
                        public boolean act(float delta) {
                            ball.setPosition(ball_main.getX(Align.center), ball_main.getY(Align.center), Align.center);
                            shootingBalls.add(ball);
                            return true;
                        }
                    }));
                }
                break;
                // A ball whose vertical speed is near zero gets a downward speed of 1–2 units so
                // it does not keep bouncing horizontally.
                case 8:
                case 16: {
                    Vector2 vec = ball.body.getLinearVelocity();
                    if (Math.abs(vec.y) < 0.1f) {
                        ball.body.setLinearVelocity(vec.x, MathUtils.random(-1f, -2f));
                    }
                }
                break;
            }
        }


    }


    @Override
    public void endContact(Contact contact) {

    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {

    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
    }

    private void cleanMap() {
    }

    /**
     * Scatters 10 pooled debris images that drift and shrink over 0.6 s before returning to the
     * pool. Then it grants at most one reward, checking the box flags in this order: add-ball,
     * star, prop.
     */
    public void playBlockDebris(final Box box, float x, float y) {
        for (int i = 0; i < 10; i++) {
            final ImageLight image = pool_debris.obtain();
            image.setScale(0.2f);
            brickGroup.addActor(image);
            image.setPosition(x + MathUtils.random(-image.getOriginX(), image.getOriginX()),
                    y + MathUtils.random(-image.getOriginY(), image.getOriginY()), Align.center);
            image.addAction(Actions.sequence(Actions.parallel(Actions.moveBy(MathUtils.random(-image.getOriginX(), image.getOriginX()),
                    MathUtils.random(-image.getOriginX(), image.getOriginX()), 0.6f), Actions.scaleTo(0, 0, 0.6f)),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            image.remove();
                            pool_debris.free(image);
                        }
                    })));
        }

        if (box.isAddBall) {
            MyUtils.playSound("sound_addball");
            // The added-ball icon falls to 20 px below bottomHeight (plus its own offset) at 800
            // px/s.
            float dy = box.getY() - bottomHeight + 20;
            final Actor addball = box.findActor("addball");
            // Converts the icon's position from box-local to brickGroup coordinates before
            // reparenting it, so it does not jump.
            addball.setPosition(box.getX() + addball.getX(), box.getY() + addball.getY());
            brickGroup.addActor(addball);
            addball.addAction(Actions.sequence(Actions.moveBy(0, -dy, dy / 800), new Action() {
                @Override
                public boolean act(float delta) {
                    addball.remove();
                    // The new ball takes the current count as its index before the increment. With
                    // 5 balls it is named ball5 and the count becomes 6.
                    createBall(int_maxball, false);
                    int_maxball++;
                    lab_maxball.setText("" + int_maxball);
                    return true;
                }
            }));

        } else if (box.isStar) {

            final Actor actor = box.findActor("star");
            Vector2 p1 = new Vector2(box.getX() + actor.getX(), box.getY() + actor.getY());
            Vector2 p2 = new Vector2(gameUIGroup.findActor("uistar").getX(),
                    gameUIGroup.findActor("uistar").getY());
            // Flight time is the distance divided by 600, so stars fly at 600 px/s.
            float time = p1.dst(p2) / 600;
            // Big boxes release four stars, 0.1 s apart. Each spins once per second of flight,
            // adds one star on arrival, pulses and is removed.
            int count = box.isBig() ? 4 : 1;
            if (box.isBig()) {
                MyUtils.playSound("sound_big");
            }
            for (int j = 0; j < count; j++) {
                ArrayList<Vector2> points = new ArrayList<Vector2>();
                points.add(p1);
                points.add(new Vector2((p1.x + p2.x) / 3,
                        (p1.y + p2.y) / 3));
                points.add(p2);
                BezierMoveAction bezierMoveAction = new BezierMoveAction();
                bezierMoveAction.setBezierPoints(points).setDuration(time);
                getImage("star").origonCenter()
                        .pos(p1.x, p1.y).add(gameUIGroup)
                        .addAction(Actions.sequence(Actions.delay(j * 0.1f),
                                Actions.parallel(bezierMoveAction, Actions.rotateTo(time * 360, time)),
                                new Action() {
                                    @Override
                                    public boolean act(float delta) {
                                        MyUtils.playSound("sound_addstar");
                                        star_num++;
                                        gameStarFont.setText("" + star_num);
                                        getActor().setRotation(0);
                                        return true;
                                    }
                                },
                                Actions.scaleBy(0.1f, 0.1f, 0.1f),
                                Actions.scaleBy(-0.1f, -0.1f, 0.1f), Actions.removeActor()));
            }

        } else if (box.isProps) {
            // Shows the prop's banner in the middle for 1 s, then floats it up while fading.
            getImage("effect" + box.prop_type).pos(360, 640, Align.center).add(gameUIGroup)
                    .addAction(Actions.sequence(Actions.delay(1),
                            Actions.parallel(Actions.moveBy(0, 100, 0.3f), Actions.alpha(0, 0.3f)),
                            Actions.removeActor()));

            switch (box.prop_type) {
                // Pauses every existing box for 7 s; boxes created during that time are not
                // paused.
                case Box.PROP_SNOW: {
                    MyUtils.playSound("sound_ice");
                    brickGroup.addAction(Actions.sequence(new Action() {
                        @Override
                        public boolean act(float delta) {
                            freeze = true;
                            for (int i = 0; i < allboxes.size; i++) {
                                allboxes.get(i).pause();
                            }

                            return true;
                        }
                    }, Actions.delay(7), new Action() {
                        @Override
                        public boolean act(float delta) {
                            freeze = false;
                            for (int i = 0; i < allboxes.size; i++) {
                                allboxes.get(i).resume();
                            }
                            return true;
                        }
                    }));
                }
                break;
                // Queues int_maxball extra balls at once for firing. After 7 s double_ball is
                // cleared, and extras are discarded on their next floor hit.
                case Box.PROP_THUNDER: {
                    MyUtils.playSound("sound_double");
                    brickGroup.addAction(Actions.sequence(new Action() {
                        @Override
                        public boolean act(float delta) {
                            double_ball = true;
                            for (int i = 0; i < int_maxball; i++) {
                                createBall(0, true);
                            }
                            return true;
                        }
                    }, Actions.delay(7), new Action() {
                        @Override
                        public boolean act(float delta) {
                            double_ball = false;
                            return true;
                        }
                    }));
                }
                break;
                // Doubles damage and slows firing by 1.5× (1/64 s becomes 3/128 s) for 7 s. Each
                // activation multiplies the interval and each expiry divides it once.
                case Box.PROP_FIRE: {
                    MyUtils.playSound("sound_fire");
                    double_power = true;
                    shootDeltaTime *= 1.5f;
                    brickGroup.addAction(Actions.sequence(Actions.delay(7), new Action() {
                        @Override
                        public boolean act(float delta) {
                            double_power = false;
                            shootDeltaTime /= 1.5f;
                            return true;
                        }
                    }));
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * Cleared after each hit sound and set again 0.1 s later.
     */
    private boolean isCanPlay = true;

    /**
     * Limits hit sounds to one per 0.1 s. The timer runs on gameGroup, so it also waits while the
     * game is paused.
     */
    private void playBlockClicSound() {
        if (isCanPlay) {
            MyUtils.playSound("sound_ball");
            isCanPlay = false;
            gameGroup.addAction(Actions.delay(0.1f, Actions.run(new Runnable() {
                @Override
                public void run() {
                    isCanPlay = true;
                }
            })));
        }
    }
}
