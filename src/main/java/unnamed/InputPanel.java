/*
 * Builds an input dialog with a text box, back, toggle and submit buttons, and a hidden 4 by 4
 * grid of looping animated cells. Each update ticks the grid and, while the grid is shown, appends
 * "#index$" for a pressed cell. It then handles at most one button: back hides, toggle shows or
 * hides the grid, and submit hands the text to the chat scene and sends a request. While the grid
 * is active the panel itself is untouchable. destroy drops the widgets and releases the animation
 * the cells share.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

/**文本输入对话框<br>
 * 含16个循环播放的动画格子，点击格子后在输入框末尾插入"#序号$"
 */
public class InputPanel extends ToastPanel
{
	private ContainerLayout grid;
	private final byte maxLength = 30;
	private final int cellCount = 16;
	private Button2 toggleButton, submitButton, backButton;
	private EditTextWidget inputBox;
	private UiSprite[] cells;
	private int selectedIndex;

	public InputPanel()
	{
		// Placed at half the design width and height, sized 370 by 240.
		super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 370, 240);
		Bitmap backdrop = GameResourceCache.loadUiBitmap(59);
		setZAnchor(3);
		setStateFlag((byte)41);
		setBitmaps(new Bitmap[]{backdrop, null, GameResourceCache.loadUiBitmap(95), GameResourceCache.loadUiBitmap(157), GameResourceCache.loadUiBitmap(171)});
		setBackgroundVisible(false);
		this.backButton = new Button2(this.getWidth() - 2, backdrop.getHeight() >> 1);
		this.backButton.setImages(GameResourceCache.loadUiBitmap(57), GameResourceCache.loadUiBitmap(58));
		this.backButton.setZAnchor(10);
		addComponent(this.backButton);
		setText(LanguageStrings.getString((short)502));
		ContainerLayout _grp = new ContainerLayout(this.getWidth() >> 1, backdrop.getHeight() + 10, this.getWidth() - 20, 170);
		_grp.setZAnchor(17);
		_grp.setStateFlag((byte)35);
		_grp.setImage0(GameResourceCache.loadUiBitmap(95));
		addSubLayout(_grp);
		ContainerLayout _panel3 = new ContainerLayout(_grp.getWidth() >> 1, _grp.getHeight() >> 1, _grp.getWidth() - 8, _grp.getHeight() - 8);
		_panel3.setZAnchor(3);
		_panel3.setStateFlag((byte)35);
		_panel3.setImage0(GameResourceCache.loadUiBitmap(128));
		_grp.addSubLayout(_panel3);
		TextLabel lbl = new TextLabel(_panel3.getWidth() >> 1, 10);
		lbl.setZAnchor(17);
		lbl.setText(LanguageStrings.getString((short)503));
		_panel3.addComponent(lbl);
		this.inputBox = new EditTextWidget(_panel3.getWidth() >> 1, lbl.getBottom() + 10, _panel3.getWidth() - 10, 70);
		this.inputBox.setZAnchor(17);
		this.inputBox.setLineSpacing((int)(this.maxLength));
		this.inputBox.setStateFlag((byte)20);
		this.inputBox.setPadding(3, 3);
		this.inputBox.setFont(GuideColors.font14);
		this.inputBox.setColor(-13587749);
		this.inputBox.setAlign(20);
		this.inputBox.setLineSpacing(2);
		this.inputBox.setColors(new int[]{-16776164, -10658467});
		_panel3.addComponent(this.inputBox);
		this.toggleButton = new Button2(15, _panel3.getHeight() - 5);
		this.toggleButton.setImages(GameResourceCache.loadUiBitmap(82), GameResourceCache.loadUiBitmap(83));
		this.toggleButton.setZAnchor(36);
		this.toggleButton.setScrollEnabled(true);
		_panel3.addComponent(this.toggleButton);
		this.submitButton = new Button2(_panel3.getWidth() - 15, _panel3.getHeight() - 5);
		this.submitButton.setImages(GameResourceCache.loadUiBitmap(103), GameResourceCache.loadUiBitmap(104));
		this.submitButton.setZAnchor(40);
		this.submitButton.setScrollEnabled(true);
		this.submitButton.setLabel(LanguageStrings.getString((short)377));
		_panel3.addComponent(this.submitButton);
		// Must run after toggleButton exists, because the grid is placed from its local position.
		this.buildPhizGrid();
	}

	private void setPhizGridActive(boolean active)
	{
		// The panel is untouchable while the grid is active and touchable again when it closes.
		this.grid.setActive(active);
		this.setTouchable(!active);
	}

	/**首次调用时创建格子容器及其中16个循环播放的动画格子
	 */
	private void buildPhizGrid()
	{
		int _index = 0;

		if (this.grid == null)
		{
			int _posX = this.toggleButton.getLocalX();
			int _posY = this.toggleButton.getLocalY() - 15;
			// 240 by 240 holds four columns and rows at 60-pixel steps.
			this.grid = new ContainerLayout(_posX, _posY, 240, 240);
			this.grid.setBackgroundVisible(false);
			this.grid.setActive(false);
			this.grid.setZAnchor(40);
			this.grid.setStateFlag((byte)23);
			SpriteSheet _set = GameResourceCache.loadPhizAnimation("0");
			this.cells = new UiSprite[this.cellCount];

			for(; _index < this.cells.length; ++_index)
			{
				// Cell 6 goes to column 2, row 1: x is 2*60+32 = 152 and y is 1*60+32 = 92.
				this.cells[_index] = new UiSprite(_set, ((_index % 4) * 60) + 32, ((_index / 4) * 60) + 32);
				// A negative repeat count never reaches 0 in AnimatedSprite, so each cell loops
				// forever. Cell i plays action i, so the sheet needs at least 16 actions or
				// setActionIndex throws.
				this.cells[_index].getSprite().setRepeats(-1);
				this.cells[_index].getSprite().setActionIndex(_index);
				this.cells[_index].getSprite().restart();
			}

			this.grid.addComponents(this.cells);
		}
	}
	
	/**格子容器显示时，把被点击格子的"#序号$"追加到输入框，超出长度则给出提示
	 */
	private void handlePhizPress()
	{
		if(this.grid.isActive())
		{
			// Only the first pressed cell is used; the loop breaks after it.
			for(int _index = 0; _index < this.cells.length; ++_index)
			{
				if(this.cells[_index].isPressed())
				{
					String _newText = "#" + _index + "$";
					String _oldText = getInputText();
					// A null current text skips the length check.
					if(_oldText != null)
					{
						// 30 matches maxLength. With 27 characters already present, only 3 are
						// left, so "#12$" is refused. String 504 is passed to showToast and the
						// grid stays open.
						if(30 - _oldText.length() < _newText.length())
						{
							GameUtils.showToast(LanguageStrings.getString((short)504));
							return;
						}
					}
					// The box's current text plus the token is written back through setHint, then
					// the grid closes.
					this.inputBox.setHint(this.inputBox.getText() + _newText);
					this.setPhizGridActive(false);
					break;
				}
			}
		}
	}
	
	public String getInputText()
	{
		return this.inputBox.getText();
	}
	
	public void setItemId(int selectedIndex)
	{
		this.selectedIndex = selectedIndex;
	}
	
	@Override
	public void drawWithPaint(Canvas canvas, Paint paint)
	{
		super.drawWithPaint(canvas, paint);
		if(this.grid != null)
		{
			this.grid.drawWithPaint(canvas, paint);
		}
	}
	
	@Override
	public void update()
	{
		// The grid is updated and checked for a cell press before the buttons are looked at.
		super.update();
		if(this.grid != null)
		{
			this.grid.update();
			this.handlePhizPress();
		}
		// The else-if chain handles one button per update, with back checked first.
		if(this.backButton != null && this.backButton.isPressed())
		{
			this.hide();
		}
		else if(this.toggleButton != null && this.toggleButton.isPressed())
		{
			this.setPhizGridActive(!this.grid.isActive());
		}
		else if(this.submitButton != null && this.submitButton.isPressed())
		{
			String _text = inputBox.getText();
			// Only an exactly empty string is refused with message 381; whitespace goes through.
			if ("".equals(_text))
			{
				MessageDialog.createMessage(LanguageStrings.getString((short)381));
			}
			else
			{
				// Scene 5 is cast to ChatScreen. Chat mode and chat text are set before the
				// request is sent.
				ChatScreen _screen = (ChatScreen)SceneManager.getInstance().getScene((byte)5);
				_screen.setChatMode((byte)6);
				_screen.setChatText(_text);
				GameSocket.getInstance().sendCommandWithParam((byte)2, (byte)9, (byte)4);
				// The box is cleared before the panel hides.
				this.inputBox.setHint("");
				this.hide();
			}
		}
	}
	
	@Override
	public void destroy()
	{ 
        super.destroy();
		this.backButton = null;
		this.inputBox = null; 
		this.toggleButton = null;
		this.submitButton = null;
		this.grid = null;
		if(this.cells != null)
		{
			for(int _index = 0; _index < this.cells.length; ++_index)
			{
				this.cells[_index] = null;
			}
			this.cells = null;
		}
		// Releases the animation "0" that buildPhizGrid loaded for the cells.
		GameResourceCache.releaseAnAnimations("0");
	}
}
