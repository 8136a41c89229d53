package net.lanvivik.brickball;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;

public class Tool {

	private static final Color color = new Color();

	/**
	 * Reads a level file as the editor writes it: one "data=" section of block types, then one of
	 * numbers, cells split by commas and the last cell ending in a period. first() holds the types
	 * and peek() the numbers, index for index. A map of 0 rows has two empty sections.
	 */
	public static Array<Array<String>> loadMapToArray(String map) {
		Array<Array<String>> sections = new Array<Array<String>>();
		String[] parts = map.split("data=");
		// parts[0] is the text before the first header.
		for (int i = 1; i < parts.length; i++) {
			String cells = parts[i].replaceAll("\\s", "");
			if (cells.endsWith("."))
				cells = cells.substring(0, cells.length() - 1);
			sections.add(cells.isEmpty() ? new Array<String>() : new Array<String>(cells.split(",")));
		}
		return sections;
	}

	/**
	 * Hue in degrees, saturation and brightness 0..1 in hsb become r, g, b 0..1 in rgb.
	 */
	public static void hsb2rgb(Vector3 rgb, Vector3 hsb) {
		color.fromHsv(hsb.x, hsb.y, hsb.z);
		rgb.set(color.r, color.g, color.b);
	}
}
