/*
 * Replacement for the var3d framework's free-type font, written from its callers in this project.
 * A BitmapFont of the paint's size whose glyphs are drawn by FreeType from a font on this machine
 * as they are first needed, so the Chinese labels draw as well as the Latin ones.
 */
package var3d.net.center.freefont;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeBitmapFontData;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.utils.Array;

import var3d.net.center.VGame;

public class FreeBitmapFont extends BitmapFont {

	/** A CJK font file; the system property var3d.font names another. */
	public static final String FONT_FILE = System.getProperty("var3d.font",
			"/usr/share/fonts/truetype/wqy/wqy-microhei.ttc");

	private static FreeTypeFontGenerator generator;

	public FreeBitmapFont(VGame game, FreePaint paint) {
		this(generate(paint));
	}

	private FreeBitmapFont(FreeTypeBitmapFontData data) {
		super(data, data.regions, true);
	}

	private static FreeTypeBitmapFontData generate(FreePaint paint) {
		if (generator == null)
			generator = new FreeTypeFontGenerator(Gdx.files.absolute(FONT_FILE));
		FreeTypeFontParameter parameter = new FreeTypeFontParameter();
		parameter.size = paint.getTextSize();
		parameter.incremental = true;
		parameter.minFilter = parameter.magFilter = Texture.TextureFilter.Linear;
		parameter.packer = new PixmapPacker(1024, 1024, Pixmap.Format.RGBA8888, 2, false);
		FreeTypeBitmapFontData data = new FreeTypeBitmapFontData();
		data.regions = new Array<>();
		generator.generateData(parameter, data);
		parameter.packer.updateTextureRegions(data.regions, parameter.minFilter, parameter.magFilter, false);
		return data;
	}
}
