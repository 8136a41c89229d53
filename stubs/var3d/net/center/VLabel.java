/*
 * Replacement for the var3d framework's label, written from its callers in this project: a
 * scene2d Label in the game's font.
 */
package var3d.net.center;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class VLabel extends Label {

	public VLabel(CharSequence text, LabelStyle style) {
		super(text, style);
	}
}
