package net.lanvivik.brickball.stages;

import com.badlogic.gdx.math.MathUtils;

import var3d.net.center.VGame;

/**
 * The classic game: no map, a new random row of plain blocks at the top on every step, the numbers
 * growing with the steps. It is never won.
 */
public class StageGameClassic extends StageGame {

    int steps;

    public StageGameClassic(VGame game) {
        super(game);
    }

    @Override
    public int getGameType() {
        return 1;
    }

    @Override
    void buildMap() {
        steps = 0;
        addLine();
    }

    @Override
    void addLine() {
        steps++;
        for (int column = 0; column < 11; column++) {
            if (MathUtils.randomBoolean()) {
                createBlock(1, MathUtils.random(steps, steps * 2), column, 0);
            }
        }
    }

    @Override
    boolean isWon() {
        return false;
    }
}
