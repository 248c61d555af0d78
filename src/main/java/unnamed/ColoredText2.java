/*
 * Holds a text string, an opaque ARGB color and a hint; clear() drops both strings but keeps the
 * color.
 */
package unnamed;

public class ColoredText2 {

	private String text;

	private int color;
	
	private String hint;

	public String getText() {
		return text;
	}

	// forces the alpha channel to fully opaque
	public void setColor(int color) {
		// For example, 0x00FF00 becomes 0xFF00FF00, and any alpha bits passed in are overwritten
		// by the OR with 0xFF.
		this.color = 0xFF << 24 | color;
	}
	public void setText(String text) {
		this.text = text;
	}
	public int getColor() {
		return color;
	}
	
	public void setHint(String hint) {
		this.hint = hint;
	}
	
	public void clear() {
		text = null;
		hint = null;
	}
}
