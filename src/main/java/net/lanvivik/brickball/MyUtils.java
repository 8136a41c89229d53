/*
 * Static helpers: the name form of playSound looks its Sound up in Assets and hands it to the
 * other form, which plays it only while the running VGame reports sound on.
 */
package net.lanvivik.brickball;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

import var3d.net.center.VGame;

public class MyUtils {

	/** Plays one of Assets.sound_name. */
	public static void playSound(String name) {
		playSound(Assets.getSound(name));
	}

	/** Silent while the menu's sound switch is off. */
	public static void playSound(Sound sound) {
		if (((VGame) Gdx.app.getApplicationListener()).isSound())
			sound.play();
	}

	public static void setScreenCenter(Group group) {
		// Align.center puts the group's centre, not its corner, on the screen's midpoint.
		group.setPosition(Settings.WIDTH / 2f, Settings.HEIGHT / 2f, Align.center);
	}
}
