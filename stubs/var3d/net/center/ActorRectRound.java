/*
 * Replacement for the var3d framework's rounded rectangle, written from its callers in this
 * project: a rectangle with rounded corners in the actor's colour, outlined in the out colour.
 */
package var3d.net.center;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ActorRectRound extends Actor {

	private static final float RADIUS = 20, LINE = 3;
	private final Color outColor = new Color(Color.WHITE);
	private ShapeRenderer shapes;

	public ActorRectRound(float width, float height) {
		setSize(width, height);
	}

	public void setOutColor(Color color) {
		outColor.set(color);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (shapes == null) shapes = new ShapeRenderer();
		batch.end();
		shapes.setProjectionMatrix(batch.getProjectionMatrix());
		shapes.setTransformMatrix(batch.getTransformMatrix());
		shapes.begin(ShapeRenderer.ShapeType.Filled);
		shapes.setColor(outColor);
		roundRect(getX(), getY(), getWidth(), getHeight(), RADIUS);
		shapes.setColor(getColor());
		roundRect(getX() + LINE, getY() + LINE, getWidth() - 2 * LINE, getHeight() - 2 * LINE, RADIUS - LINE);
		shapes.end();
		batch.begin();
	}

	private void roundRect(float x, float y, float width, float height, float radius) {
		shapes.rect(x + radius, y, width - 2 * radius, height);
		shapes.rect(x, y + radius, width, height - 2 * radius);
		shapes.circle(x + radius, y + radius, radius);
		shapes.circle(x + width - radius, y + radius, radius);
		shapes.circle(x + radius, y + height - radius, radius);
		shapes.circle(x + width - radius, y + height - radius, radius);
	}
}
