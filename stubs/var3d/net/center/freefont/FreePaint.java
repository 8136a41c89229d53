/*
 * Replacement for the var3d framework's font settings, written from its callers in this project:
 * the pixel size of a FreeBitmapFont.
 */
package var3d.net.center.freefont;

public class FreePaint {

	private final int textSize;

	public FreePaint(int textSize) {
		this.textSize = textSize;
	}

	public int getTextSize() {
		return textSize;
	}
}
