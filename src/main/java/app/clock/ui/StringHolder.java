/*
 * Mutable holder for one String reference, shared by whoever has the object.
 */
package app.clock.ui;

public class StringHolder {
	public String value;
}
