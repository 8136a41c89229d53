package net.lanvivik.brickball.dialogs;

import net.lanvivik.brickball.Config;
import net.lanvivik.brickball.PopWindows;

import var3d.net.center.VDialog;
import var3d.net.center.VGame;

/**
 * The shop, page picked by Config.page: 0 the upgrade shop, 1 the ball shop. Both panels are
 * PopWindows' own; closing the panel closes this dialog too.
 */
public class DialogShop extends VDialog {

	public DialogShop(VGame game) {
		super(game);
	}

	@Override
	public void init() {
		setSize(game.WIDTH, game.HEIGHT);
	}

	@Override
	public void start() {
	}

	@Override
	public void show() {
		if ((Integer) game.getUserData(Config.page) == 0) {
			PopWindows.showUpgradeDialog(this);
		} else {
			PopWindows.showShopDialog(this);
		}
	}

	/**
	 * The panel's close button removes its container, the only child, which leaves nothing to
	 * show.
	 */
	@Override
	protected void childrenChanged() {
		if (!hasChildren())
			game.removeDialog(this);
	}

	@Override
	public void reStart() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}
}
