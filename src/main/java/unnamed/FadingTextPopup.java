/*
 * Cycles through a list of strings one at a time, fading each in, holding it, fading it out and
 * moving on to the next, wrapping after the last. update must be called once per frame: it drives
 * the phase machine in setPhase and rebuilds currentColor from alpha, while draw only paints the
 * current string in that colour inside the bound rectangle. Fades advance per update call, but the
 * hold is measured in wall-clock milliseconds.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Region;

import com.zalrovik.game.main.GameActivity;

import java.util.Vector;

/**
 * 文本消失效果控制
 *
 */
public class FadingTextPopup {

	private TextFont owner; // 用于显示字体
	private int textX, textY;// 开始绘制区域
	private Vector texts;// 要显示的文字
	private long startTime;// 绘制开始时间
	private long displayDuration;// 完全显示后停留的时间
	private int baseColor, currentColor, textSize;  //显示文字颜色、当前带透明度的颜色、传给drawText的最后一个参数
	private int index;// 显示的文字数组角标
	private int alpha;
	private int fadeInSpeed; // 文字渐显速度：每次更新的透明度增量
	private int fadeOutSpeed; // 文字渐隐速度：每次更新的透明度减量
	private int boundLeft, boundTop, boundWidth, boundHeight;// 绘制时的裁剪区域
	private byte phase; // 状态：消失、出现
	
	//相关用于文字消失或渐显的phase
	private static final byte PHASE_INACTIVE = 0;
	private static final byte PHASE_FADE_IN = 1;
	private static final byte PHASE_DISPLAY = 2;
	private static final byte PHASE_FADE_OUT = 3;
	private static final byte PHASE_NEXT = 4;

	public FadingTextPopup(TextFont font) {
		this.owner = font;
		textSize = 20;
		texts = null;
		baseColor = Color.WHITE;
		currentColor = Color.WHITE;
		alpha = 0;
		boundLeft = 0;
		boundTop = 0;
		boundWidth = GameActivity.getDesignWidth();
		boundHeight = GameActivity.getDesignHeight();
		fadeInSpeed = 10;
		fadeOutSpeed = 5;
		displayDuration = 3000; // 3 seconds
		setPhase(PHASE_INACTIVE);
	}

	private int getCount() {
		return hasTexts() ? texts.size() : 0;
	}

	private boolean hasTexts() {
		return texts != null && texts.size() > 0;
	}

	public TextFont getOwner() {
		return owner;
	}

	public void setBaseColor(int baseColor) {
		this.baseColor = baseColor;
	}

	public void setPosition(int textX, int textY) {
		this.textX = textX;
		this.textY = textY;
	}

	public void setBounds(int boundLeft, int boundTop, int boundWidth,
			int boundHeight) {
		this.boundLeft = boundLeft;
		this.boundTop = boundTop;
		this.boundWidth = boundWidth;
		this.boundHeight = boundHeight;
	}

	public void draw(Canvas canvas) {
		if (hasTexts() && index >= 0 && index <= texts.size() - 1) {
			final Rect r = canvas.getClipBounds();
			GameUtils.clipCanvas(canvas, boundLeft, boundTop, boundWidth,
					boundHeight);
			String text = (String) texts.get(index);
			GameUtils.drawText(canvas, owner, text, currentColor, textX, textY, textSize);
			canvas.clipRect(r, Region.Op.REPLACE);
		}
	}

	public void setTexts(Vector texts) {
		this.texts = texts;
	}

	/**
	 * Restarts from the first string at zero alpha; with no texts only index is cleared and the
	 * phase is left as it was.
	 */
	public void reset() {
		index = 0;
		if (hasTexts()) {
			setPhase(PHASE_INACTIVE);
		}
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public void update() {
		if (hasTexts()) {
			// With the default speeds fade-in goes 0, 10, ..., 250, 260 and at 260 PHASE_DISPLAY
			// pins alpha to 255, taking 26 updates; fade-out goes from 255 down by 5 to -5, where
			// PHASE_NEXT resets it to 0, taking 52.
			switch (phase) {
			case PHASE_FADE_IN:
				alpha += fadeInSpeed;
				if (alpha >= 255) {
					setPhase(PHASE_DISPLAY);
				}
				break;
			case PHASE_DISPLAY:
				if (System.currentTimeMillis() - startTime > displayDuration) {
					setPhase(PHASE_FADE_OUT);
				}
				break;
			case PHASE_FADE_OUT:
				alpha -= fadeOutSpeed;
				if (alpha < 0) {
					setPhase(PHASE_NEXT);
				}
				break;
			}
			
			// Because setPhase pins alpha back to 255 or 0 whenever it overshoots, alpha is within
			// 0..255 here, so shifting it into the top byte gives a valid ARGB colour, e.g. alpha
			// 128 over white gives 0x80FFFFFF.
			int rgb = baseColor & 0xffffff;
			currentColor = (alpha << 24) | rgb;
		}
	}

	public void clear() {
		if (hasTexts()) {
			texts.clear();
		}
		texts = null;
		owner = null;
	}

	/**
	 * 切换状态
	 * @param p 新状态
	 */
	private void setPhase(byte p) {
		// PHASE_INACTIVE and PHASE_NEXT never stay as the current phase: each recursively switches
		// on, NEXT to INACTIVE and INACTIVE to FADE_IN.
		phase = p;
		int count = getCount();
		switch (phase) {
		case PHASE_INACTIVE:
			alpha = 0;
			setPhase(PHASE_FADE_IN);
			break;
		case PHASE_DISPLAY:
			startTime = System.currentTimeMillis();
			alpha = 255;
			break;
		case PHASE_NEXT:
			// PHASE_NEXT is only reached from update under hasTexts, so count is at least 1 for
			// the modulo; e.g. index 2 of 3 becomes 3, then (3 + 3) % 3 = 0, wrapping to the first
			// string.
			index++;
			index = (index + count) % count;
			alpha = 0;
			setPhase(PHASE_INACTIVE);
			break;
		}
	}
}
