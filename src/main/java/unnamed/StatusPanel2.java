/*
 * Draws one row of text columns whose layout depends on a type byte: type 2 uses five slots and
 * any other type six. The constructor sizes the base widget and puts header strings in the last
 * slot, and draw writes the stored strings centred in successive columns using the view's column
 * widths.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 按类型分列显示文字的面板
 */
public class StatusPanel2 extends Widget {
	public static final String labelOne = LanguageStrings.getString((short)18);
	public static final String labelTwo = LanguageStrings.getString((short)19);
	private String title;
	private String count;
	private String extraA;
	private String extraB;
	private String extraC;
	private int index;
	/**
	 * 0, 1 and 2 pick the header and column set; other values get six slots and no text.
	 */
	private byte type;
	private int kind;

	public StatusPanel2(byte type){
		super(slotCount(type));
		this.type = type;
		initLines();
	}
	
	/**
	 * Static so the constructor can call it inside super before any field is set.
	 */
	private static int slotCount(byte type){
		switch(type){
		case 2:
			return 5;
		default:
			return 6;
		}
	}
	
	/**
	 * Puts header strings, each paired with an int, into the last slot; type 2, for example, fills
	 * slot 4 with two strings paired with 101 and 100.
	 */
	private void initLines(){
		int last = slotCount(type) - 1;
		switch (type) {
		case 0:
			setContent(last, new String[] { LanguageStrings.getString((short)20) }, 
					new int[] { 102 });
			break;
		case 1:
			setContent(last, new String[] { labelOne },
					new int[] { 103 });
			break;
		case 2:
			setContent(last, new String[] { LanguageStrings.getString((short)21),
					LanguageStrings.getString((short)22) }, new int[] { 101, 100 });
			break;
		}
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		int x = view.getScreenX();
		int y = view.getScreenY();
		int[] widths = view.getListPanel().getColumnWidths();
		int h_centre = y + view.getHeight() / 2;
		TextFont font = GuideColors.font20;

		String[] texts;
		switch (type) {
		case 0:
			texts = new String[] { title,
					count,
					getKindName(),
					extraA,
					extraC };
			break;
		case 1:
			texts = new String[] { title,
					count,
					getKindName(),
					extraA,
					extraC };
			break;
		case 2:
			texts = new String[] { title,
					count,
					this.extraB,
					this.extraA};
			break;
		default:
				texts = null;
		}
		// Column k spans widths[k], so each text is centred at the running x plus half its width:
		// widths 100 and 80 starting at x 0 give centres 50 and 140; there must be at least as
		// many widths as texts.
		if(texts != null){
			byte k = 0;
			for(int i = 0; i < texts.length; i++){
				GameUtils.drawText(canvas, font, texts[i], -1, x + widths[k] / 2, h_centre, 3);
				x += widths[k];
				k++;
		}
		}
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCount(int count) {
        this.count = count + "";
    }

	public void setExtraA(int powerfulness) {
		this.extraA = powerfulness + "";
	}

	public void setExtraB(int experience) {
		this.extraB = experience + "";
	}
	
	public void setExtraC(int loyalty) {
		this.extraC = loyalty + "";
	}
	
	@Override
	public void free(){
		super.free();
		title = null;
		count = null;
		extraA = null;
		extraB = null;
		extraC = null;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Null when no view is attached, otherwise the card views of that view.
	 */
	public Button2[] getButtons(){
		CardHandPanel lv = getView();
		return lv == null? null: lv.getCardViews();
	}

	public void setKind(int kind) {
		this.kind = kind;
	}
	
	public int getKind() {
		return kind;
	}

	/**
	 * kind is narrowed to a byte before lookup, so values above 127 wrap to negative.
	 */
	public String getKindName() {
        return PlayerAvatar.describeType((byte)kind);
    }

}
