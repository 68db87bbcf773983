/*
 * Declares an enum with no constants, so it has no values to use.
 */
package info.jalnoria.aries.enums;

public enum Controller {

	;
}
