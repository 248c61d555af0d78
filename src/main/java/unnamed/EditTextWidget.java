/*
 * Wraps an Android EditText in a game widget. Every change to the native view is handed to
 * GameActivity.runOnUiThread as a small task object, since Android views are changed on the UI
 * thread; the fields here hold the values those tasks read. When the widget is hidden or made
 * inactive, applyFocus wraps the current text into lines and drawWithPaint paints it on the canvas
 * itself, as stars for a password; when it becomes visible again, the stored input type is posted
 * again. Setters return before their posted task runs.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.InputType;
import android.widget.EditText;

import com.zalrovik.game.main.GameActivity;

import java.util.Vector;

/**
 * 自定义文本控件
 */
public class EditTextWidget extends FillBackgroundScreen {

	EditText editText = null;
	int color = -1;
	TextFont font = GuideColors.font18;
	float lineSpacing = 3.5f; // 行间距
	CharSequence text = "";
	int textSize = 16;
	boolean hasLineSpacing = false;
	int cursor = 0;
	int align = 19;
	boolean enabled = true;
	boolean visibleFlag = true; // 绘制开关。
	boolean password; // 密码
	boolean chineseMode; // 是否中文
	EditTextListener listener; // 监听器

	/**
	 * -1 until postState or setNumericInput stores a value; setNumericInput stores 2.
	 */
	int state = -1;
	/**
	 * Built only by applyFocus(false) and read only by drawWithPaint.
	 */
	private Vector wrappedLines;
	private int wrappedHeight;
	/**
	 * Mirrors align and is set only by setAlign; while it holds no matching flag, computeX and
	 * computeY return 0.
	 */
	private int flags;

	public EditTextWidget(int x, int y, int width, int height) {
		baseX = x;
		baseY = y;
		this.width = width;
		this.height = height;
		this.init();
	}

	/**
	 * The task reads the field when it runs, so if several calls come before it, the last stored
	 * value is the one applied.
	 */
	public void postState(int state) {
		this.state = state;
		GameActivity.getInstance().runOnUiThread(
				new InputTypeUpdater(this));
	}

	// 按对齐标志计算文字横坐标
	private int computeX(int textWidth) {
		int ret = 0;
		// With HCENTER, screenX 100 and width 200 the anchor is 200, and the text is drawn against
		// it using the same flags.
		if ((flags & Graphics.HCENTER) > 0) {
			ret = getScreenX() + (getWidth() >> 1);
		} else if ((flags & Graphics.LEFT) > 0) {
			ret = getScreenX();
		} else if ((flags & Graphics.RIGHT) > 0) {
			ret = getScreenX() + getWidth();
		}

		return ret;
	}

	// 按对齐标志计算文字纵坐标
	private int computeY(int textHeight) {
		int ret = 0;
		if ((flags & Graphics.VCENTER) > 0) {
			// With height 40, two 20-pixel lines (textHeight 40) and lineHeight 20, this gives
			// screenY + 10, and drawWithPaint adds 20 per later line.
			ret = getScreenY() + ((getHeight() - textHeight + font.getLineHeight()) >> 1);
		} else if ((flags & Graphics.TOP) > 0) {
			ret = getScreenY();
		} else if ((flags & Graphics.BOTTOM) > 0) {
			ret = getScreenY() + getHeight() - textHeight + font.getLineHeight();
		}

		return ret;
	}

	private void init() {
		GameActivity.getInstance().runOnUiThread(
				new EditCreator(this));
	}

	final int scaledX() {
		int result = 0;
		// Uses the smaller of the two scales on both axes. With scales 1.6 and 1.5 and a screen
		// 1280 wide, scale is 1.5, dx is (1280 - 800*1.5) >> 1 = 40, and screenX 100 maps to 40 +
		// 150 = 190.
		if (GameUtils.isScaled()) {
			float scaleX = GameActivity.getWidthScale();
			float scaleY = GameActivity.getHeightScale();
			float scale = scaleX < scaleY ? scaleX : scaleY; // 取较小
			scaleX = scaleY = scale;
			int dx = (int) (GameActivity.getScreenWidth() - 800 * scaleX) >> 1;
			int dy = (int) (GameActivity.getScreenHeight() - 480 * scaleY) >> 1;
			result = dx + (int) (getScreenX() * scaleX);
		} else {
			result = getScreenX() - 4;
		}

		return result;
	}

	final int scaledY() {
		int result = 0;
		if (GameUtils.isScaled()) {
			float scaleX = GameActivity.getWidthScale();
			float scaleY = GameActivity.getHeightScale();
			float scale = scaleX < scaleY ? scaleX : scaleY; // 取较小
			scaleX = scaleY = scale;
			int dx = (int) (GameActivity.getScreenWidth() - 800 * scaleX) >> 1;
			int dy = (int) (GameActivity.getScreenHeight() - 480 * scaleY) >> 1;
			// Both paths move the view up by 5 design pixels; in the scaled path that shift is
			// scaled too.
			result = dy + (int) (scaleY * (getScreenY() - 5));
		} else {
			result = getScreenY() - 5;
		}
		return result;
	}

	final int scaledWidth() {
		int result = 0;
		if (GameUtils.isScaled()) {
			float scaleX = GameActivity.getWidthScale();
			float scaleY = GameActivity.getHeightScale();
			float scale = scaleX < scaleY ? scaleX : scaleY; // 取较小
			// Adds 7 to the width before scaling; scaledHeight likewise adds 18.
			result = (int) (scale * (getWidth() + 7));
		} else {
			result = getWidth() + 7;
		}

		return result;
	}

	// 输出高度。。
	final int scaledHeight() {
		int result = 0;
		if (GameUtils.isScaled()) {
			float scaleX = GameActivity.getWidthScale();
			float scaleY = GameActivity.getHeightScale();
			float scale = scaleX < scaleY ? scaleX : scaleY; // 取较小
			result = (int) (scale * (getHeight() + 18));
		} else {
			result = getHeight() + 18;
		}

		return result;
	}

	public void setNumericInput() {
		state = 2;
		GameActivity.getInstance().runOnUiThread(
				new KeyListenerUpdater(this));
	}

	public void setColor(int color) {
		this.color = color;
		GameActivity.getInstance().runOnUiThread(
				new TextColorUpdater(this));
	}

	@Override
	public void drawWithPaint(Canvas canvas, Paint paint) {
		super.drawWithPaint(canvas, paint);

		if (active) {
			draw(canvas);
			if (this.visibleFlag == false) {
				// The length is read from the native view, so it is 0 before editText exists.
				int cursorPos = getText().length();

				String showText = "";
				if (this.password) {
					String tmpText = "";
					// For "abc" this builds "***", drawn at the left edge and vertical middle.
					for (int i = 0; i < cursorPos; i++) {
						tmpText = tmpText + "*";
					}
					showText = tmpText;

					GameUtils.drawText(canvas, font, showText,
							color, getScreenX(), getScreenY() + (getHeight() >> 1),
							6);
				} else {
					if (wrappedLines != null) {
						for (int i = 0; i < wrappedLines.size(); i++) {
							String line = (String) wrappedLines.elementAt(i);
							TextFont currentFont = font;
							int currentColor = color;
							int drawX = computeX(font.stringWidth(line));
							// Each wrapped line sits one line height below the previous one,
							// starting from the shared computeY offset.
							int drawY = computeY(this.wrappedHeight)
									+ (font.getLineHeight() * i);
							GameUtils.drawText(canvas, currentFont, line,
									currentColor, drawX, drawY,
									flags);
						}
					}
				}
			}
			drawBackground(canvas, paint);
		}
	}

	public void setFont(TextFont font) {
		this.font = font;
		GameActivity.getInstance().runOnUiThread(
				new TextSizeUpdater(this, font));
	}

	/**
	 * 输入文本文字作为hit。
	 */
	public void setText(CharSequence text) {
		this.text = text;
		GameActivity.getInstance().runOnUiThread(
				new EditHintUpdater(this));
	}

	public void setHint(String hint) {
		if (hint != null) {
			GameActivity.getInstance().runOnUiThread(
					new TextSetter(this, hint));
		}
	}

	public void setListener(EditTextListener listener) {
		this.listener = listener;
	}

	public void setEnabledFlag(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Adds or clears the multi-line flag of the input type last given to postState.
	 */
	public void setMultiline(boolean multiline) {
		// With state still -1, adding the flag leaves -1, while clearing it only removes that bit.
		postState(multiline ? state | InputType.TYPE_TEXT_FLAG_MULTI_LINE
				: state & ~InputType.TYPE_TEXT_FLAG_MULTI_LINE);
	}

	@Override
	public void update() {
		super.update();

		// While the native view is shown, every update posts a new LayoutRunnable.
		if (this.visibleFlag) {
			GameActivity.getInstance().runOnUiThread(
					new LayoutRunnable(this));
		}
	}

	public void setAlign(int align) {
		this.align = align;
		flags = align;
		GameActivity.getInstance().runOnUiThread(
				new GravityUpdater(this));
	}

	public void setPassword(boolean password) {
		this.password = password;
		GameActivity.getInstance().runOnUiThread(
				new PasswordToggleUpdater(this, password));
	}

	public String getText() {
		// Returns an empty string until editText has been set.
		return editText == null ? "" : editText.getText().toString();
	}

	public void setChineseMode(boolean chineseMode) {
		this.chineseMode = chineseMode;
		// Calls setPassword with the unchanged value only to post PasswordToggleUpdater again
		// after the mode changes.
		setPassword(password);
		Logger.log("---- 设置中文显示 ------------" + chineseMode);
	}

	/**
	 * Off the UI thread, this returns the cursor from an earlier read; TextLengthUpdater updates it
	 * later.
	 */
	public int getTextLength() {
		GameActivity.getInstance().runOnUiThread(
				new TextLengthUpdater(this));
		return cursor;
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		applyFocus(visible);
	}

	@Override
	public void destroy() {
		super.destroy();
		// The listener is dropped before WidgetRemoveTask is posted.
		listener = null;
		onClear();
	}

	/**
	 * The limit is stored in textSize, with negatives clamped to 0; LayoutRunnable cuts longer text.
	 */
	public void setLineSpacing(int maxLength) {
		this.textSize = maxLength < 0 ? 0 : maxLength;
		hasLineSpacing = true;
	}

	@Override
	public void setActive(boolean active) {
		super.setActive(active);
		applyFocus(active);
	}

	protected void applyFocus(boolean visible) {
		this.visibleFlag = visible;
		GameActivity.getInstance().runOnUiThread(
				new VisibilityRunnable(this));

		// The lines are built from the text at this moment; text changed later is not drawn until
		// the next applyFocus(false).
		if (visible == false) {
			if (wrappedLines != null) {
				wrappedLines.removeAll(wrappedLines);
				wrappedLines = null;
			}

			wrappedLines = GameUtils.wrapText(getText(), font, getWidth());
			this.wrappedHeight = wrappedLines.size() * font.getLineHeight();
		} else {
			// Becoming visible posts the stored input type again, so the native view gets it back.
			postState(this.state);
		}
	}

	protected void onShow() {
		GameActivity.getInstance().runOnUiThread(
				new WidgetAttachTask(this));
	}

	protected void onHide() {
		GameActivity.getInstance().runOnUiThread(
				new WidgetHideTask(this));
	}

	protected void onClear() {
		GameActivity.getInstance().runOnUiThread(
				new WidgetRemoveTask(this));
	}

	public void refresh() {
		GameActivity.getInstance().runOnUiThread(
				new FocusRunnable(this));
	}
}
