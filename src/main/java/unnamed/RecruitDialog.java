/*
 * Centred 535 by 420 dialog that shows strings 474 and 475 with the value from MainMenuScene's
 * getQq between them, plus one button covering most of the dialog. When that button is pressed,
 * update passes the stored mode to listener4 and hides the dialog. open builds the dialog,
 * attaches a DialogActionListener and shows it.
 */
package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

public class RecruitDialog extends ToastPanel {
	
	private byte mode;
	private Button2 listPanel;

	
	
	public RecruitDialog(byte b) {
		super(GameActivity.getDesignWidth() >> 1, 
				GameActivity.getDesignHeight() >> 1, 535, 420);
		setZAnchor(3);
		this.setVisible(false);
		// The fifth entry is null, and the others are UI bitmaps in the order setBitmaps expects.
		Bitmap[] bitmaps = {
				GameResourceCache.loadUiBitmap(47),
				GameResourceCache.loadUiBitmap(48),
				GameResourceCache.loadUiBitmap(60),
				GameResourceCache.loadUiBitmap(50),
				null,
				GameResourceCache.loadUiBitmap(62),
				GameResourceCache.loadUiBitmap(63),
				GameResourceCache.loadUiBitmap(64)};
		this.setBitmaps(bitmaps);
		this.setStateFlag((byte) 43);
		setLabel(LanguageStrings.getString((short) 473));
		setVisible(false); 
		
		mode = b;
		
		// The button is 20 px smaller than the dialog in each dimension, so 515 by 400.
		listPanel = new Button2(getWidth() - 20, getHeight() - 20);
		
		Bitmap bitmap = GameResourceCache.loadUiBitmap(103);
		listPanel.setImages(bitmap, GameResourceCache.loadUiBitmap(104));
		listPanel.setLabel(LanguageStrings.getString((short) 425));
		listPanel.setZAnchor(40);
		listPanel.setTextColor(-1);
		listPanel.setFont(GuideColors.font20);
		
		
		// The cast to MainMenuScene assumes scene 1 is that type. If it is not, the constructor
		// throws ClassCastException.
		String qqStr = ((MainMenuScene) SceneManager
				.getInstance().getScene((byte) 1)).getQq();
		
		
		// The label is placed at (267, 210) with a width of 535 * 3 / 5 = 321.
		TextLabel act1 = new TextLabel(this.getWidth() >> 1, this.getHeight() >> 1, this.getWidth() * 3/5);
		act1.setTextFontSpacing(LanguageStrings.getString((short) 474) + qqStr + LanguageStrings.getString((short) 475),
				GuideColors.font25, 30);
		act1.setZAnchor(3);
		act1.setVisible(false);
		
		boolean nofity = act1.isMultiline();
		// Colours are set only when isMultiline reports true. Even-indexed segments get
		// 0xff01b3f1 and odd ones white.
		if (nofity) {
			RichTextLine[] components = act1.getElements();
			// For example, with three segments, segments 0 and 2 are blue and segment 1 is white.
			for (int i = 0; i < components.length; i++) {
				if(i%2 == 0)
					act1.setElementPosition(i, 0xff01b3f1);  //偶数
				else
					act1.setElementPosition(i, 0xffffffff);  //奇数
			}
		}
		
		this.addComponent(act1);
		this.addComponent(listPanel);
	}
	
	public static RecruitDialog open(byte b){
		RecruitDialog dialog = new RecruitDialog(b);
		dialog.setListener(new DialogActionListener());
		dialog.show();
		
		return dialog;
	}

	@Override
	public void update() {
		super.update();
		// This check runs on every update. listener4 is called before hide, so it receives the
		// dialog and mode while the dialog is still open.
		if(listPanel != null && listPanel.isPressed()){
			if(listener4 != null)
				listener4.onClick(this, mode);
			hide();
		}
	}


	
	@Override
	public void destroy() {
		super.destroy();
		listPanel = null;
	}
	
}
