package info.jalnoria.aries.crouton;

public interface LifecycleCallback {

	/**
	 * invoked when the {@link Crouton} is displayed
	 */
	void onDisplayed();

	/**
	 * invoked just before {@link Crouton} is removed
	 */
	void onRemoved();
}
