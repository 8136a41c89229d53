/*
 * Replacement for the var3d framework's platform handler interface, written from its callers in
 * this project. Each platform (desktop, phone) implements it and hands it to the game.
 */
package var3d.net.center;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

public interface VListener {

	boolean isSignIn();

	void initAd();

	void showBanner();

	/** page 0 user terms, 1 privacy policy, -1 feedback. */
	void showPrivacy(int page);

	boolean isOppo();

	void rate();

	/** The back key on the main menu. */
	void esc();

	void gamePause(int state, String value);

	/** The running game screen, the one a rewarded video revives. */
	void setGameScreen(VStage stage);

	/** Rewarded video: pays into label, or revives the game screen and removes container. */
	void playVideoAd(Actor label, Group container);

	void setGame(VGame game);
}
