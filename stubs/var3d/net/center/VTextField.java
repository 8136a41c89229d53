/*
 * Replacement for the var3d framework's text field, written from its callers in this project: a
 * scene2d TextField in the game's font.
 */
package var3d.net.center;

import com.badlogic.gdx.scenes.scene2d.ui.TextField;

public class VTextField extends TextField {

	public VTextField(String text, TextFieldStyle style) {
		super(text, style);
	}
}
