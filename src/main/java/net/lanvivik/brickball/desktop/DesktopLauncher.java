package net.lanvivik.brickball.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import net.lanvivik.brickball.MyGame;

/**
 * Desktop start. Run it with the assets folder as working directory: the game's files and the
 * level editor's map folder both resolve there.
 */
public class DesktopLauncher {

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Brick Ball");
		// Half of the 720x1280 virtual screen.
		config.setWindowedMode(360, 640);
		new Lwjgl3Application(new MyGame(new DesktopListener()), config);
	}
}
