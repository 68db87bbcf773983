/*
 * Event carrying one boxed Boolean flag; the flag can hold null, so unboxing it needs a check.
 */
package info.jalnoria.aries.event;

public class CircleOfNeighborsTouchEvent {

	public Boolean isHide;

	public CircleOfNeighborsTouchEvent(Boolean ishide) {
		this.isHide = ishide;
	}

	public Boolean getIsHide() {
		return isHide;
	}

	public void setIsHide(Boolean hide) {
		isHide = hide;
	}
}
