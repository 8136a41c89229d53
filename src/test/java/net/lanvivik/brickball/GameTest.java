package net.lanvivik.brickball;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.nio.IntBuffer;

import net.lanvivik.brickball.desktop.DesktopListener;
import net.lanvivik.brickball.stages.StageMenu;

import org.junit.jupiter.api.BeforeEach;

/**
 * Starts the game as the desktop does, on the headless backend with a mocked GL, and drives it
 * frame by frame at 60 frames a second.
 */
public abstract class GameTest {

	static HeadlessApplication app;
	protected static MyGame game;
	protected DesktopListener listener;
	protected static boolean exited;

	static {
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		// No loop of its own: the tests call render.
		config.updatesPerSecond = -1;
		config.preferencesDirectory = ".prefs-brickball-test/";
		app = new HeadlessApplication(new ApplicationAdapter() {
		}, config) {
			@Override
			public ApplicationListener getApplicationListener() {
				return game;
			}

			/** The game runs as on the desktop, where the level select offers the editor. */
			@Override
			public ApplicationType getType() {
				return ApplicationType.Desktop;
			}

			@Override
			public void exit() {
				exited = true;
			}
		};
		// Sounds that record their plays.
		Audio audio = mock(Audio.class);
		when(audio.newSound(any())).thenAnswer(call -> mock(Sound.class));
		Gdx.audio = audio;
		GL20 gl = mock(GL20.class);
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		doAnswer(call -> ((IntBuffer) call.getArgument(2)).put(0, 1)).when(gl)
				.glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
		doAnswer(call -> ((IntBuffer) call.getArgument(2)).put(0, 1)).when(gl)
				.glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
		Gdx.gl = Gdx.gl20 = gl;
		Graphics graphics = mock(Graphics.class);
		when(graphics.getDeltaTime()).thenReturn(1 / 60f);
		when(graphics.getWidth()).thenReturn(360);
		when(graphics.getHeight()).thenReturn(640);
		Gdx.graphics = graphics;
	}

	/** A first launch: nothing saved, the game created and showing the menu. */
	@BeforeEach
	void startGame() {
		Settings.prefs.clear();
		Settings.prefs.flush();
		Gdx.app.getPreferences(MyGame.class.getName()).clear();
		launch();
	}

	/** The game started again, with what it saved. */
	protected void launch() {
		exited = false;
		listener = spy(new DesktopListener());
		game = new MyGame(listener);
		game.create();
		// The sounds load on the asset manager's own thread meanwhile.
		long end = System.currentTimeMillis() + 10000;
		while (!(game.getStage() instanceof StageMenu) && System.currentTimeMillis() < end)
			frames(1);
	}

	protected static void frames(int count) {
		for (int i = 0; i < count; i++) {
			app.executeRunnables();
			game.render();
		}
	}

	protected static Stage stage() {
		return game.getStage();
	}

	/** A tap on the actor's centre, through the stage's own hit test. */
	protected static void click(Actor actor) {
		tap(actor, actor.getWidth() / 2, actor.getHeight() / 2);
	}

	/** A tap at a point of the actor, in its own coordinates. */
	protected static void tap(Actor actor, float x, float y) {
		Vector2 at = screen(actor.localToStageCoordinates(new Vector2(x, y)));
		stage().touchDown((int) at.x, (int) at.y, 0, 0);
		stage().touchUp((int) at.x, (int) at.y, 0, 0);
	}

	/** The actor of this class on the stage, if one is shown. */
	protected static <T> T shown(Class<T> type) {
		for (Actor actor : stage().getActors())
			if (type.isInstance(actor)) return type.cast(actor);
		return null;
	}

	/** A touch at a stage point, dragged to another and let go. */
	protected static void drag(float fromX, float fromY, float toX, float toY) {
		Vector2 from = screen(new Vector2(fromX, fromY));
		Vector2 to = screen(new Vector2(toX, toY));
		stage().touchDown((int) from.x, (int) from.y, 0, 0);
		stage().touchDragged((int) to.x, (int) to.y, 0);
		stage().touchUp((int) to.x, (int) to.y, 0, 0);
	}

	/** Each point, in the image's own coordinates, is drawn on a corner of the body's outline. */
	protected static void assertOutlineCorners(Body body, Actor image, float... xy) {
		PolygonShape shape = (PolygonShape) body.getFixtureList().first().getShape();
		Vector2 corner = new Vector2();
		for (int i = 0; i < xy.length; i += 2) {
			Vector2 drawn = image.localToStageCoordinates(new Vector2(xy[i], xy[i + 1]));
			float nearest = Float.MAX_VALUE;
			for (int v = 0; v < shape.getVertexCount(); v++) {
				shape.getVertex(v, corner);
				nearest = Math.min(nearest, body.getWorldPoint(corner).scl(32).dst(drawn));
			}
			assertEquals(0, nearest, 0.5f, "corner " + xy[i] + "," + xy[i + 1]);
		}
	}

	private static Vector2 screen(Vector2 stagePoint) {
		return stage().stageToScreenCoordinates(stagePoint);
	}
}
