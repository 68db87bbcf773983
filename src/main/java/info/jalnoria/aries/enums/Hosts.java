/*
 * Holds, for each constant, a pair of base URLs: one returned by getDebug and one by getRelease.
 */
package info.jalnoria.aries.enums;

public enum Hosts {

	XF("http://api.alpha.example", "http://api.prod.example"),
	HM("http://api.beta.example", "http://api.prod.example")

	;
	private String debug;
	private String release;

	Hosts(String debug, String release) {
		this.debug = debug;
		this.release = release;
	}


	public String getDebug() {
		return debug;
	}

	public String getRelease() {
		return release;
	}
}
