/*
 * A stage that only paints a white background when initialised; each other lifecycle hook,
 * including back, is empty, so it neither reacts to input nor changes over time.
 */
package net.lanvivik.brickball.stages;

import com.badlogic.gdx.graphics.Color;

import var3d.net.center.VGame;
import var3d.net.center.VStage;

public class StageLoad extends VStage {
    public StageLoad(VGame game) {
        super(game);
    }

    @Override
    public void init() {
        setBackground(Color.WHITE);
    }

    @Override
    public void reStart() {
      
    }

    @Override
    public void changing(float progress, float speed) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void back() {

    }
}
