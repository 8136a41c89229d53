package net.lanvivik.brickball.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import net.lanvivik.brickball.GameScreen;
import net.lanvivik.brickball.ImageFont;
import net.lanvivik.brickball.PopWindows;

import var3d.net.center.VGame;
import var3d.net.center.VListener;
import var3d.net.center.VStage;

/**
 * The platform handler on the desktop. Sign-in, ads and the rewarded video are stand-ins: there is
 * no such service here.
 */
public class DesktopListener implements VListener {

	/** Stars a watched video pays in the upgrade shop. */
	public static final int VIDEO_STARS = 30;

	private VStage gameScreen;

	/** Stand-in for the sign-in service: always signed in, so the menu's modes open. */
	@Override
	public boolean isSignIn() {
		return true;
	}

	/** Stand-in for the ad service: logs and shows nothing. */
	@Override
	public void initAd() {
		Gdx.app.log("ad", "initAd");
	}

	/** Stand-in for the ad service: logs and shows nothing. */
	@Override
	public void showBanner() {
		Gdx.app.log("ad", "showBanner");
	}

	/** Stand-in for the web pages: logs which one was asked for. */
	@Override
	public void showPrivacy(int page) {
		Gdx.app.log("privacy", "page " + page);
	}

	@Override
	public boolean isOppo() {
		return false;
	}

	/** Stand-in for the store's rating page: logs the request. */
	@Override
	public void rate() {
		Gdx.app.log("rate", "rate");
	}

	@Override
	public void esc() {
		Gdx.app.exit();
	}

	/** Stand-in for the analytics service: logs the state and value. */
	@Override
	public void gamePause(int state, String value) {
		Gdx.app.log("gamePause", state + " " + value);
	}

	@Override
	public void setGameScreen(VStage stage) {
		gameScreen = stage;
	}

	/**
	 * Stand-in for the rewarded video: the reward is granted at once. With a container the game
	 * screen is revived and the container removed; with a star label the stars are paid and shown.
	 */
	@Override
	public void playVideoAd(Actor label, Group container) {
		if (container != null) {
			((GameScreen) gameScreen).revive();
			container.remove();
		} else {
			PopWindows.updateStars(VIDEO_STARS);
			((ImageFont) label).setText(PopWindows.getStars() + "");
		}
	}

	/** The desktop handler needs nothing of the game. */
	@Override
	public void setGame(VGame game) {
	}
}
