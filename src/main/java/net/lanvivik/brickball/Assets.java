/*
 * Holds shared audio and atlas handles as statics. The atlas and button sound load when the class
 * first initialises. The named sounds load only once initSound runs, so getSound returns null
 * before that, and for any name outside sound_name.
 */
package net.lanvivik.brickball;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.util.HashMap;

public class Assets{
	public static TextureAtlas menuAtlas = new TextureAtlas("image/game.txt");
	
	public static BitmapFont font;
	
	protected static Sound sound_btnDown = Gdx.audio.newSound(Gdx.files.internal("sound/sound_btnDown.mp3"));
	
	public static HashMap<String,Sound> allsounds = new HashMap<String,Sound>();
	
	public static final String[] sound_name  ={"sound_ball","sound_addball","sound_big",
		"sound_double","sound_fire","sound_ice","sound_addstar","sound_victory"
	};
	
	
	public static void initSound(){
		for (int j = 0; j < sound_name.length; j++) {
			// Each map key is the bare name, e.g. "sound_fire" maps to sound/sound_fire.mp3.
			allsounds.put(sound_name[j], Gdx.audio.newSound(Gdx.files.internal("sound/"+sound_name[j]+".mp3")));
		}
	}
	
	public static Sound getSound(String name){
		return allsounds.get(name);
	}
}
