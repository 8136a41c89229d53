/*
 * Replacement for the var3d framework's game class, written from its callers in this project.
 * It runs one VStage at a time on a virtual screen, shows VDialogs over it, loads the resources a
 * resource class names, keeps user data and saved preferences, plays sounds and builds the UI
 * actors the stages and dialogs use.
 */
package var3d.net.center;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;

import var3d.net.center.freefont.FreeBitmapFont;
import var3d.net.center.freefont.FreePaint;

public abstract class VGame implements ApplicationListener {

	public VListener var3dListener;
	/** Saved data of the game, created when the application starts. */
	public Preferences save;
	/** Size of the virtual screen every stage uses. */
	public int WIDTH = 720, HEIGHT = 1280;

	private final AssetManager assets = new AssetManager();
	private final HashMap<String, Object> userData = new HashMap<>();
	private final HashMap<String, BitmapFont> fonts = new HashMap<>();
	private final HashMap<Class<?>, VStage> stages = new HashMap<>();
	private final HashMap<Class<?>, VDialog> dialogs = new HashMap<>();
	private int defaultFontSize = 25;
	private BitmapFont defaultFont;
	private Texture white;
	private VStage stage, stageLoad;
	private Class<?> stageLoadClass, pendingStage;

	public VGame(VListener listener) {
		var3dListener = listener;
	}

	/** Called once when the application has started. */
	public abstract void init();

	@Override
	public void create() {
		save = Gdx.app.getPreferences(getClass().getName());
		init();
	}

	@Override
	public void render() {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		boolean isLoaded = assets.update();
		if (pendingStage != null) {
			if (isLoaded) {
				Class<?> next = pendingStage;
				pendingStage = null;
				setStage(next);
			} else if (stage != null) {
				stage.changing(assets.getProgress(), Gdx.graphics.getDeltaTime());
			}
		}
		if (stage == null) return;
		stage.act();
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		if (stage != null) stage.resize(width, height);
	}

	@Override
	public void pause() {
		if (stage == null) return;
		stage.pause();
		for (VDialog dialog : dialogs.values())
			if (dialog.getStage() == stage) dialog.pause();
	}

	@Override
	public void resume() {
		if (stage == null) return;
		stage.resume();
		for (VDialog dialog : dialogs.values())
			if (dialog.getStage() == stage) dialog.resume();
	}

	@Override
	public void dispose() {
		if (stage != null) stage.hide();
		assets.dispose();
	}

	public void setSize(int width, int height) {
		WIDTH = width;
		HEIGHT = height;
	}

	public void setDefaultFontSize(int size) {
		defaultFontSize = size;
	}

	public void setFont(String name, BitmapFont font) {
		fonts.put(name, font);
	}

	BitmapFont getFont() {
		if (defaultFont == null) defaultFont = new FreeBitmapFont(this, new FreePaint(defaultFontSize));
		return defaultFont;
	}

	// ---------------------------------------------------------------- resources

	/** Queues every path that the nested classes of a resource class name. */
	public void setResources(Class<?> resources) {
		for (Class<?> folder : resources.getDeclaredClasses())
			loadFolder(null, folder);
	}

	/** Queues the paths a resource class names as the given type, or by their extension. */
	public void loadFolder(Class<?> type, Class<?> folder) {
		for (Field field : folder.getDeclaredFields()) {
			if (!Modifier.isStatic(field.getModifiers()) || field.getType() != String.class) continue;
			try {
				String path = (String) field.get(null);
				Class<?> fileType = type != null ? type : path.endsWith(".mp3") ? Sound.class : Texture.class;
				assets.load(path, fileType);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
	}

	private <T> T get(String path, Class<T> type) {
		if (!assets.isLoaded(path, type)) {
			assets.load(path, type);
			assets.finishLoadingAsset(path);
		}
		return assets.get(path, type);
	}

	public TextureRegion getTextureRegion(String path) {
		return new TextureRegion(get(path, Texture.class));
	}

	public Drawable getDrawable(String path) {
		return new TextureRegionDrawable(getTextureRegion(path));
	}

	public void setIsSound(boolean isSound) {
		save.putBoolean("isSound", isSound).flush();
	}

	public boolean isSound() {
		return save.getBoolean("isSound", true);
	}

	public void playSound(String path) {
		if (isSound()) get(path, Sound.class).play();
	}

	public void setUserData(String key, Object value) {
		userData.put(key, value);
	}

	public Object getUserData(String key) {
		return userData.get(key);
	}

	/** -1 or 1 at random. */
	public int RandomAB() {
		return MathUtils.randomBoolean() ? 1 : -1;
	}

	// ---------------------------------------------------------------- stages and dialogs

	/** The stage shown while queued resources are still loading. */
	public void setStageLoad(Class<?> stageClass) {
		stageLoadClass = stageClass;
	}

	public VStage getStage() {
		return stage;
	}

	/** Shows the one stage of this class: init() the first time, reStart() when shown again. */
	public void setStage(Class<?> stageClass) {
		setStage(stageClass, true);
	}

	/** With isKeep false a new stage of this class is built and shown. */
	public void setStage(Class<?> stageClass, boolean isKeep) {
		if (stageLoadClass != null && !assets.isFinished()) {
			if (stageLoad == null) stageLoad = newStage(stageLoadClass);
			pendingStage = stageClass;
			show(stageLoad, false);
			return;
		}
		VStage next = isKeep ? stages.get(stageClass) : null;
		boolean isNew = next == null;
		if (isNew) {
			next = newStage(stageClass);
			if (isKeep) stages.put(stageClass, next);
		}
		show(next, !isNew);
	}

	private VStage newStage(Class<?> stageClass) {
		try {
			VStage created = (VStage) stageClass.getConstructor(VGame.class).newInstance(this);
			created.isNew = true;
			return created;
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	private void show(VStage next, boolean isShown) {
		if (stage != null && stage != next) stage.hide();
		stage = next;
		Gdx.input.setInputProcessor(next);
		next.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		if (next.isNew) {
			next.isNew = false;
			next.init();
		} else if (isShown) {
			next.reStart();
		}
	}

	/** Shows the one dialog of this class over the current stage, above a layer that takes the touches. */
	public void showDialog(Class<? extends VDialog> dialogClass) {
		VDialog dialog = dialogs.get(dialogClass);
		boolean isNew = dialog == null;
		if (isNew) {
			try {
				dialog = dialogClass.getConstructor(VGame.class).newInstance(this);
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException(e);
			}
			dialogs.put(dialogClass, dialog);
			// The shade is touchable and lies under the dialog, so the screen below gets no touch.
			dialog.shade = getImage(WIDTH, HEIGHT, new Color(0, 0, 0, 0.5f)).getActor();
			dialog.init();
		}
		stage.addActor(dialog.shade);
		stage.addActor(dialog);
		dialog.setPosition(stage.getWidth() / 2, stage.getHeight() / 2, Align.center);
		if (isNew) dialog.start();
		dialog.show();
	}

	public void removeDialog(VDialog dialog) {
		dialog.remove();
		if (dialog.shade != null) dialog.shade.remove();
	}

	// ---------------------------------------------------------------- UI factories

	private Drawable white(Color color) {
		if (white == null) {
			Pixmap pixmap = new Pixmap(4, 4, Pixmap.Format.RGBA8888);
			pixmap.setColor(Color.WHITE);
			pixmap.fill();
			white = new Texture(pixmap);
			pixmap.dispose();
		}
		return new TextureRegionDrawable(new TextureRegion(white)).tint(color);
	}

	public UI getUI(Actor actor) {
		return new UI(this, actor);
	}

	public UI getImage(String path) {
		return getUI(new Image(getTextureRegion(path)));
	}

	/** A plain rectangle of this size and colour. */
	public UI getImage(float width, float height, Color color) {
		Image image = new Image(white(Color.WHITE));
		image.setSize(width, height);
		image.setColor(color);
		return getUI(image);
	}

	public UI getButton(String path) {
		return getUI(new Button(getDrawable(path)));
	}

	public UI getCheckBox(String on, String off) {
		CheckBox.CheckBoxStyle style = new CheckBox.CheckBoxStyle(getDrawable(off), getDrawable(on),
				getFont(), Color.WHITE);
		return getUI(new CheckBox("", style));
	}

	/** A button of this background colour with white text. */
	public UI getTextButton(String text, Color background) {
		return getTextButton(text, background, Color.WHITE);
	}

	public UI getTextButton(String text, Color background, Color fontColor) {
		TextButton.TextButtonStyle style = new TextButton.TextButtonStyle(white(background),
				white(background.cpy().lerp(Color.BLACK, 0.3f)), null, getFont());
		style.fontColor = fontColor;
		return getUI(new TextButton(text, style));
	}

	public UI getLabel(String text) {
		return getUI(new VLabel(text, new Label.LabelStyle(getFont(), Color.WHITE)));
	}

	public UI getTextField(String text) {
		TextField.TextFieldStyle style = new TextField.TextFieldStyle(getFont(), Color.BLACK,
				white(Color.BLACK), white(new Color(0.5f, 0.5f, 1, 0.5f)), white(Color.WHITE));
		return getUI(new VTextField(text, style));
	}

	public UI getGroup(float width, float height) {
		Group group = new Group();
		group.setSize(width, height);
		return getUI(group);
	}

	public UI getScrollPane(Actor actor, Color background) {
		ScrollPane.ScrollPaneStyle style = new ScrollPane.ScrollPaneStyle();
		style.background = white(background);
		return getUI(new ScrollPane(actor, style));
	}
}
