/*
 * Holds the screen size, the preference keys, the game mode and state codes, and the preferences
 * store those keys index. Every key is read and written through the shared prefs object. The
 * setters here flush immediately, so a change is saved as soon as it is made.
 */
package net.lanvivik.brickball;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;

public class Settings {
    /**
     * Virtual screen size; dialogs center on (360, 640), which is half of these values.
     */
    public static final int WIDTH = 720, HEIGHT = 1280;
    /**
     * Opened when the class loads, so Settings must not be touched before libGDX has set Gdx.app.
     */
    public static Preferences prefs = Gdx.app.getPreferences("bricks");
    public static final String Default_Chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890";

    public static final String BEST_SCORE = "best_score";
    public static final String LAST_LOGIN_TIME = "last_login_time";
    public static final String SOUND_ON = "sound_on";
    public static final String MUSIC_ON = "music_on";
    public static final String LEFT_COUNT = "left_count";
    public static final String COMMENT = "comment";
    public static final String SHARED = "share";
    public static final String STARS = "stars";
    public static final String USED_BALL = "used_ball";

    public static final String BLOADSPEED = "load_speed";
    public static final String BSPEED = "bspeed";
    public static final String BPOWER = "bpower";
    public static final String NUMBER = "number";
    public static final String SPEED = "speed";
    public static final String POWER = "power";
    public static final String LAST_REWARD_NUM = "LAST_REWARD_NUM";

    public static final String CONTINUE_LOGIN_DAYS = "CONTINUE_LOGIN_DAYS";
    public static final String HAS_BUY = "has_buy";
    public static final String REMOVE_AD = "remove_ad";
    public static final String FIRST_LOGIN = "first_login";
    public static Color bgColor = Color.valueOf("#F080BA");
    /**
     * Mode ids compared against gameScreen.mode; the finish dialog picks its title and best-score
     * key from them.
     */
    public static final int TANK = 0, BATTLE = 1;
    public static boolean getMusic() {
        // Music and sound both default to on when their key has never been written.
        return Settings.prefs.getBoolean(MUSIC_ON, true);
    }

    public static void setMusic(boolean sound) {
        Settings.prefs.putBoolean(MUSIC_ON, sound).flush();
    }

    public static boolean getSound() {
        return Settings.prefs.getBoolean(SOUND_ON, true);
    }

    public static void setSound(boolean sound) {
        Settings.prefs.putBoolean(SOUND_ON, sound).flush();
    }

    public static final int GAME1 = 0;
    public static final int GAME2 = 1;
    public static final int GAME_PAUSE = 1;
    /**
     * GAME_PASS is the value the finish dialog passes to the handler's gamePause.
     */
    public static final int GAME_PASS = 2;
    public static final int GAME_FAIL = 4;

    public static final int max_level = 80;
    public static final int hpNeedTimes = 900;

    static boolean DEBUG = false;
}
