/*
 * Plays one map level in a Box2D world with zero gravity. init builds the world, its three walls,
 * the layered groups, the touch listener and the buttons, then startLevel clears the last run and
 * buildMap reads the map into blocks. A touch aims and its release calls shoot; act then steps the
 * world, releases one ball per shootDeltaTime and recalls each ball that falls to the launcher
 * line, and once all are back oneStep lowers the blocks and may call lose. beginContact turns ball
 * hits into block damage and score, and isStop, set by the buttons and dialogs, freezes input and
 * act. buildMap, addLine and isWon are the hooks StageGameClassic replaces.
 */
package net.lanvivik.brickball.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import net.lanvivik.brickball.Box2DMask;
import net.lanvivik.brickball.Config;
import net.lanvivik.brickball.GameListener;
import net.lanvivik.brickball.ImageFont;
import net.lanvivik.brickball.PopWindows;
import net.lanvivik.brickball.Res;
import net.lanvivik.brickball.Settings;
import net.lanvivik.brickball.TImage;
import net.lanvivik.brickball.Tool;
import net.lanvivik.brickball.actors.Block;
import net.lanvivik.brickball.actors.BrickBall;
import net.lanvivik.brickball.actors.ImageLight;
import net.lanvivik.brickball.dialogs.DialogContinue;
import net.lanvivik.brickball.dialogs.DialogGameOver100Ball;
import net.lanvivik.brickball.dialogs.DialogHelp;
import net.lanvivik.brickball.dialogs.DialogNextLevel;
import net.lanvivik.brickball.dialogs.DialogPause;
import net.lanvivik.brickball.dialogs.DialogPreview;

import var3d.net.center.VGame;
import var3d.net.center.VStage;

/**
 * Level play: the map of Config.level on an 11-column grid, one volley per turn, the blocks one
 * line lower after each volley. Won when no numbered block is left, lost when one reaches the
 * launcher line.
 */
public class StageGame extends VStage implements GameListener, ContactListener {

    /**
     * BOX2D_RATE is pixels per Box2D unit: positions are divided by it going in and multiplied
     * coming out. shooting_speed goes to setLinearVelocity unchanged, so it is in Box2D units per
     * second. The first ball leaves on the first act after release and each next one at least 0.06
     * s later, so a 100-ball volley takes at least 5.94 s to launch.
     */
    final float BOX2D_RATE = Config.BOX2D_RATE, shooting_speed = 25, shootDeltaTime = 0.06f;
    /**
     * Pixel layout: the launcher line at y 160, the ceiling at 1205, cells 64 square and an x
     * margin of 10, so the 11 columns span 10 to 714 inside the walls at 0 and 720.
     */
    final float bottomHeight = 160, topHeight = 1205, lineHeight = 64, left = 10;
    /**
     * The launcher sits 10 px above the line at which balls are recalled, so a ball just placed
     * there is not taken back at once.
     */
    final float launcherX = 360, launcherY = bottomHeight + 10;

    World world;
    /**
     * Added to gameGroup in this order, so balls draw over blocks, the guide dots over balls, and
     * the bars and buttons over all.
     */
    Group gameGroup, blockGroup, ballsGroup, guideLineGroup, gameUIGroup;
    /**
     * Every live block: the rows in the field and the rows still hidden above the ceiling.
     */
    Array<Block> blocks = new Array<Block>();
    /**
     * Balls launched and not yet recalled; a ball sliding back to the launcher has already left
     * this list.
     */
    Array<BrickBall> flyingBalls = new Array<BrickBall>();
    ImageFont gameScoreFont, lab_level;
    /**
     * maxNumber only grows between startLevel calls and sets the colour bands; revives counts
     * removeLines calls and lowers the rating given on a win.
     */
    public int game_score, revives, maxNumber;
    /**
     * isStop freezes act and refuses touches; isOver is set by a win or a 100-ball loss and lasts
     * until startLevel; isShooting lasts from release until every ball of the volley is back.
     */
    boolean isStop, isAiming, isShooting, isOver;
    /**
     * flt_angle is in radians from straight up; shootTime is the time since the last ball left.
     */
    float flt_angle, shootTime;
    /**
     * The volley ends when ballsBack reaches ballsToShoot.
     */
    int ballsToShoot, ballsBack, ballsShot;

    /**
     * A freed ball keeps its inactive body, which shootBall moves and reactivates instead of
     * making another.
     */
    private Pool<BrickBall> pool_balls = new Pool<BrickBall>() {
        @Override
        protected BrickBall newObject() {
            return new BrickBall(game);
        }
    };

    /**
     * Handed out through getPool_BoomImageLight; this class only creates the images.
     */
    private Pool<ImageLight> pool_boomLight = new Pool<ImageLight>() {
        @Override
        protected ImageLight newObject() {
            ImageLight image = new ImageLight(game.getTextureRegion(Res.game.effect_plist_starbust));
            image.setOrigin(Align.center);
            image.setTouchable(Touchable.disabled);
            return image;
        }
    };

    /**
     * Drawable, size and scale are set again on each use in playBlockDebris; only the colour set
     * here carries over.
     */
    private Pool<ImageLight> pool_debris = new Pool<ImageLight>() {
        @Override
        protected ImageLight newObject() {
            ImageLight image = new ImageLight(PopWindows.getRegion("shape2"));
            image.setColor(Color.valueOf("00e1c8"));
            image.setTouchable(Touchable.disabled);
            return image;
        }
    };

    public StageGame(VGame game) {
        super(game);
    }

    @Override
    public void init() {
        setBackground(Config.gameBgColor);
        // Zero gravity, so a ball flies straight between bounces and only beginContact bends a
        // nearly level path downward.
        world = new World(Vector2.Zero, true);
        world.setContactListener(this);
        // Side walls and the ceiling; a ball that falls past the launcher line leaves the volley.
        createWall(new Vector2(0, 0), new Vector2(0, topHeight), 8);
        createWall(new Vector2(720, 0), new Vector2(720, topHeight), 8);
        createWall(new Vector2(0, topHeight), new Vector2(720, topHeight), 2);

        addActor(gameGroup = new Group());
        // Sized to the whole screen, so its listener receives touches over empty field as well as
        // over children.
        gameGroup.setSize(Settings.WIDTH, Settings.HEIGHT);
        gameGroup.addActor(blockGroup = new Group());
        gameGroup.addActor(ballsGroup = new Group());
        gameGroup.addActor(guideLineGroup = new Group());
        gameGroup.addActor(gameUIGroup = new Group());
        // The pause and help buttons sit above topHeight, so a tap on them that bubbles up here is
        // refused.
        gameGroup.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only the first finger, only while idle and not over, and only inside the field;
                // returning false means this listener gets no drag or release for that touch.
                if (pointer > 0 || isStop || isShooting || isOver || y > topHeight || y < bottomHeight)
                    return false;
                isAiming = true;
                aim(x, y);
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                if (isAiming) aim(x, y);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // A release with no accepted touch-down is ignored.
                if (!isAiming) return;
                isAiming = false;
                guideLineGroup.setVisible(false);
                // A pause that came in while aiming hides the guide but fires nothing.
                if (!isStop) shoot();
            }
        });

        // The bottom bar fills everything under the launcher line; the top bar is 75 high, hung
        // from the screen's top edge at 1280.
        PopWindows.getColorImage(Config.gameBottomColor, 720, (int) bottomHeight).disableTouch().add(gameUIGroup);
        PopWindows.getColorImage(Config.gameTopColor, 720, 75).disableTouch().pos(0, 1280, Align.topLeft).add(gameUIGroup);
        PopWindows.getImage("circle").pos(launcherX, bottomHeight, Align.top).add(gameUIGroup).disableTouch();
        // Twenty dots, which aim spaces 40 px apart, so the guide reaches 800 px from the
        // launcher.
        for (int i = 0; i < 20; i++) {
            PopWindows.getImage("ball0").size(10, 10).disableTouch().name("id" + i).add(guideLineGroup);
        }
        guideLineGroup.setVisible(false);

        lab_level = new ImageFont(PopWindows.getRegion("num_game_best"), 0.8f);
        lab_level.pos(20, 1220).addTo(gameUIGroup);
        gameScoreFont = new ImageFont(PopWindows.getRegion("num_gamescore"), 0.8f);
        gameScoreFont.pos(360, 1240, Align.center).addTo(gameUIGroup);

        // Stopping before the dialog opens halts the world and refuses aim touches behind it.
        PopWindows.getImage("btn_pause").pos(660, 1214).add(gameUIGroup).isButton(new TImage.TClickListener() {
            @Override
            public void onClicked(TImage image) {
                setIsStop(true);
                game.showDialog(DialogPause.class);
            }
        }, 1);
        new TImage(game.getTextureRegion(Res.game.game_img_messagebg)).size(52, 52).pos(590, 1214)
                .add(gameUIGroup).isButton(new TImage.TClickListener() {
                    @Override
                    public void onClicked(TImage image) {
                        setIsStop(true);
                        game.showDialog(DialogHelp.class);
                    }
                }, 1);

        // Runs last, after the fonts exist, because startLevel writes to gameScoreFont and
        // lab_level.
        startLevel();
    }

    /**
     * Rebuilds the level in the same world and groups; nothing from init is made again.
     */
    @Override
    public void reStart() {
        startLevel();
    }

    /**
     * Clears the last run and builds this one. Block and BrickBall read the world and this
     * listener from the user data, so both are set before any is made.
     */
    void startLevel() {
        game.setUserData(Config.world, world);
        game.setUserData(Config.gameListener, this);
        // Each block's body is destroyed along with its actor, since the world is kept across
        // runs.
        for (Block block : blocks) {
            block.remove();
            block.destroyBody();
        }
        blocks.clear();
        // Balls still in flight are deactivated and pooled, keeping their bodies for reuse.
        for (BrickBall ball : flyingBalls) {
            ball.body.setActive(false);
            ball.remove();
            pool_balls.free(ball);
        }
        flyingBalls.clear();
        // maxNumber is zeroed before buildMap, so the colour bands come from this level's blocks
        // only.
        game_score = revives = maxNumber = 0;
        isStop = isAiming = isShooting = isOver = false;
        gameScoreFont.setText("0");
        buildMap();
        // Colours are set after building, once maxNumber has seen every block.
        refushColor();
    }

    /**
     * The map's bottom row enters at the top of the field; the rows above it wait hidden. A group
     * of editor blocks pictures the whole level for DialogPreview.
     */
    void buildMap() {
        // The level number from user data names the file: level 3 reads 3.txt in Config.mapFolder
        // among the internal files.
        int level = (Integer) game.getUserData(Config.level);
        lab_level.setText("" + level);
        Array<Array<String>> maps = Tool.loadMapToArray(
                Gdx.files.internal(Config.mapFolder + "/" + level + ".txt").readString());
        Array<String> types = maps.first();
        Array<String> numbers = maps.peek();
        // 11 cells to a row, so a 22-cell map has 2 rows.
        int lines = types.size / 11;

        // The preview group lives in user data for DialogPreview; it is made once and cleared on
        // each build.
        Group grp_preview = (Group) game.getUserData(Config.grp_preview);
        if (grp_preview == null) {
            game.setUserData(Config.grp_preview, grp_preview = new Group());
        }
        grp_preview.clearChildren();
        grp_preview.setSize(11 * lineHeight + left, lines * lineHeight);
        for (int i = 0; i < types.size; i++) {
            int type = Integer.parseInt(types.get(i));
            if (type == 0) continue;
            int number = Integer.parseInt(numbers.get(i));
            int line = lines - 1 - i / 11;
            createBlock(type, number, i % 11, line);
            // A second Block, for the picture only, made with the true flag and given no body.
            Block preview = new Block(game, true);
            preview.setType(type);
            preview.setNumber(number);
            preview.setPosition(left + i % 11 * lineHeight, line * lineHeight);
            grp_preview.addActor(preview);
        }
        game.showDialog(DialogPreview.class);
    }

    /** line 0 is the top row of the field, line 1 the row above it, which waits hidden. */
    Block createBlock(int type, int number, int column, int line) {
        Block block = new Block(game);
        block.setType(type);
        block.setNumber(number);
        block.setPosition(left + column * lineHeight, topHeight - lineHeight + 2 + line * lineHeight);
        block.createBody();
        block.setIsInMap(line == 0);
        blockGroup.addActor(block);
        blocks.add(block);
        maxNumber = Math.max(maxNumber, block.int_number);
        return block;
    }

    private void refushColor() {
        for (Block block : blocks) {
            // The bands split at a third and two thirds of maxNumber in integer maths: 30 gives 10
            // and 20, and 2 gives 0 and 1.
            block.refushColor(maxNumber / 3, maxNumber * 2 / 3);
        }
    }

    /**
     * Builds a static edge from v1 to v2 given in pixels; the vectors are scaled in place to Box2D
     * units.
     */
    private void createWall(Vector2 v1, Vector2 v2, int num) {
        BodyDef bd = new BodyDef();
        bd.type = BodyDef.BodyType.StaticBody;
        Body body = world.createBody(bd);
        FixtureDef fDef = new FixtureDef();
        // Walls are in the object category and meet only the ball category.
        fDef.filter.categoryBits = Box2DMask.BOX2D_MASK_OBJ;
        fDef.filter.maskBits = Box2DMask.BOX2D_MASK_BALL;
        EdgeShape shape = new EdgeShape();
        shape.set(v1.scl(1 / BOX2D_RATE), v2.scl(1 / BOX2D_RATE));
        fDef.shape = shape;
        // Restitution 1 and no friction, so a ball leaves a wall at the speed it hit.
        fDef.restitution = 1;
        fDef.friction = 0;
        body.createFixture(fDef);
        // The fixture holds its own copy of the shape, so the shape's native memory is freed here.
        shape.dispose();
        // The user data is a number, neither BrickBall nor Block, so beginContact treats a hit on
        // this body as a wall hit.
        body.setUserData(num);
    }

    /** The angle is measured from straight up, positive to the right, clamped to max_angle. */
    private void aim(float x, float y) {
        // Negating atan2 makes positive angles point right: a touch at (460, 270) gives
        // atan2(-100, 100) = -π/4, negated to +π/4, 45° to the right.
        flt_angle = -(float) Math.atan2(launcherX - x, y - launcherY);
        // Clamped in radians, the unit atan2 returns; a touch between y 160 and 170, below the
        // launcher, gives an angle past 90° and is held at the limit.
        flt_angle = MathUtils.clamp(flt_angle, -Config.max_angle, Config.max_angle);
        guideLineGroup.setVisible(true);
        for (int i = 0; i < guideLineGroup.getChildren().size; i++) {
            // Dot i sits 40·(i+1) px along the aim line: dot 0 at 40 px, dot 19 at 800 px.
            guideLineGroup.getChildren().get(i).setPosition(launcherX + MathUtils.sin(flt_angle) * 40 * (i + 1),
                    launcherY + MathUtils.cos(flt_angle) * 40 * (i + 1), Align.center);
        }
    }

    /** Fires the volley: one ball of the kind chosen in the ball shop every shootDeltaTime. */
    void shoot() {
        // 100 balls in 100-ball mode, otherwise Config.ballnum_max.
        ballsToShoot = is100Ball() ? 100 : Config.ballnum_max;
        ballsShot = ballsBack = 0;
        // Starting at the full interval makes the first ball leave on the next act.
        shootTime = shootDeltaTime;
        isShooting = true;
    }

    private boolean is100Ball() {
        // Equality with TRUE gives false when the user data was never set.
        return Boolean.TRUE.equals(game.getUserData(Config.is100Ball));
    }

    private void shootBall() {
        BrickBall ball = pool_balls.obtain();
        // The ball kind is read from the saved preference again for each shot.
        ball.setType(Settings.prefs.getInteger(Settings.USED_BALL));
        ball.setPosition(launcherX, launcherY, Align.center);
        // The body is null only for a ball the pool just made; a reused one is moved back in Box2D
        // units and woken.
        if (ball.body == null) {
            ball.createBody();
        } else {
            ball.body.setTransform(launcherX / BOX2D_RATE, launcherY / BOX2D_RATE, 0);
            ball.body.setActive(true);
        }
        // Speed 25 along the aim: angle 0 gives (0, 25), straight up, and π/4 gives about (17.7,
        // 17.7).
        ball.body.setLinearVelocity(MathUtils.sin(flt_angle) * shooting_speed,
                MathUtils.cos(flt_angle) * shooting_speed);
        ballsGroup.addActor(ball);
        flyingBalls.add(ball);
        ballsShot++;
    }

    @Override
    public void act() {
        // super.act runs the actors' actions, so rollbacks, debris and the sound gate go on while
        // stopped.
        super.act();
        if (isStop || isOver) return;
        // Each world step covers at most 1/30 s, so a 0.2 s stall moves the balls only 0.033 s.
        float delta = Math.min(Gdx.graphics.getDeltaTime(), 1 / 30f);
        world.step(delta, 6, 2);
        shootTime += delta;
        // At most one ball leaves per frame, however long the frame was.
        if (isShooting && ballsShot < ballsToShoot && shootTime >= shootDeltaTime) {
            shootTime = 0;
            shootBall();
        }
        // A ball past the launcher line rolls back to the launcher and returns to the pool.
        for (int i = flyingBalls.size - 1; i >= 0; i--) {
            // The list is walked from the end because removeIndex shifts later entries.
            final BrickBall ball = flyingBalls.get(i);
            // Body y is in Box2D units; multiplying by BOX2D_RATE gives pixels to compare with the
            // line.
            if (ball.body.getPosition().y * BOX2D_RATE > bottomHeight) continue;
            flyingBalls.removeIndex(i);
            ball.body.setLinearVelocity(0, 0);
            // Deactivated so the recalled ball meets nothing while its actor slides back.
            ball.body.setActive(false);
            ball.gotoEnd();
            // The actor slides to the launcher in 0.2 s and only then returns to the pool.
            ball.addAction(Actions.sequence(Actions.moveToAligned(launcherX, launcherY, Align.center, 0.2f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            ball.remove();
                            pool_balls.free(ball);
                        }
                    })));
            // Counted at recall, not when the slide ends, so the step can start while balls are
            // still sliding.
            ballsBack++;
        }
        // ballsBack can reach ballsToShoot only after every ball was shot, since only shot balls
        // come back.
        if (isShooting && ballsBack == ballsToShoot) {
            isShooting = false;
            oneStep();
        }
        // Checked every frame, so the level is won mid-volley as soon as no numbered block
        // remains, and a map with no numbered block is won on the first frame. win sets isOver, so
        // this fires once.
        if (isWon()) {
            win();
        }
    }

    /** After a volley: every block takes its step, then all move down one line. */
    void oneStep() {
        // Steps run over a copy, so a block's step may change blocks without breaking the loop.
        for (Block block : new Array<Block>(blocks)) {
            block.oneStepRun();
        }
        for (Block block : blocks) {
            block.row();
            if (!block.isVisible() && block.getY() < topHeight) block.setIsInMap(true);
        }
        // addLine runs after the move, so a new top row does not move on the step it appears.
        addLine();
        // Recoloured after the move and any new row, which may have raised maxNumber.
        refushColor();
        game.playSound(Res.sound.sound_tile);
        for (Block block : blocks) {
            // Lost when a numbered block's bottom goes under the launcher line; at 64 px a step, a
            // top-row block from 1143 does so on the 16th step (1143 − 16·64 = 119 < 160).
            if (block.int_number > 0 && block.getY() < bottomHeight) {
                lose();
                return;
            }
        }
    }

    /** A level brings no new line; the classic game does. */
    void addLine() {
    }

    boolean isWon() {
        for (Block block : blocks) {
            // Blocks numbered 0 or less do not hold off the win, and an empty list wins.
            if (block.int_number > 0) return false;
        }
        return true;
    }

    private void win() {
        isOver = true;
        setIsStop(true);
        // The rating is 3 minus the revives, never below 1: 0 revives give 3, 1 gives 2, and 2 or
        // more give 1.
        game.setUserData(Config.rate, Math.max(1, 3 - revives));
        game.showDialog(DialogNextLevel.class);
    }

    private void lose() {
        setIsStop(true);
        game.playSound(Res.sound.sound_dead);
        // The score is stored before either dialog opens.
        game.setUserData(Config.scoreClassic, game_score);
        if (is100Ball()) {
            isOver = true;
            game.showDialog(DialogGameOver100Ball.class);
        } else {
            // isOver stays false here, so removeLines can let play go on after a revive.
            game.showDialog(DialogContinue.class);
        }
    }

    @Override
    public int getGameType() {
        // 0 for a level; StageGameClassic returns 1.
        return 0;
    }

    @Override
    public Array<Block> getArray_Blocks() {
        return blocks;
    }

    @Override
    public void setIsStop(boolean isStop) {
        this.isStop = isStop;
    }

    /** Revive: the blocks of the lowest number lines go, and play goes on. */
    @Override
    public void removeLines(int number) {
        // Distinct block heights, sorted low to high, are the lines: number 2 removes every block
        // on the two lowest, and a number at least the line count removes all blocks.
        Array<Float> lines = new Array<Float>();
        for (Block block : blocks) {
            // With false, contains compares boxed floats by equals, so only blocks at exactly the
            // same y share a line.
            if (!lines.contains(block.getY(), false)) lines.add(block.getY());
        }
        lines.sort();
        // Loops over a copy because matching blocks are removed from blocks.
        for (Block block : new Array<Block>(blocks)) {
            if (lines.indexOf(block.getY(), false) < number) {
                block.remove();
                block.destroyBody();
                blocks.removeValue(block, true);
            }
        }
        // Each revive lowers the win rating; setIsStop(false) lets act run again.
        revives++;
        setIsStop(false);
    }

    @Override
    public float getLineHight() {
        return lineHeight;
    }

    /** Ten pieces fly from where the block was: squares, or triangles when isLeft is false. */
    @Override
    public void playBlockDebris(boolean isLeft, float x, float y) {
        // One drawable serves all ten pieces.
        TextureRegionDrawable piece = new TextureRegionDrawable(PopWindows.getRegion(isLeft ? "shape2" : "shape1"));
        for (int i = 0; i < 10; i++) {
            final ImageLight image = pool_debris.obtain();
            image.setDrawable(piece);
            // A pooled image may have held the other shape, so size, origin and scale are reset
            // every time.
            image.setSize(piece.getMinWidth(), piece.getMinHeight());
            image.setOrigin(Align.center);
            image.setScale(0.2f);
            blockGroup.addActor(image);
            // Each piece starts within 30 px of the point, drifts up to 40 px and shrinks to
            // nothing over 0.6 s, then goes back to the pool.
            image.setPosition(x + MathUtils.random(-30, 30), y + MathUtils.random(-30, 30), Align.center);
            image.addAction(Actions.sequence(Actions.parallel(
                    Actions.moveBy(MathUtils.random(-40, 40), MathUtils.random(-40, 40), 0.6f),
                    Actions.scaleTo(0, 0, 0.6f)), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            image.remove();
                            pool_debris.free(image);
                        }
                    })));
        }
    }

    /** The bomb explodes and every block in the cells around it is boomed. */
    @Override
    public void playBoomLight(float x, float y) {
        game.playSound(Res.sound.sound_boom);
        // The flash scales to 3 and fades over 0.4 s, then removes itself.
        Actor boom = game.getImage(Res.game.effecit_img_boom0).touchOff().origonCenter()
                .setPosition(x, y, Align.center).show(blockGroup);
        boom.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(3, 3, 0.4f), Actions.fadeOut(0.4f)),
                Actions.removeActor()));
        // Over a copy, since a boomed block may leave blocks.
        for (Block block : new Array<Block>(blocks)) {
            // Centres closer than 96 px on both axes: neighbours 64 px away count and blocks two
            // cells off at 128 px do not, so a 3x3 square of cells is hit.
            if (Math.abs(block.getX(Align.center) - x) < lineHeight * 1.5f
                    && Math.abs(block.getY(Align.center) - y) < lineHeight * 1.5f) {
                block.beBoomed();
            }
        }
    }

    @Override
    public Pool<ImageLight> getPool_BoomImageLight() {
        return pool_boomLight;
    }

    /** A ball hits a block: a sensor block is marked to leave, any other loses one. */
    @Override
    public void beginContact(Contact contact) {
        // Body user data tells what each fixture belongs to: a BrickBall, a Block or a wall's
        // number.
        Object a = contact.getFixtureA().getBody().getUserData();
        Object b = contact.getFixtureB().getBody().getUserData();
        Object other = a instanceof BrickBall ? b : a;
        BrickBall ball = (BrickBall) (a instanceof BrickBall ? a : b);
        if (other instanceof Block) {
            Block block = (Block) other;
            // A hit involving a sensor fixture only sets the block's flag and scores nothing.
            if (contact.getFixtureA().isSensor() || contact.getFixtureB().isSensor()) {
                block.isCollisioned = true;
            } else {
                block.beKill();
                // One point per hit, not per block destroyed.
                game_score++;
                gameScoreFont.setText("" + game_score);
                playBlockClicSound();
            }
        } else {
            // A ball moving almost level gets a downward speed of 5 to 8, so it comes back within
            // a few seconds instead of keeping the volley going between the walls.
            Vector2 vec = ball.body.getLinearVelocity();
            if (Math.abs(vec.y) < 5f) {
                ball.body.setLinearVelocity(vec.x, MathUtils.random(-5f, -8f));
            }
        }
    }

    /**
     * Gate for the hit sound, reopened by the delayed action.
     */
    private boolean isCanPlay = true;

    /** The hit sound plays at most once per 0.1 s. */
    private void playBlockClicSound() {
        if (isCanPlay) {
            game.playSound(Res.sound.sound_ball);
            isCanPlay = false;
            // The delay runs on gameGroup, whose actions go on while play is stopped.
            gameGroup.addAction(Actions.delay(0.1f, Actions.run(new Runnable() {
                @Override
                public void run() {
                    isCanPlay = true;
                }
            })));
        }
    }

    /**
     * Only the start of a contact matters; the other ContactListener calls do nothing.
     */
    @Override
    public void endContact(Contact contact) {
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
    }

    /**
     * The VStage hooks from here down do nothing in a level.
     */
    @Override
    public void changing(float progress, float speed) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void back() {
    }
}
