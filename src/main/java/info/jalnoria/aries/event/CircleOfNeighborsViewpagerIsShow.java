/*
 * Event wrapping a single boolean, set by the constructor or the setter and read through
 * isGlideDirection.
 */
package info.jalnoria.aries.event;

public class CircleOfNeighborsViewpagerIsShow {
	public boolean GlideDirection;

	public CircleOfNeighborsViewpagerIsShow(boolean b) {
		GlideDirection = b;

	}

	public boolean isGlideDirection() {
		return GlideDirection;
	}

	public void setGlideDirection(boolean glideDirection) {
		GlideDirection = glideDirection;
	}
}
