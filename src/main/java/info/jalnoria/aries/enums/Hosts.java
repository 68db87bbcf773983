/*
 * Maps each constant to a debug base URL and a release base URL; XF and HM differ only in debug.
 */
package info.jalnoria.aries.enums;

public enum Hosts {

	XF("https://api.alpha.example", "https://api.prod.example"),
	HM("https://api.beta.example", "https://api.prod.example")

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
