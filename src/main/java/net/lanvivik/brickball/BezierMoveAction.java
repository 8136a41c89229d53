package net.lanvivik.brickball;

import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

import java.util.ArrayList;
import java.util.List;

public class BezierMoveAction extends TemporalAction {
    private Bezier<Vector2> curve;
    private ArrayList<Vector2> points;

    private Vector2 pos = new Vector2();

    @Override
    protected void begin() {
        // The actor's position at start becomes the first control point, so the curve always
        // begins where the actor stands. It goes in front of a copy, so a restarted action does
        // not gain another start point.
        ArrayList<Vector2> all = new ArrayList<>(points);
        all.add(0, new Vector2(actor.getX(),actor.getY()));
        curve = new Bezier<Vector2>(all.toArray(new Vector2[all.size()]));
    }

    /**
     * Must be called before the action starts, or points is null in begin. The list is copied, so
     * the caller's list is not changed.
     */
    public BezierMoveAction setBezierPoints(List<Vector2> points) {
        this.points = new ArrayList<>(points);
        return this;
    }

    @Override
    protected void update(float percent) {
        curve.valueAt(pos, percent);
        actor.setPosition(pos.x, pos.y);
    }
}
