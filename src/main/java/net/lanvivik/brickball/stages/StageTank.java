/*
 * Runs an endless brick-shooting stage on a Box2D world: a tank at the bottom, dragged sideways by
 * touch, fires balls straight up on a timer, and a ball that strikes a BigBox lowers its life and
 * adds to the score. act() drives the game once initGame sets isStart: it steps the world, spawns
 * balls from ballsPool, appends a new line of boxes whenever the newest box sinks below topHeight,
 * and ends the run when the oldest box passes the warning line. beginContact returns balls to the
 * pool on any non-box contact. playBlockDebris, given a box, turns star and prop boxes into star
 * counts and timed power-ups. Pausing sets isPause, which halts both the world step and every
 * action under gameGroup.
 */
package net.lanvivik.brickball.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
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
import net.lanvivik.brickball.actors.BigBox;
import net.lanvivik.brickball.actors.ImageLight;
import net.lanvivik.brickball.actors.Tank;

import var3d.net.center.VGame;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class StageTank extends GameScreen implements ContactListener {
    private TImage ball_main;
    Group ballsGroup, brickGroup;
    private ImageFont gameStarFont, gameScoreFont;
    Group gameUIGroup;
    Group frontGroup;
    Tank tank;
    TImage handImage;
    /**
     * Skipping act while isPause is set freezes every child action too, including the hand hint,
     * the revive moves on boxes and the 7-second power-up timers added to brickGroup.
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
     * Multiplier on the physics time step in act; the shot timer is not scaled by it.
     */
    int int_speed = 1;
    /**
     * Upgrade levels read from prefs in init; each feeds a factor of the form .1*level + .9 or
     * .6*level + .2 in getCombat and the shot timing.
     */
    int int_load_speed = 1;
    int int_power = 1;
    float int_shoot_speed = 1;
    /**
     * Seconds between volleys, set in initGame from int_load_speed.
     */
    float shootDeltaTime;
    /**
     * Upward ball speed in Box2D units per second; initGame scales this base of 25 once.
     */
    float shooting_speed = 25;
    final float BOX2D_RATE = Config.BOX2D_RATE;
    final float bottomHeight = 0;
    /**
     * Top of the playfield in stage pixels; the header bar fills 1205..1280 above it, and touches
     * there do not steer the tank.
     */
    final float topHeight = 1205;
    Box2DDebugRenderer debugRenderer;
    //🔥Stage参数配置
    public Array<BigBox> allboxes = new Array<>();
    final int COLUMN_SIZE = 5;

    /**
     * Pixel pitch of one grid cell; five columns span 5*144 = 720, the stage width.
     */
    final int BLOCK_SIZE = 144;
    boolean isWarning = false;
    boolean isFinish = false, isPause = false, isStart = false;

    /**
     * Power-up flags set by prop boxes in playBlockDebris and cleared by a 7-second action:
     * double_power doubles damage and score and enlarges balls, double_ball fires two balls per
     * volley, freeze marks the snow pause.
     */
    boolean double_power = false, double_ball = false, freeze = false;
    VGame game;

    public StageTank(VGame game) {
        super(game);
        this.game = game;
        mode = Settings.TANK;
    }

    public TextureRegion getRegion(String r) {
        return Assets.menuAtlas.findRegion(r);
    }

    public TImage getImage(String r) {
        return new TImage(getRegion(r));
    }

    /**
     * Balls are reused; BallsPool builds each with its Box2D body once, and beginContact frees
     * them.
     */
    Pool<Ball> ballsPool = new BallsPool();

    public Color getColor(int r, int g, int b) {
        return new Color((float) r / 255, (float) g / 255, (float) b / 255, 1);
    }

    /**
     * A two-pixel nine-patch border keeps the white_bg corners unscaled when stretched to w by h,
     * and the tint gives the final colour.
     */
    public TImage getColorImage(Color color, int w, int h) {

        return new TImage(new NinePatchDrawable(new NinePatch(getRegion("white_bg"), 2, 2, 2, 2))).size(w, h).color(color);

    }

    @Override
    public void resize(float width, float height) {
        // Uses the real window size, not the passed values, and centres the camera.
        getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);

    }

    @Override
    public void init() {
        MyGame.mHandler.setGameScreen(this);

        game.var3dListener.showBanner();

        // Upgrade levels must be read before initGame, which derives shot timing and box life from
        // them.
        int_load_speed = Settings.prefs.getInteger(Settings.BLOADSPEED);
        int_power = Settings.prefs.getInteger(Settings.BPOWER);
        int_shoot_speed = Settings.prefs.getInteger(Settings.BSPEED);
        useball = Settings.prefs.getInteger(Settings.USED_BALL);
        star_num = PopWindows.getStars();

        initGame();
        // Added after gameGroup so pause windows and the finish dialog draw above the game.
        addActor(frontGroup = new Group());
    }

    private void initGame() {

        gameGroup.setSize(Settings.WIDTH, Settings.HEIGHT);
        // Zero gravity: balls keep the velocity they are launched with.
        world = new World(Vector2.Zero, true);
        world.setContactListener(this);
        debugRenderer = new Box2DDebugRenderer();

        gameGroup.addListener(new InputListener() {
            float startx;

            // Only the first pointer steers, and presses above topHeight fall through to the
            // header; a press also removes the hand hint for good.
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer>0){
                    return false;
                }
                if (y > topHeight) {
                    return false;
                }
                handImage.remove();
                startx = x;
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                if (pointer>0){
                    return;
                }

                // Movement is relative: each drag event moves the tank by the change since the
                // last one, not to the finger position.
                float delta_w =x-startx;

                startx = x;

                // keep the tank inside the 0..720 range
                if (delta_w>0){
                    // Clamp the step so the tank stays within 0..720. For example, with its right
                    // edge at 700 a drag of +50 becomes +20.
                    if (720-tank.getRight() < delta_w) {
                        delta_w = 720 - tank.getRight();
                    }
                }else {
                    if (tank.getX() < -delta_w) {
                        delta_w = -tank.getX();
                    }
                }
                tank.moveBy(delta_w,0);
            }
        });

        // User data tags each wall: 4 bottom, 8 left, 2 top and right.
        createWall(new Vector2(0, 0), new Vector2(720, 0), 4);//bottom
        createWall(new Vector2(0, 0), new Vector2(0, topHeight), 8);//left
        createWall(new Vector2(0, topHeight), new Vector2(720, topHeight), 2);//top
        createWall(new Vector2(720, 0), new Vector2(720, topHeight), 2);//right

        // Creation order sets draw order: bricks, then balls, then tank and UI on top.
        brickGroup = new Group();
        gameGroup.addActor(brickGroup);
        ballsGroup = new Group();
        gameGroup.addActor(ballsGroup);
        gameUIGroup = new Group();
        gameGroup.addActor(gameUIGroup);

        // Warning line at y 270, shown by act once the oldest box is within 150 px of it; it
        // blinks by fading out over .5 s and snapping back.
        waring_line = getColorImage(getColor(255, 0, 24), 720, 4).pos(0, 270);
        waring_line.addAction(forever(sequence(alpha(0, .5f), alpha(1))));
        tank = new Tank(this);
        tank.setPosition(360,  170, Align.bottom);
        gameUIGroup.addActor(tank);


        // Header bar from y 1205 to 1280, matching topHeight.
        getColorImage(getColor(22, 66, 93), 720, 75).pos(0, 1280, Align.topLeft).add(gameUIGroup);
        // 星星
        TImage star_img = getImage("star").name("uistar").pos(12, 1210);
        star_img.add(gameUIGroup);

        gameStarFont = new ImageFont(getRegion("num_game_best"), .8f);
        gameStarFont.setText(star_num + "").pos(80, 1220).addTo(gameUIGroup);

        gameScoreFont = new ImageFont(getRegion("num_gamescore"), .8f);
        gameScoreFont.setText(game_score + "").pos(350, 1240, Align.center).addTo(gameUIGroup);

        // The pause button stops the game and reports max_y, then builds an overlay in frontGroup;
        // touching the overlay resumes, and the home button unpauses and switches to StageMenu.
        getImage("btn_pause").pos(660, 1214).add(gameUIGroup).isButton(new TImage.TClickListener() {
            @Override
            public void onClicked(TImage image) {
                MyGame.mHandler.gamePause(Settings.GAME_PAUSE,max_y+"");
                isPause = true;
                Group container = new Group();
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

                getImage("btn_home").pos(360, 580,Align.bottom).add(container).isButton(new TImage.TClickListener() {
                    @Override
                    public void onClicked(TImage image) {
                        container.remove();
                        isPause = false;

                        game.setStage(StageMenu.class);
                        MyGame.mHandler.gamePause(Settings.GAME_PASS,max_y+"");

                    }
                }, 1);

                getImage("word_resume").pos(360, 450, Align.bottom).disableTouch().add(container);

                frontGroup.addActor(container);


            }
        }, 1);

        // With int_load_speed 1 this is 10/32 = .3125 s per volley; level 11 doubles the factor to
        // 2.0 and halves the gap to .15625 s.
        shootDeltaTime = 10 / (32 * (.1f * int_load_speed + .9f));
        // Level 1 keeps 25; int_shoot_speed 6 gives 25*1.5 = 37.5.
        shooting_speed = shooting_speed * (.1f * int_shoot_speed + .9f);

        initBlockLine();
         handImage = getImage("hand").pos(200, 120).add(gameUIGroup).disableTouch();
        handImage.addAction(forever(sequence(moveBy(270, 0, 1), moveBy(-270, 0, 1))));
        addActor(gameGroup);
        // act does nothing until this is set.
        isStart = true;
    }




    /**
     * Edge endpoints arrive in pixels and are divided by BOX2D_RATE; scl changes the passed
     * vectors in place.
     */
    private void createWall(Vector2 a, Vector2 b, int k) {

        BodyDef def = new BodyDef();
        def.type = BodyDef.BodyType.StaticBody;
        Body body = world.createBody(def);

        FixtureDef bodiesFixture = new FixtureDef();
        // Walls are objects and only collide with balls.
        bodiesFixture.filter.categoryBits = Box2DMask.BOX2D_MASK_OBJ;
        bodiesFixture.filter.maskBits = Box2DMask.BOX2D_MASK_BALL;

        EdgeShape shape = new EdgeShape();
        shape.set(a.scl(1 / BOX2D_RATE), b.scl(1 / BOX2D_RATE));
        bodiesFixture.shape = shape;
        bodiesFixture.density = 100f;
        bodiesFixture.restitution = 1.f;
        bodiesFixture.friction = 0f;

        body.createFixture(bodiesFixture);
        shape.dispose();
        // The Integer tag sends a wall into the non-box branch of beginContact.
        body.setUserData(k);


    }


    /**
     * Fills one line of two rows. A type value of 0 leaves a slot empty, only the first 10 array
     * entries are used, and life is combat times a random factor r. act passes an odd row plus
     * one, so lineIndex is even here; max_y keeps lineIndex + 2 for the pause report.
     */
    private void createBlockLine(int lineIndex, float heght) {
        max_y = lineIndex+2;
        int combat = getCombat();
        if (lineIndex == 4 || lineIndex == 6) {
            Array<Integer> array = Array.with(0, 0, 0, 0, 1, 1, 1, 1, 1, 2, 2, 2,8,8);
            array.shuffle();
            for (int j = 0; j < 10; j++) {
                if (array.get(j) > 0) {
                    float d=MathUtils.random();
                    float r = d < .3f ? MathUtils.random(1f,2f) : d<.5f?MathUtils.random(1.5f,2.5f):d<.8f?MathUtils.random(2f,3f):MathUtils.random(3f,5f);
                    createBox(j, array.get(j), (int) (combat * r), lineIndex, heght);
                }
            }
        } else if (lineIndex == 8) {
            Array<Integer> array = Array.with(1,1,9,2,2,0,1,1,1,1,2,0,0,2);
            for (int j = 0; j < 10; j++) {
                if (array.get(j) > 0) {
                    float r = MathUtils.random() < .5f ? MathUtils.random(1f, 2f) : MathUtils.random(2f, 5f);
                    int blockType=array.get(j);
                    if (blockType==9){
                        current_yid=lineIndex+1;
                        r=MathUtils.random(4f,5f)*4;
                        blockType=8;
                    }
                    createBox(j, blockType, (int) (combat * r), lineIndex, heght);
                }
            }
        } else if (lineIndex < 24) {
            Array<Integer> array = Array.with(0, 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 3, 3,7,7,8,8,8);
            array.shuffle();

            if (lineIndex - current_yid == 3) {
                current_yid = 0;
                array.set(MathUtils.random(5, 9), 13);
            }
            for (int j = 0; j < 10; j++) {
                if (array.get(j) > 0) {
                    float d=MathUtils.random();
                    float r = d<.5f  ? MathUtils.random(1f, 3f) : d<.8f?MathUtils.random(1.5f,4f):MathUtils.random(3f,5f);
                    createBox(j, array.get(j), (int) (combat * r), lineIndex, heght);
                    if (array.get(j) == 13) {
                        // peek() is the box just created; it gets a random prop type 0..2 and its
                        // number is set to 2..4 times combat.
                        allboxes.peek().setPropType(MathUtils.random(2));
                        allboxes.peek().setNumber((int) (MathUtils.random(2f, 4f) * combat));
                    }
                }
            }
        } else if (lineIndex == 24) {
            Array<Integer> array = Array.with(1,1,3,9,1,0,7,1,1,0);
            for (int j = 0; j < 10; j++) {
                if (array.get(j) > 0) {
                    float r = MathUtils.random() < .5f ? MathUtils.random(.8f,1f) : MathUtils.random(1f, 5f);
                    int blockType=array.get(j);
                    if (blockType==9){
                        current_yid=lineIndex+1;
                        r=MathUtils.random(4f,6f)*4;
                        blockType=8;
                    }
                    createBox(j, blockType, (int) (combat * r), lineIndex, heght);
                }
            }
        } else {
            int s = lineIndex - 24;
            if (s % 16 == 0) {
                Array<Integer> array = Array.with(0, 0, 0, 1, 1, 1, 1,1,1, 2, 2, 2,3,3,3,3,3,7,7,7,8,8,8,8);
                array.shuffle();
                array.set(MathUtils.random(5), 9);
                circlation_time = s / 16;
                for (int j = 0; j < 10; j++) {
                    if (array.get(j) > 0) {
                        float r = MathUtils.random() < .5f ? MathUtils.random(1f, 2f) : MathUtils.random(2f, 4f);
                        int blockType=array.get(j);
                        if (blockType==9){
                            current_yid=lineIndex+1;
                            r=MathUtils.random(4f,6f)*4;
                            blockType=8;
                        }
                        createBox(j, blockType, (int) (combat * r), lineIndex, heght);
                    }
                }
            } else if (lineIndex>=26){

                Array<Integer> array = Array.with(0, 0, 0, 1, 1, 1, 1,1,1, 2, 2, 2,2,3,3,3,3,7,7,7,8,8,8,8);
                array.shuffle();
                if (lineIndex - current_yid == 3) {
                    current_yid = 0;
                    array.set(MathUtils.random(5, 9), 13);
                }
                for (int j = 0; j < 10; j++) {
                    if (array.get(j) > 0) {
                        float d=MathUtils.random();
                        float r = d<.5f  ? MathUtils.random(1.5f, 2f) : d<.8f?MathUtils.random(2f,4f):MathUtils.random(4f,10f);
                        int blockType=array.get(j);
                        // Type 3 is spread over types 3..6; the 13 check below reads the array, so
                        // it is unaffected.
                        if (blockType==3){
                            blockType=MathUtils.random(3,6);
                        }
                        createBox(j, blockType, (int) (combat * r), lineIndex, heght);
                        if (array.get(j) == 13) {
                            allboxes.peek().setPropType(MathUtils.random(2));
                            allboxes.peek().setNumber((int) (MathUtils.random(2f, 4f) * combat));
                        }
                    }
                }
            }
        }
    }

    /**
     * Ball skin index and collected stars, read in init; star_num is saved on game over.
     */
    int useball;
    int star_num;

    /**
     * The first line is all type 1 boxes at y=917, with the upper row 1.5 times stronger. With
     * combat=3: lower 1.75 gives 1, upper 2.625 gives 2.
     */
    private void initBlockLine() {
        int combat = getCombat();
        for (int j = 0; j < 10; j++) {
            float r = 1 + combat / 4f;
            r = j / COLUMN_SIZE == 0 ? r : r * 1.5f;
            createBox(j, 1, (int) r, 0, 917);
            allboxes.get(j).setPureBox();
        }

        Array<Integer> array = Array.with(0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 2, 2, 3, 3);
        array.shuffle();
        for (int j = 0; j < 10; j++) {
            if (array.get(j) > 0) {
                // A type 1 box may get r below 1/combat here. createBox then raises its life to 1.
                float r = array.get(j) == 1 ? MathUtils.random(.1f, 1) : MathUtils.random(1f, 2);
                createBox(j, array.get(j), (int) (combat * r), 2, topHeight);
            }
        }
        // Reported on pause; createBlockLine updates it.
        max_y = 4;

    }

    /**
     * A life of zero or less becomes 1, since truncated combat * r can be 0. Slot j 0..9 maps to
     * column j % 5 and row j / 5. For example, j=7 gives column 2, row 1, x = 2*144 + 27 = 315.
     * Big boxes shift 6 px right and triangles 6 px up.
     */
    private void createBox(int j, int type, int life, int line, float hight) {
        int life_ = life <= 0 ? 1 : life;
        BigBox box = new BigBox(this, type, life_);
        int offx = box.isBig() ? 6 : 0;
        int offy = box.isTringle() ? 6 : 0;
        box.createBody();
        int column = j % COLUMN_SIZE;
        int row = j / COLUMN_SIZE;
        box.setPosition(column * BLOCK_SIZE + 27 + offx, (hight) + row * BLOCK_SIZE + offy);
        // The name carries column and absolute row; act splits off the row to choose the next line
        // index.
        box.setName(column + "," + (line + row));
        brickGroup.addActor(box);

        allboxes.add(box);

    }

    public int getCombat() {
        // With all levels at 1: 4 * 1 * .8 * 1 = 3.2, truncated to 3. Raising int_power to 2 gives
        // 4 * 1.4 = 5.6, so 5.
        return (int) (4 * (.1f * int_load_speed + .9f) * (.6f * int_power + .2f) * (.1f * int_shoot_speed + .9f));
    }

    public World getWorld() {
        return world;
    }

    int circlation_time = 0;

    /**
     * super.act runs stage actions even while paused; only the physics and spawning below stop.
     */
    @Override
    public void act() {
        super.act();
        if (!isStart||isPause||isFinish) {
            return;
        }

        // The frame time is capped at 1/30 s, so a stalled frame advances physics at most that
        // far; the capped value also drives the shot timer.
        world.step(Math.min(Gdx.graphics.getDeltaTime(), 1 / 30f) * int_speed, 6, 2);
        shootTime += Math.min(Gdx.graphics.getDeltaTime(), 1 / 30f);
        if (shootTime >= shootDeltaTime) {
            shootTime = 0;
            // Two balls during double_ball, centred at x+21 and x+53, else one at x+36, all 86 px
            // above tank.getY().
            int size = 2;
            if (!double_ball) {
                size -= 1;
            }
            for (int i = 0; i < size; i++) {
                Ball ball = ballsPool.obtain();

                if (size == 1) {
                    ball.setPosition(tank.getX()+36, tank.getY()+76 + 10, Align.center);
                } else {
                    ball.setPosition(tank.getX()+21 + i * 32, tank.getY()+76 + 10, Align.center);
                }
                // Activate the body before launching; the velocity is purely vertical, at
                // shooting_speed.
                ball.body.setActive(true);
                ballsGroup.addActor(ball);
                if (double_power) {
                    ball.scaleUp();
                }
                ball.body.setLinearVelocity(0, shooting_speed);

            }
        }

        // Guards peek and get(0) below on an empty list.
        if (allboxes.size <= 0) return;

        // add the next line once the newest box has come below the top
        if (allboxes.peek().getY() < topHeight) {
            BigBox peekBox = allboxes.peek();
            int maxY = Integer.parseInt(peekBox.getName().split(",")[1]);
            float y = peekBox.getY() + BLOCK_SIZE;
            Gdx.app.log("infinity", "==" + maxY);
            if (maxY%2==0){
                maxY+=1;
                y+=BLOCK_SIZE;
            }
            createBlockLine(maxY + 1, y);
        }

        // Shows the warning while the oldest box is below 420 (270+150) and hides it again above
        // that.
        if (!isWarning && allboxes.get(0).getY() < waring_line.getY() + 150) {
            isWarning = true;
            gameGroup.addActor(waring_line);
        }
        if (isWarning && allboxes.get(0).getY() > waring_line.getY() + 150) {
            isWarning = false;
            waring_line.remove();
        }
        // Game over when the oldest box drops below 260; stars are saved before the dialog opens.
        if ((!isFinish) && (allboxes.get(0).getY() < waring_line.getY() - 10)) {
            isFinish = true;
            Settings.prefs.putInteger(Settings.STARS,star_num).flush();
           PopWindows.showFinishDialog(frontGroup,this,game);
        }
    }
    /**
     * Lifts every box so the oldest ends 200 px below topHeight, at 800 px/s. With the oldest at
     * 250, p = 755 and the move takes about .94 s; isFinish clears only when it ends, so act stays
     * idle until then.
     */
    @Override
    public void revive() {
        isRevived = true;
        float p = topHeight - allboxes.get(0).getY()-200;
        for (int i = 0; i < allboxes.size; i++) {
            allboxes.get(i).addAction(Actions.moveBy(0, p, p / 800));

        }
        brickGroup.addAction(sequence(delay(p / 800), new Action() {
            @Override
            public boolean act(float delta) {
                isFinish = false;
                return true;
            }
        }));
    }

    @Override
    public void hide() {
        dispose();
        world.dispose();
        debugRenderer.dispose();
    }

    @Override
    public void beginContact(Contact contact) {
        // Puts the Ball's user data in ballData and the other body's in body, whichever fixture
        // the ball is on. Walls only collide with balls, so a wall contact always has a Ball on
        // one side.
        Object ballData;
        Object body = contact.getFixtureA().getBody().getUserData();
        if (body instanceof Ball) {
            Object other = contact.getFixtureB().getBody().getUserData();
            ballData = body;
            body = other;
        } else {
            ballData = contact.getFixtureB().getBody().getUserData();

        }

        if (body instanceof BigBox) {
            BigBox box = (BigBox) body;
            playBlockClicSound();
            // Damage and score both use int_power, doubled under double_power; power 2 with fire
            // gives 4.
            box.decreases(int_power * (double_power ? 2 : 1));
            game_score += int_power * (double_power ? 2 : 1);
            gameScoreFont.setText(game_score + "");

        } else {
            final Ball ball = (Ball) ballData;
            // Any non-box contact, such as a wall edge, ends the ball. The release is posted to
            // run after the current world.step, since this callback runs inside the step, where
            // Box2D bodies must not be changed.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    ballsPool.free(ball);
                }
            });

        }

    }

    @Override
    public void endContact(Contact contact) {

    }

    @Override
    public void preSolve(Contact contact, Manifold manifold) {

    }

    /**
     * Debris sprites are pooled and returned after their .6 s burst.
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

    /**
     * Ten debris pieces start within the sprite's origin extents of (x, y), drift randomly while
     * shrinking to nothing over .6 s, then go back to pool_debris.
     */
    public void playBlockDebris(BigBox box, float x, float y) {

        for (int i = 0; i < 10; i++) {
            ImageLight image = pool_debris.obtain();

            image.setScale(.2f);
            brickGroup.addActor(image);
            image.setPosition(x + MathUtils.random(-image.getOriginX(), image.getOriginX()),
                    y + MathUtils.random(-image.getOriginY(), image.getOriginY()), Align.center);
            image.addAction(sequence(
                    parallel(moveBy(
                            MathUtils.random(-image.getOriginX(), image.getOriginX()),
                            MathUtils.random(-image.getOriginX(), image.getOriginX()), .6f),
                            scaleTo(0, 0, .6f)),
                    run(new Runnable() {
                        @Override
                        public void run() {
                            image.remove();
                            pool_debris.free(image);
                        }
                    })));
        }

        // Star boxes send one star, or four for big boxes staggered .1 s apart, to the uistar
        // icon; each adds to star_num on arrival.
        if (box.isStar) {

            Actor starActor = box.findActor("star");

            Vector2 move_posi = new Vector2(box.getX() + starActor.getX(), box.getY() + starActor.getY());
            Vector2 target_posi = new Vector2(gameUIGroup.findActor("uistar").getX(), gameUIGroup.findActor("uistar").getY());
            // Flight time keeps 600 px/s: a star 600 px away takes 1 s and spins 360 degrees.
            float time = move_posi.dst(target_posi) / 600f;
            int count = box.isBig() ? 4 : 1;
            if (box.isBig()){
                MyUtils.playSound("sound_big");
            }
            for (int j = 0; j < count; j++) {

                ArrayList<Vector2> vector2s = new ArrayList<>();
                vector2s.add(move_posi);
                // Control point is one third of the summed coordinates, not the midpoint; from
                // (300,600) to (12,1210) it is (104, 603.3).
                vector2s.add(new Vector2((move_posi.x + target_posi.x) / 3, (move_posi.y + target_posi.y) / 3));
                vector2s.add(target_posi);

                BezierMoveAction bezierMoveAction = new BezierMoveAction();
                bezierMoveAction.setBezierPoints(vector2s).setDuration(time);

                getImage("star").origonCenter().pos(move_posi.x, move_posi.y).add(gameUIGroup).addAction(sequence(
                        delay(j * .1f),
                        parallel(bezierMoveAction, rotateTo(360 * time, time)),
                        new Action() {
                            @Override
                            public boolean act(float delta) {
                                MyUtils.playSound("sound_addstar");
                                star_num++;
                                gameStarFont.setText(star_num + "");
                                getActor().setRotation(0);
                                return true;
                            }
                        },
                        scaleBy(.1f,.1f,.1f),
                        scaleBy(-.1f,-.1f,.1f),
                        removeActor()));

            }

        } else if ( box.isProps) {
            // The region name is built from prop_type, so each prop type needs a matching effect
            // region.
            getImage("effect"+box.prop_type)
                    .pos(360, 640, Align.center).add(gameUIGroup)
                    .addAction(sequence(delay(1),parallel(moveBy(0,100,.3f),alpha(0,.3f)),removeActor()));
            // Each power-up lasts 7 s, timed by an action on brickGroup, so the timer stops while
            // paused.
            switch (box.prop_type) {
                case BigBox.PROP_SNOW:{
                    MyUtils.playSound("sound_ice");

                    brickGroup.addAction(sequence(

                            new Action() {
                                @Override
                                public boolean act(float delta) {
                                    freeze=true;

                                    // Only boxes already in allboxes are paused here; the resume
                                    // loop covers whatever is listed 7 s later.
                                    for (int i = 0; i <allboxes.size ; i++) {
                                        allboxes.get(i).pause();
                                    }
                                    return true;
                                }
                            },
                            delay(7),
                            new Action() {
                                @Override
                                public boolean act(float delta) {
                                    freeze=false;

                                    for (int i = 0; i <allboxes.size ; i++) {
                                        allboxes.get(i).resume();
                                    }
                                    return true;
                                }
                            }));
                    break;
                }
                case BigBox.PROP_THUNDER:{
                    MyUtils.playSound("sound_double");
                    // Two balls per volley until the timer clears both flags.
                    double_ball=true;
                    tank.setDoubleShoot(true);
                    brickGroup.addAction(delay(7, new Action() {
                        @Override
                        public boolean act(float delta) {
                            double_ball=false;
                            tank.setDoubleShoot(false);
                            return true;
                        }
                    }));
                    break;
                }
                case BigBox.PROP_FIRE:{
                    MyUtils.playSound("sound_fire");
                    // Doubles damage and score in beginContact and enlarges new balls in act.
                    double_power=true;
                    brickGroup.addAction(sequence(delay(7),new Action() {
                        @Override
                        public boolean act(float delta) {
                            double_power=false ;
                            return true;
                        }
                    }));
                    break;
                }
                default:
                    break;
            }

        }

    }

    private boolean isCanPlay = true;

    /**
     * Throttles the hit sound to at most once per .1 s; the reset action runs on gameGroup, so it
     * also waits out a pause.
     */
    private void playBlockClicSound() {
        if (isCanPlay) {
            MyUtils.playSound("sound_ball");
            isCanPlay = false;
            gameGroup.addAction(delay(.1f, run(new Runnable() {
                @Override
                public void run() {
                    isCanPlay = true;
                }
            })));
        }
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse contactImpulse) {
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
    public void back() {

    }
    private void cleanMap() {

    }

    TImage waring_line;

    /**
     * Balls are built with the skin index read into useball in init, so pooled balls keep the skin
     * they were made with.
     */
    class BallsPool extends Pool<Ball> {

        @Override
        protected Ball newObject() {
            Ball ball = new Ball(StageTank.this, useball);
            ball.createBody();
            return ball;
        }
    }


    /**
     * Row index of the last type 9 box, or 0; createBlockLine places a prop box three lines later.
     */
    int current_yid = 0;


    /**
     * Seconds accumulated toward the next volley; reset to 0 on each shot, dropping any overshoot.
     */
    float shootTime = 0f;

	@Override
	public void changing(float progress, float delta) {

	}
}
