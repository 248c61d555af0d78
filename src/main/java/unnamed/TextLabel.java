/*
 * A text label that lays out its text in one of two ways. Plain text becomes wrapped lines; text
 * holding lineBreakChar, or a label set with setMultiline(true), becomes parsed RichTextLine
 * elements that respond to touch. Each setter that changes the text, font, spacing or line mode
 * runs layout(), which sizes the box and picks one of three modes: static, vertical scroll
 * (scrolling) or one-line marquee (overflowScroll). update() advances scrollOffset, which the draw
 * methods subtract from their start position. checkTouch() sends element presses and clicks to the
 * ClickListener with the element's index.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Vector;

public class TextLabel
		extends FillBackgroundScreen {
	private int elemWidth;
	private int elemHeight;
	/**
	 * Passed back as the first argument of onPress and onClick.
	 */
	private int listenerId;
	private String text = null;
	/**
	 * Holds the wrapped lines of the plain layout. Drawing that layout and getMaxLineWidth both
	 * read it, so a plain layout must run first.
	 */
	private Vector lines;
	private TextFont font = GuideColors.font16;
	private int textColor = -1;
	private int highlightColor = -65536;
	private int shadowColor = -16777216;
	private int lineSpacing = 0;
	private int alignFlags = Graphics.TOP | Graphics.LEFT;
	/**
	 * When true, the box keeps its height and text taller than it scrolls. When false, layout sets
	 * the height to fit the text.
	 */
	private boolean fixedWidth = false;
	/**
	 * When true, the text wraps at the current width. When false, the text is measured as one line
	 * and the width is fitted to it.
	 */
	private boolean autoWidth = true;
	/**
	 * One-line marquee mode. Every place that sets this or scrolling sets the other one false, so
	 * at most one of the two is on.
	 */
	private boolean overflowScroll = false;
	private boolean scrolling = false;
	private int scrollStep = 3;
	/**
	 * -1 scrolls without end, and other values limit the number of passes (traced in
	 * updateScroll).
	 */
	private int scrollRepeat = -1;
	private int scrollOffset = 0;
	private int scrollCycles = 0;
	/**
	 * The text's full one-line width. It is set only when the marquee mode is chosen and marks
	 * where the marquee wraps.
	 */
	private int singleLineWidth;
	/**
	 * Height of the laid-out text. alignY uses it as the text height and the vertical wrap check
	 * uses it as its limit.
	 */
	private int contentWidth;
	/**
	 * drawLines draws 0 as plain, 1 as outlined and 2 as shadowed text. setColor picks 0 and
	 * setColors picks 1.
	 */
	private byte drawMode = 0;
	private char lineBreakChar = '\r';
	private boolean multiLine = false;
	private RichTextLine[] elements;
	private ClickListener listener6;

	/**
	 * No width is given and autoWidth is false, so layout fits both the width and the height to
	 * the text.
	 */
	public TextLabel(int x, int y) {
		this.baseX = x;
		this.baseY = y;
		this.autoWidth = false;
		this.scrolling = false;
		this.overflowScroll = false;
	}

	/**
	 * Text wraps at the given width and the height follows the number of lines.
	 */
	public TextLabel(int x, int y, int width) {
		this.baseX = x;
		this.baseY = y;
		this.width = width;
		this.fixedWidth = false;
		this.scrolling = false;
		this.overflowScroll = false;
	}

	/**
	 * A fixed box: text taller than it scrolls vertically, and a box under two line steps tall
	 * shows one line as a marquee.
	 */
	public TextLabel(int x, int y, int width, int height) {
		this.baseX = x;
		this.baseY = y;
		this.width = width;
		this.height = height;
		this.fixedWidth = true;
		this.scrolling = false;
		this.overflowScroll = false;
	}

	/**
	 * Removes every lineBreakChar and sets multiLine when one is found. Only setMultiline sets
	 * multiLine back to false, so it stays set for every later layout until then.
	 */
	private String stripBreaks(String value) {
		if (value == null) {
			return null;
		}
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == this.lineBreakChar) {
				this.multiLine = true;
			} else {
				buffer.append(c);
			}
		}
		return buffer.toString();
	}

	private void drawLines(Canvas canvas, Paint paint) {
		if (this.text == null) {
			return;
		}
		// Marquee mode alone goes to drawOverflow and vertical mode alone goes to drawVertical.
		// Any other pair of flags draws statically.
		if ((!this.overflowScroll) || (this.scrolling)) {
			if ((!this.scrolling) || (this.overflowScroll)) {
				switch (this.drawMode) {
					case 0: {
						int count = this.lines.size();
						for (int i = 0; i < count; i++) {
							String str = (String) this.lines.elementAt(i);
							GameUtils.drawText(canvas, this.font, str, this.textColor, alignX(this.font.stringWidth(str)), alignY(this.contentWidth) + (this.font.getLineHeight() + this.lineSpacing) * i, this.alignFlags);
						}
						break;
					}
					case 1: {
						int count = this.lines.size();
						for (int i = 0; i < count; i++) {
							String str = (String) this.lines.elementAt(i);
							GameUtils.drawOutlinedText(canvas, this.font, str, alignX(this.font.stringWidth(str)), alignY(this.contentWidth) + (this.font.getLineHeight() + this.lineSpacing) * i, this.textColor, this.highlightColor, this.alignFlags);
						}
						break;
					}
					case 2: {
						int count = this.lines.size();
						for (int i = 0; i < count; i++) {
							String str = (String) this.lines.elementAt(i);
							GameUtils.drawShadowText(canvas, this.font, str, alignX(this.font.stringWidth(str)), alignY(this.contentWidth) + (this.font.getLineHeight() + this.lineSpacing) * i, this.textColor, this.highlightColor, this.shadowColor, this.alignFlags);
						}
						break;
					}
				}
				return;
			}
			drawVertical(canvas, paint);
			return;
		}
		drawOverflow(canvas, paint);
	}

	private void drawOverflow(Canvas canvas, Paint paint) {
		// Draws nothing unless the text is wider than the box. The text starts at the anchor plus
		// the box width minus scrollOffset. With width 200, it starts 200 pixels right of the
		// anchor and moves left by scrollStep on each update.
		if (this.singleLineWidth > getWidth()) {
			GameUtils.drawText(canvas, this.font, this.text, this.textColor, alignX(this.font.stringWidth(this.text)) + getWidth() - this.scrollOffset, alignY(this.contentWidth), this.alignFlags);
		}
	}

	private void drawVertical(Canvas canvas, Paint paint) {
		// Same as the static layout but shifted down by the box height minus scrollOffset, so the
		// lines rise from the bottom edge.
		int i = this.lines.size();
		for (int j = 0; j < i; j++) {
			String str = (String) this.lines.elementAt(j);
			GameUtils.drawText(canvas, this.font, str, this.textColor, alignX(this.font.stringWidth(str)), alignY(this.contentWidth) + getHeight() - this.scrollOffset + (this.font.getLineHeight() + this.lineSpacing) * j, this.alignFlags);
		}
	}

	// Horizontal anchor: 1 centre, 4 left, 8 right
	private int alignX(int textWidth) {
		// Flags are tested in the order centre, left, right. With none set, the result stays 0.
		int i = 0;
		if ((this.alignFlags & Graphics.HCENTER) > 0) {
			i = getScreenX() + (getWidth() >> 1);
		} else if ((this.alignFlags & Graphics.LEFT) > 0) {
			i = getScreenX();
		} else if ((this.alignFlags & Graphics.RIGHT) > 0) {
			i = getScreenX() + getWidth();
		}
		return i;
	}

	// Vertical anchor: 2 centre, 0x10 top, 0x20 bottom
	private int alignY(int textHeight) {
		int i = 0;
		if ((this.alignFlags & Graphics.VCENTER) > 0) {
			// The shift binds more loosely than + and -, so the whole sum is halved. Height 100,
			// text height 60 and line height 20 give top + 30.
			i = getScreenY() + (getHeight() - textHeight + this.font.getLineHeight() >> 1);
		} else if ((this.alignFlags & Graphics.TOP) > 0) {
			i = getScreenY();
		} else if ((this.alignFlags & Graphics.BOTTOM) > 0) {
			i = getScreenY() + getHeight() - textHeight + this.font.getLineHeight();
		}
		return i;
	}

	private void layout() {
		// Null text leaves the previous layout and sizes as they were.
		if ((this.text != null) || ("".equals(this.text))) {
			// Must run before the multiLine test, because it is what sets multiLine when the text
			// holds a break.
			String str = stripBreaks(this.text);
			if (this.multiLine) {
				if (!this.autoWidth) {
					setWidth(this.font.stringWidth(str));
					if (!this.fixedWidth) {
						setHeight(this.font.getLineHeight());
					}
				}
				// Parses this.text, which still holds the break characters. str is used only for
				// measuring.
				this.elements = RichTextLine.parse(this.text, this.font, getWidth(), this.lineSpacing, this);
				this.elemWidth = RichTextLine.maxWidth(this.elements);
				this.elemHeight = RichTextLine.maxHeight(this.elements);
				this.contentWidth = this.elemHeight;
				if (!this.fixedWidth) {
					setHeight(this.elemHeight);
					this.scrolling = false;
					this.overflowScroll = false;
				} else if (getHeight() >= this.font.getLineHeight() + this.lineSpacing << 1) {
					if (this.elemHeight > getHeight()) {
						this.scrolling = true;
						this.overflowScroll = false;
					} else {
						this.scrolling = false;
						this.overflowScroll = false;
					}
				} else {
					// A box below that threshold gets at least one line step of height. It becomes
					// a marquee when the text is wider than the box.
					if (getHeight() < this.font.getLineHeight() + this.lineSpacing) {
						setHeight(this.font.getLineHeight() + this.lineSpacing);
					}
					if (this.font.stringWidth(str) > getWidth()) {
						this.scrolling = false;
						this.overflowScroll = true;
						this.singleLineWidth = this.font.stringWidth(str);
					} else {
						this.scrolling = false;
						this.overflowScroll = false;
					}
				}
			} else {
				this.text = str;
				// Without autoWidth, the wrap width is the whole text's width plus 1. The text
				// therefore stays on one line, and the width is then set to that line.
				int i = !this.autoWidth ? this.font.stringWidth(str) + 1 : getWidth();
				this.lines = GameUtils.wrapText(str, this.font, i);
				if (!this.autoWidth) {
					setWidth(getMaxLineWidth());
				}
				int j = this.lines.size();
				int k = this.font.getLineHeight() * j;
				// j lines of height h with spacing s take j*h + (j-1)*s, so three lines at 20 and
				// 4 give 68.
				this.contentWidth = (k + this.lineSpacing * (j - 1));
				if (this.fixedWidth) {
					if (getHeight() >= this.font.getLineHeight() + this.lineSpacing << 1) {
						if (this.contentWidth > getHeight()) {
							this.scrolling = true;
							this.overflowScroll = false;
						} else {
							this.scrolling = false;
							this.overflowScroll = false;
						}
					} else {
						// A box under two line steps shows one line. The text height becomes one
						// line step, and the box is raised to that step if it is not taller.
						this.contentWidth = (this.font.getLineHeight() + this.lineSpacing);
						if (getHeight() <= this.font.getLineHeight() + this.lineSpacing) {
							this.contentWidth = (this.font.getLineHeight() + this.lineSpacing);
							setHeight(this.font.getLineHeight() + this.lineSpacing);
						}
						if (this.font.stringWidth(this.text) > getWidth()) {
							this.scrolling = false;
							this.overflowScroll = true;
							this.singleLineWidth = this.font.stringWidth(this.text);
						} else {
							this.scrolling = false;
							this.overflowScroll = false;
						}
					}
				} else {
					setHeight(this.contentWidth);
					this.scrolling = false;
					this.overflowScroll = false;
				}
			}
		}
	}

	/**
	 * The offset moves only while the text scrolls, as a marquee or vertically.
	 */
	private boolean shouldUpdateScroll() {
		return this.overflowScroll || this.scrolling;
	}

	/**
	 * -1 restores endless repetition.
	 */
	private void resetScroll() {
		this.scrollCycles = 0;
		this.scrollOffset = 0;
		this.scrollRepeat = -1;
	}

	private void updateScroll() {
		// The marquee wraps once the offset passes the box width plus the text width, when the
		// text's right end has left the box. With widths 200 and 300, it wraps above 500.
		if ((this.overflowScroll) && (!this.scrolling)) {
			if (this.scrollOffset - this.singleLineWidth > getWidth()) {
				this.scrollOffset = 0;
				this.scrollCycles += 1;
			}
		} else if ((!this.overflowScroll) && (this.scrolling)) {
			// Vertical mode wraps once the offset passes the box height plus the text height, when
			// the last line has risen above the top.
			if (this.scrollOffset - getHeight() > this.contentWidth) {
				this.scrollOffset = 0;
				this.scrollCycles += 1;
			}
		}
		// A repeat of 1 steps while cycles ≤ 1, so it makes two passes. Any other n steps while
		// cycles < n, giving n passes, and 0 or a negative value other than -1 never moves. When
		// scrolling stops, the offset rests at 0.
		switch (this.scrollRepeat) {
			case -1: {
				this.scrollOffset += this.scrollStep;
				break;
			}
			case 1: {
				if (this.scrollCycles <= this.scrollRepeat) {
					this.scrollOffset += this.scrollStep;
				}
				break;
			}
			default: {
				if (this.scrollCycles < this.scrollRepeat) {
					this.scrollOffset += this.scrollStep;
				}
				break;
			}
		}
	}

	/**
	 * Places the rich block by its widest line. A box 300 wide with a 120-wide block, centred,
	 * gives left + 90.
	 */
	private int centerX() {
		int i = 0;
		if ((this.alignFlags & Graphics.HCENTER) > 0) {
			i = getScreenX() + (getWidth() >> 1) - (this.elemWidth >> 1);
		} else if ((this.alignFlags & Graphics.LEFT) > 0) {
			i = getScreenX();
		} else if ((this.alignFlags & Graphics.RIGHT) > 0) {
			i = getScreenX() + getWidth() - this.elemWidth;
		}
		return i;
	}

	/**
	 * Same as centerX, but for height, using the block's total height.
	 */
	private int centerY() {
		int i = 0;
		if ((this.alignFlags & Graphics.VCENTER) > 0) {
			i = getScreenY() + (getHeight() >> 1) - (this.elemHeight >> 1);
		} else if ((this.alignFlags & Graphics.TOP) > 0) {
			i = getScreenY();
		} else if ((this.alignFlags & Graphics.BOTTOM) > 0) {
			i = getScreenY() + getHeight() - this.elemHeight;
		}
		return i;
	}

	public void setColor(int color) {
		this.textColor = color;
		this.drawMode = 0;
	}

	public void setColors(int color, int highlight) {
		this.textColor = color;
		this.highlightColor = highlight;
		this.drawMode = 1;
	}

	/**
	 * Does nothing outside a multi-line layout, and an out-of-range index is logged and ignored.
	 * Otherwise it sets the element's two colours.
	 */
	public void setElementBounds(int index, int first, int second) {
		if (this.elements == null) {
			return;
		}
		if ((index < 0) || (index >= this.elements.length)) {
			Logger.log("点击文本<<" + index + ">>越界！");
			return;
		}
		this.elements[index].setColors(first, second);
	}

	public void setListener(int id, ClickListener listener) {
		this.listenerId = id;
		this.listener6 = listener;
	}

	@Override
	public void drawWithPaint(Canvas canvas, Paint paint) {
		super.drawWithPaint(canvas, paint);
		// An inactive or off-screen label draws only what super draws.
		if ((!this.active) || (!this.inView)) {
			return;
		}
		if (this.multiLine) {
			int i = centerX();
			int j = centerY();
			// The parser wraps at the box's width, so only the vertical scroll applies here.
			if (this.scrolling) {
				// Shifts the block the way drawVertical does: it starts one box height below and
				// rises as scrollOffset grows.
				j += getHeight() - this.scrollOffset;
			}
			RichTextLine.offsetAll(this.elements, i, j);
			if (this.elements != null) {
				for (int k = 0; k < this.elements.length; k++) {
					this.elements[k].draw(canvas);
				}
			}
		} else {
			drawLines(canvas, paint);
		}
		// These run after the text, so whatever they paint lies over it.
		drawContent(canvas, paint);
		drawBackground(canvas, paint);
	}

	public void setFont(TextFont font) {
		this.font = font;
		layout();
	}

	/**
	 * Null keeps the old sizes, and drawLines then returns at once because text is null.
	 */
	public void setText(String text) {
		this.text = text;
		layout();
	}

	/**
	 * Underlines the text of the label's current font, for a label that carries an action. The
	 * font must be the label's own (RichTextBuilder gives each label a new one), as its paint is
	 * changed. false leaves the font as it is.
	 */
	public void setUnderlined(boolean underlined) {
		if (underlined && this.font != null) {
			this.font.getPaint().setUnderlineText(true);
		}
	}

	/**
	 * Lays the text out on one line (false) or wrapped (true); a line break in the text sets it
	 * again at the next layout.
	 */
	public void setMultiline(boolean multiLine) {
		this.multiLine = multiLine;
		layout();
	}

	public void setTextAndFont(String text, TextFont font) {
		this.text = text;
		this.font = font;
		layout();
	}

	public void setTextFontSpacing(String text, TextFont font, int spacing) {
		this.text = text;
		this.font = font;
		this.lineSpacing = spacing;
		layout();
	}

	public void setLineSpacing(int spacing) {
		this.lineSpacing = spacing;
		layout();
	}

	public boolean isMultiline() {
		return this.multiLine;
	}

	/**
	 * The scroll step runs before super.update. In multi-line mode, each element's state is
	 * cleared on every update.
	 */
	@Override
	public void update() {
		if (shouldUpdateScroll()) {
			updateScroll();
		}
		if ((isMultiline()) && (this.elements != null)) {
			for (int i = 0; i < this.elements.length; i++) {
				if (this.elements[i] != null) {
					this.elements[i].resetState();
				}
			}
		}
		super.update();
	}

	/**
	 * Read on the next update. scrollCycles is not cleared, so cycles already run count toward the
	 * new limit.
	 */
	public void setScrollRepeat(int repeat) {
		this.scrollRepeat = repeat;
	}

	public void setElementFlag(int index, int value) {
		if (this.elements == null) {
			return;
		}
		if ((index < 0) || (index >= this.elements.length)) {
			Logger.log("点击文本<<" + index + ">>越界！");
			return;
		}
		this.elements[index].setColor(value);
	}

	public void setElementStyle(int index, int color, int altColor) {
		setElementFlag(index, color);
		setElementValue(index, altColor);
	}

	public String getText() {
		return this.text;
	}

	public void setElementValue(int index, int value) {
		if (this.elements == null) {
			return;
		}
		if ((index < 0) || (index >= this.elements.length)) {
			Logger.log("点击文本<<" + index + ">>越界！");
			return;
		}
		this.elements[index].setAltColor(value);
	}

	/**
	 * Width in pixels of the widest wrapped line, or 0 in multi-line mode.
	 */
	public int getMaxLineWidth() {
		int i = 0;
		if (!this.multiLine) {
			int j = this.lines.size();
			for (int k = 0; k < j; k++) {
				String str = (String) this.lines.elementAt(k);
				if (this.font.stringWidth(str) > i) {
					i = this.font.stringWidth(str);
				}
			}
			return i;
		}
		return i;
	}

	/**
	 * Delegates to setElementFlag, so it sets the element's colour.
	 */
	public void setElementPosition(int index, int value) {
		setElementFlag(index, value);
	}

	@Override
	protected void checkTouch() {
		// Element hits are checked before super's touch handling.
		if (isMultiline()) {
			updateElements();
		}
		super.checkTouch();
	}

	@Override
	public void destroy() {
		// After this the label draws no text until text is set again, since text is null and
		// layout skips null text.
		super.destroy();
		if (this.elements != null) {
			for (int i = 0; i < this.elements.length; i++) {
				this.elements[i].release();
			}
			this.elements = null;
		}
		this.listener6 = null;
		resetScroll();
		this.text = null;
	}

	public void setScrollStep(int step) {
		this.scrollStep = step;
	}

	/**
	 * Nothing is laid out again; the next draw reads the new flags.
	 */
	public void setAlignFlags(int flags) {
		this.alignFlags = flags;
	}

	@Override
	public int getScreenX() {
		if ((this.elements != null) && (isMultiline())) {
		}
		return super.getScreenX();
	}

	public void resetElements() {
		if (this.elements == null) {
			return;
		}
		for (int i = 0; i < this.elements.length; i++) {
			this.elements[i].resetState();
			this.elements[i].setOutlined(false);
		}
	}

	@Override
	public int getScreenY() {
		if ((this.elements != null) && (isMultiline())) {
		}
		return super.getScreenY();
	}

	/**
	 * Returns the live array, not a copy. It is null until a multi-line layout has run.
	 */
	public RichTextLine[] getElements() {
		if (this.elements == null) {
			return null;
		}
		return this.elements;
	}

	/**
	 * Turns vertical scrolling on whatever the text's size, and scrollOffset keeps its value.
	 */
	public void startScroll() {
		this.scrolling = true;
		this.overflowScroll = false;
	}

	public void updateElements() {
		// Only an active, on-screen, touchable and visible label reacts.
		if ((!this.active) || (!this.inView) || (!this.touchable) || (!this.visible)) {
			return;
		}
		if (this.elements == null) {
			return;
		}
		for (int i = 0; i < this.elements.length; i++) {
			this.elements[i].updateState();
			// A selected element is outlined and reported through onPress on each call while it
			// stays selected. A touch release clears the outline.
			if (this.elements[i].isSelected()) {
				this.elements[i].setOutlined(true);
				if (this.listener6 != null) {
					this.listener6.onPress(this.listenerId, i);
				}
			}
			if (TouchInput.isReleased()) {
				this.elements[i].setOutlined(false);
			}
			// A focused element reports onClick and ends the scan, so later elements are not
			// updated in that call. Without a listener the scan goes on.
			if (this.elements[i].isFocused()) {
				this.elements[i].setOutlined(false);
				if (this.listener6 != null) {
					this.listener6.onClick(this.listenerId, i);
					return;
				}
			}
		}
	}
}
