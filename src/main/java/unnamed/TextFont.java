/*
 * Wraps an anti-aliased, left-aligned Android Paint set up from a family code (32 monospace, 64
 * sans serif, 128 serif, anything else default) and a style code (1 bold, 2 italic, 3 bold italic,
 * 4 underline, others normal). The size is either given directly or chosen by a size code.
 * Measurements read the paint on every call: stringWidth rounds measureText, getLineHeight rounds
 * descent minus ascent up, and getAscent returns the ascent's magnitude.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Typeface;

public class TextFont {

	/**
	 * Shared fallback: default family, normal style, size code 0, which gives 14.
	 */
	private static final TextFont DEFAULT_FONT = TextFont
			.createWithSizeCode(0, 0, 0);

	private float textSize;

	private Paint paint;

	private int lineHeight;
	private int ascent;
	private int family;
	private int styleFlags;
	private int sizeCode;

	/**
	 * Direct-size constructor: sizeCode is set to -1 and textSize is used as given.
	 */
	private TextFont(int fontFamily, int fontStyle, float textSize) {
		this.family = fontFamily;
		this.styleFlags = fontStyle;
		this.sizeCode = -1;
		this.textSize = textSize;
		
		// 抗锯齿
		this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		// 左对齐
		this.paint.setTextAlign(Paint.Align.LEFT);

		// 字体族
		Typeface typeface;
		switch (fontFamily) {
			case 32:
				typeface = Typeface.MONOSPACE;
				break;
			case 64:
				typeface = Typeface.SANS_SERIF;
				break;
			case 0:
				typeface = Typeface.DEFAULT;
				break;
			case 128:
				typeface = Typeface.SERIF;
				break;
			default:
				typeface = Typeface.DEFAULT;
				break;
		}

		// 字体风格
		switch (styleFlags) {
			// Bold styles also turn on fake bold, so text is emboldened even when the typeface has
			// no bold face.
			case 1:
				typeface = Typeface.create(typeface, Typeface.BOLD);
				this.paint.setFakeBoldText(true);
				break;

			case 2:
				typeface = Typeface.create(typeface, Typeface.ITALIC);
				break;

			case 3:
				typeface = Typeface.create(typeface, Typeface.BOLD_ITALIC);
				this.paint.setFakeBoldText(true);
				break;

			case 0:
				typeface = Typeface.create(typeface, Typeface.NORMAL);
				break;
				
			// Style 4 keeps the family typeface unchanged and only adds an underline.
			case 4:
				// 下划线
				this.paint.setUnderlineText(true);
				break;
				
			default:
				typeface = Typeface.create(typeface, Typeface.NORMAL);
				break;
		}
		this.paint.setTypeface(typeface);
		this.paint.setTextSize(this.textSize);
	}

	/*
	 * 按字号代码(0/8/16/32)创建字体
	 */
	private TextFont(int fontFamily, int fontStyle, int fontStyle2) {
		this.family = fontFamily;
		this.styleFlags = fontStyle;
		this.sizeCode = fontStyle2;
		
		// 抗锯齿
		this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		// 左对齐
		this.paint.setTextAlign(Paint.Align.LEFT);

		// 字体族
		Typeface typeface;
		switch (fontFamily) {
		case 32:
			typeface = Typeface.MONOSPACE;
			break;
		case 64:
			typeface = Typeface.SANS_SERIF;
			break;
		case 0:
			typeface = Typeface.DEFAULT;
			break;
		case 128:
			typeface = Typeface.SERIF;
			break;
		default:
			typeface = Typeface.DEFAULT;
			break;
		}

		// 字体风格
		switch (styleFlags) {
			case 1:
				typeface = Typeface.create(typeface, Typeface.BOLD);
				this.paint.setFakeBoldText(true);
				break;

			case 2:
				typeface = Typeface.create(typeface, Typeface.ITALIC);
				break;

			case 3:
				typeface = Typeface.create(typeface, Typeface.BOLD_ITALIC);
				this.paint.setFakeBoldText(true);
				break;

			case 0:
				typeface = Typeface.create(typeface, Typeface.NORMAL);
				break;

			case 4:
				// 下划线
				this.paint.setUnderlineText(true);
				break;

			default:
				typeface = Typeface.create(typeface, Typeface.NORMAL);
				break;
		}
		this.paint.setTypeface(typeface);

		// 字号代码对应的字体大小
		switch (fontStyle2) {
			case 8:{
				this.textSize = 10.0f;
				break;
			}
			case 0:{
				this.textSize = 14.0f;
				break;
			}
			case 16:{
				this.textSize = 22.0f;
				break;
			}
			case 32:{
				this.textSize = 50.0f;
				break;
			}
			default:
				break;
		}
		
		this.paint.setTextSize(this.textSize);
	}

	/**
	 * 创建字体
	 * 
	 * @param fontFamily 字体族
	 * @param fontStyle  字体风格
	 * @param textSize   字体大小
	 * @return			TextFont
	 */
	public static TextFont create(int fontFamily, int fontStyle,
			float textSize) {
		return new TextFont(fontFamily, fontStyle, textSize);
	}

	/**
	 * 创建字体
	 * 
	 * @param fontFamily 字体族
	 * @param fontStyle  字体风格
	 * @param fontSize   字号代码
	 * @return			 TextFont
	 */
	public static TextFont createWithSizeCode(
			int fontFamily, int fontStyle, int fontSize) {
		// The int third argument selects the size-code constructor; the float argument in create
		// selects the direct-size one.
		return new TextFont(fontFamily, fontStyle, fontSize);
	}

	public float getTextSize() {
		return textSize;
	}

	/**
	 * A single character is measured as a one-character string.
	 */
	public int charWidth(char ch) {
		return stringWidth(String.valueOf(ch));
	}

	/**
	 *  计算文字宽度
	 * 
	 * @param str		字符串
	 * @return			文字宽度
	 */
	public int stringWidth(String str) {
		// A null string counts as width 0 and is logged.
		if (str == null) {
			Logger.log(" --------- Font.stringWidth() 有 str = null 进来...");
			return 0;
		}
		return Math.round(paint.measureText(str));
	}

	/**
	 * 获取行高
	 * 
	 * @return 行高
	 */
	public int getLineHeight() {
		Paint.FontMetrics fm = this.paint.getFontMetrics();
		// Example: ascent -10.6 and descent 2.7 give ceil(13.3) = 14.
		this.lineHeight = (int) (Math.ceil(fm.descent - fm.ascent));
		return this.lineHeight;
	}

	/**
	 * 获取基准线
	 * 
	 * @return 基准线
	 */
	public int getAscent() {
		// Ascent is negative above the baseline; taking abs and truncating turns -10.6 into 10.
		this.ascent = (int) (Math.abs(this.paint.getFontMetrics().ascent));
		return this.ascent;
	}

	/**
	 * 获取字体笔触
	 * 
	 * @return 字体笔触
	 */
	public Paint getPaint() {
		return this.paint;
	}
}
