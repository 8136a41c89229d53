/*
 * Drives the menu and the level select by tapping stage points on the root, which the stage's hit
 * test passes to whatever actor is drawn there. It then checks the result through the spied
 * listener, the saved settings and the mocked sounds.
 */
package net.lanvivik.brickball;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;

import net.lanvivik.brickball.dialogs.DialogShop;
import net.lanvivik.brickball.stages.StageLevel;
import net.lanvivik.brickball.stages.StageMenu;

import org.junit.jupiter.api.Test;

class MenuTest extends GameTest {

	@Test
	void theSoundSwitchSilencesEverySoundAndIsShownAgainNextTime() {
		tap(stage().getRoot(), 640, 1217);
		assertFalse(game.isSound());
		// The sounds are Mockito mocks, so earlier plays are forgotten here and never() below sees
		// only the one call.
		clearInvocations(Assets.getSound("sound_ball"));
		MyUtils.playSound("sound_ball");
		verify(Assets.getSound("sound_ball"), never()).play();

		// A relaunch keeps what was saved, so the unchecked box can only come from the stored
		// setting.
		launch();
		CheckBox sound = shown(CheckBox.class);
		assertFalse(sound.isChecked());
		tap(stage().getRoot(), 640, 1217);
		assertTrue(game.isSound());
		MyUtils.playSound("sound_ball");
		verify(Assets.getSound("sound_ball")).play();
	}

	@Test
	void theLinksGoToTheListenerAndTheBackKeyLeavesTheGame() {
		// Three links side by side reach the listener as showPrivacy 0, 1 and -1, in that order.
		tap(stage().getRoot(), 55, 1252);
		tap(stage().getRoot(), 152, 1252);
		tap(stage().getRoot(), 247, 1252);
		verify(listener).showPrivacy(0);
		verify(listener).showPrivacy(1);
		verify(listener).showPrivacy(-1);
		stage().keyDown(Input.Keys.ESCAPE);
		assertTrue(exited);
	}

	@Test
	void theLevelSelectOpensOnlyUnlockedLevelsTheShopAndTheMenu() {
		tap(stage().getRoot(), 360, 510);
		frames(1);
		assertInstanceOf(StageLevel.class, stage());
		// Level 2 is still locked on a first launch, so this tap leaves the level select open.
		tap(stage().getRoot(), 220, 190);
		assertInstanceOf(StageLevel.class, stage());

		tap(stage().getRoot(), 689, 1233);
		assertNotNull(shown(DialogShop.class));
		assertEquals(0, game.getUserData(Config.page));
		game.removeDialog(shown(DialogShop.class));

		tap(stage().getRoot(), 52, 1237);
		assertInstanceOf(StageMenu.class, stage());
	}
}
