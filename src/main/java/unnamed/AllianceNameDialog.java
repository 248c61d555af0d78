/*
 * Builds a two-row form with a name field and a notice field, a button beside the name, a toggle
 * beside the notice and a confirm button below. Presses arrive through onAttach, which forwards
 * codes 70, 71 or 72 to listener3. The toggle also flips the enabled flag in the shared
 * SettingsHolder and swaps its image. validateInputs checks that both fields hold text, and
 * getNameText and getNotice read the fields back.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

import com.zalrovik.game.main.GameActivity;

/**
 * 联盟名字
 */

public class AllianceNameDialog extends ListenableWidget{
	/**
	 * Indexed by row: entry i supplies row i's label, hint and input mode, and the length of
	 * labels sets how many rows buildLayout creates.
	 */
	private static final String[] labels = { LanguageStrings.getString((short) 839),
		LanguageStrings.getString((short) 840) };
	private static final String[] hints = { LanguageStrings.getString((short) 841), 
		LanguageStrings.getString((short) 842) };
	private static final byte[] types = { 0, 1 };
	private EditTextWidget[] inputs;
	private Button2 nameInput;
	private Button2 noticeInput;
	private Button2 confirmButton;
	private SettingsHolder settings;
	private String name;
	private String notice;
	
	public AllianceNameDialog(final String name, final String notice) {
		super();
		// The size must be set before buildLayout, which lays out rows from getWidth and
		// getHeight. settings, name and notice must also be assigned before it reads them.
		setWidth(537);
		setHeight(240);
		setStateFlag((byte)50);
		setScrollEnabled(false);
		setBitmaps(new Bitmap[]{null, GameResourceCache.loadUiBitmap(0), null, null, GameResourceCache.loadUiBitmap(50)});
		settings = SettingsHolder.getInstance();
		this.name = name;
		this.notice = notice;
		this.buildLayout();
		
	}
	
	/**
	 * Draws a bitmap centred 10 px above the dialog's top edge, after widening the clip to the
	 * whole design screen so it is not cut off.
	 */
	private void drawContents(final Canvas canvas, final Paint paint){
		final Rect clip = canvas.getClipBounds();
		GameUtils.clipCanvas(canvas, 0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
		
		int x = getScreenX();
		int w = getWidth();
		int y = getScreenY();
		final Bitmap rule = GameResourceCache.loadUiBitmap(366);
		GameUtils.drawBitmapAnchored(canvas, paint, rule, x + (w >> 1), y - 10, 3);
		
		canvas.clipRect(clip, Region.Op.REPLACE);
	}
	
	private void buildLayout(){
		final Bitmap box = GameResourceCache.loadUiBitmap(40);
		final int[] widths = {265, 168};
		this.inputs = new EditTextWidget[labels.length];
		for (int i = 0; i < labels.length; i++) {
			// Rows are centred horizontally, 76 px apart, starting at y 45; for example, row 1
			// sits at y 121.
			ContainerLayout row = new ContainerLayout((this.getWidth() >> 1), i * 76 + 45, 470, 52);
			row.setZAnchor(17);
			row.setScrollEnabled(false);			
	
			TextLabel label = new TextLabel(20, row.getHeight() >> 1);
			label.setTextAndFont(labels[i], GuideColors.font20);
			label.setColors(-1, -15648402);			
			label.setZAnchor(6);
			label.setScrollEnabled(false);		
			row.addComponent(label);
			
			inputs[i] = new EditTextWidget(78, row.getHeight() >> 1,widths[i], box.getHeight());
			inputs[i].setZAnchor(6);
			inputs[i].setStateFlag((byte) 6);
			inputs[i].setImage0(box);
			inputs[i].postState(types[i]);	
			inputs[i].setHint(hints[i]);
			inputs[i].setColor(-1);
			inputs[i].setLineSpacing(20);
			if(i == 0){
				inputs[i].setText(name);
			}else if(i == 1){
				// When the settings flag is off, the stored notice is blanked before it is shown,
				// so the notice field starts empty.
				if(!settings.isEnabled()){
					notice = "";
				}
				inputs[i].setMultiline(true);
				inputs[i].setText(notice);
			}
			row.addComponent(inputs[i]);
			
			// x and w come from the first input's right edge in both rows, so row 1's note label
			// lines up under row 0's button.
			int x = inputs[0].getRight() + 10;
			int w = row.getWidth() - x - 1;
			
			if(i == 0){				
				//生成按钮
				nameInput = new Button2(x, row.getHeight() >> 1, w, 40);
				nameInput.setListener(this);
				nameInput.setTextColor(-1);	
				nameInput.setText(LanguageStrings.getString((short) 843));
				nameInput.setFont(GuideColors.style4Font22);
				nameInput.setAlignFlags(6);	
				nameInput.setZAnchor(6);				
				row.addComponent(nameInput);
			}else if(i == 1){
				//选择框
				noticeInput = new Button2(inputs[0].getRight(), row.getHeight() >> 1);
				noticeInput.setListener(this);
				if(settings.isEnabled()){
					noticeInput.setImage(GameResourceCache.loadUiBitmap(44));
				}else{
					noticeInput.setImage(GameResourceCache.loadUiBitmap(43));
				}
				noticeInput.setZAnchor(10);			
				row.addComponent(noticeInput);
				
				//说明  行会公告
				label = new TextLabel(nameInput.getLocalX(), row.getHeight() >> 1, w, 40);
				label.setTextAndFont(LanguageStrings.getString((short) 844), GuideColors.pairedFonts[0]);
				label.setColor(-1);
				label.setAlignFlags(6);
				label.setZAnchor(6);
				label.setScrollEnabled(false);
				row.addComponent(label);
			}
			this.addSubLayout(row);
		}		
		
		//确定
		this.confirmButton = new Button2(getWidth() >> 1, getHeight() - 5);
		this.confirmButton.setListener(this);			
		// The confirm images depend on isIncomplete at build time and are not changed later.
		if(settings.isIncomplete()){	
			this.confirmButton.setImages(GameResourceCache.loadUiBitmap(21),
					GameResourceCache.loadUiBitmap(24));
		}else{	
			this.confirmButton.setImages(GameResourceCache.loadUiBitmap(531),
					GameResourceCache.loadUiBitmap(532));
		}
		this.confirmButton.setZAnchor(33);		
		this.addComponent(this.confirmButton);
	}
	
	@Override
	public void onAttach(final UiElement n) {
		super.onAttach(n);
		if (n != null) {
			if (n == nameInput) {
				if(listener3 != null){
					listener3.onResult(this, n, 70);
				}
			}else if(n == noticeInput){
				settings.setEnabled(!settings.isEnabled());
				if(settings.isEnabled()){
					noticeInput.setImage(GameResourceCache.loadUiBitmap(44));
				}else{
					noticeInput.setImage(GameResourceCache.loadUiBitmap(43));
				}
				
				if(listener3 != null){
					listener3.onResult(this, n, 71);
				}
			}else if (n == confirmButton) {
				if (listener3 != null) {
					listener3.onResult(this, n, 72);
				}
			}
		}
	}
	
	@Override
	public void drawWithPaint(final Canvas canvas, final Paint paint) {
		super.drawWithPaint(canvas, paint);
		draw(canvas);
		this.drawContents(canvas, paint);
	}
	
	/**
	 * Fewer than two inputs shows a single toast. Otherwise the first null or empty field shows
	 * its label plus a message and stops the check, so a call shows at most one toast.
	 */
	public boolean validateInputs() {
		boolean ret = false;
		if ((this.inputs == null) || (this.inputs.length < 2)) {
			GameUtils.showToast(LanguageStrings.getString((short) 1896));
			return ret;
		}
		for (int i = 0; i < this.inputs.length; i++) {
			final String value = this.inputs[i].getText();
			if ((value == null) || "".equals(value)) {
				GameUtils.showToast(labels[i] + LanguageStrings.getString((short) 845));
				return ret;
			}
		}
		ret = true;
		return ret;
	}
	
	public String getNameText(){
		// inputs is set to null by destroy, so this and getNotice must run before destroy.
		return inputs[0].getText();
	}
	
	@Override
	public void destroy() {
		super.destroy();
		if (inputs != null) {
			for (int i = 0;i < inputs.length; i++) {
				inputs[i] = null;
			}
			inputs = null;
		}
		settings = null;
		nameInput = null;
		noticeInput = null;
		confirmButton = null;
		name = null;
		notice = null;
	}
	
	
	public String getNotice() {
		return this.inputs[1].getText();
	}
}
