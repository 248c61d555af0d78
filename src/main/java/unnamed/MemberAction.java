/*
 * Builds and drives a private-chat dialog for one ListEntry: the constructor lays out the owner's
 * avatar, a scrolling message area, an input field and buttons, plus a separately held 4x4 emote
 * panel. addMessage keeps the last ten ChatMessage objects and rebuilds the message labels each
 * time, while update services the emote panel first and then at most one of three buttons per
 * frame. create attaches an ExchangeConfirmListener and shows the dialog; destroy releases the
 * messages and clears the listener of packet module 2.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

public class MemberAction extends ToastPanel
{
	private Button2 closeButton;
	private Button2 chatButton;
	private Button2 sendButton;
	private Button2 scrollButton;
	private UiSprite[] messageItems;
	private ArrayList messages;
	private ListEntry owner;
	private ContainerLayout messagePanel,messageList,messageView;
	private EditTextWidget inputField;
	public static final String STRIP_REGEX = LanguageStrings.getString((short)376);
	private final int padding;
	private int inputMaxLength = 60;
	private int lineSpacing = 4;
	
	public MemberAction(ListEntry owner)
	{
		super(GameActivity.getDesignWidth()>>1, GameActivity.getDesignHeight() >>1, 446, 416);
		this.padding = 16;
		Bitmap bitmap0 = GameResourceCache.loadUiBitmap(59);
		// Anchor 3 is the horizontal plus vertical centre flags read by UiElement.getLocalX and
		// getLocalY, so the 446x416 panel is centred on half the design width and height.
		this.setZAnchor(3);
		this.setStateFlag((byte)41);
		this.setBitmaps(new Bitmap[] {bitmap0, null, GameResourceCache.loadUiBitmap(95), GameResourceCache.loadUiBitmap(157), GameResourceCache.loadUiBitmap(171)});
		this.setVisible(false);
		sendButton = new Button2(getWidth() -2, bitmap0.getHeight() >> 1);
		sendButton.setImages(GameResourceCache.loadUiBitmap(57), GameResourceCache.loadUiBitmap(58));
		sendButton.setZAnchor(10);
		this.addComponent(sendButton);
		this.owner = owner;
		//发送者头像布局
		closeButton = new Button2(8, 45);
		closeButton.setVisible(false);
		closeButton.setImage(GameResourceCache.loadUiBitmap(32));
		closeButton.setIcon(GameUtils.scaleBitmapTo(owner.getAvatarBitmap(), 78, 78));
		closeButton.setAlignFlags(3);
		this.addComponent(closeButton);
		//聊天内容布局(聊天内容主布局，内部包含滚动区域布局)
		int i = closeButton.getLocalX();
		// The message box starts at the avatar button's x and is narrowed by that same margin on
		// both sides; if that left edge is 8, a 446-wide panel gives 446 - 16 = 430.
		int i1 = this.getWidth() - (i << 1);
		int i2 = closeButton.getBottom() + 5;
		messageList = new ContainerLayout(i,i2,i1,220);
		messageList.setZAnchor(20);
		messageList.setStateFlag((byte)20);
		messageList.setOffset(1, 1);
		messageList.setLayerA(1);
		messageList.setVisible(false);
		messageList.setColors(new int[] { -16776164, -16776164 });
		this.addSubLayout(messageList);
		
		// messageView is centred in messageList (anchor 3 at half its size) and is 8 pixels
		// narrower and 10 shorter, so a 430x220 box holds a 422x210 view with 4 and 5 pixel
		// margins.
		messageView = new ContainerLayout(this.messageList.getWidth()>>1, this.messageList.getHeight()>>1, this.messageList.getWidth() - 8, this.messageList.getHeight() - 10);
		messageView.setZAnchor(3);
		this.messageList.addSubLayout(messageView);
		//信息发送按钮布局
		chatButton = new Button2(this.getWidth() - 8, this.getHeight() - 10, 82, GameResourceCache.loadUiBitmap(42).getHeight());
		chatButton.setText(LanguageStrings.getString((short)377));
		chatButton.setTextColor(-1);
		chatButton.setFont(GuideColors.font20);
		chatButton.setStateFlag((byte)22);
		chatButton.setImagePair(GameResourceCache.loadUiBitmap(42), GameResourceCache.loadUiBitmap(41));
		// Anchor 40 is the bottom plus right flags, so the button's bottom-right corner sits 8
		// pixels in from the panel's right edge and 10 up from its bottom.
		chatButton.setZAnchor(40);
		this.addComponent(chatButton);
		//表情面板开关按钮
		scrollButton = new Button2(chatButton.getLocalX()-5, chatButton.getLocalY() + (chatButton.getHeight() >> 1));
		scrollButton.setImages(GameResourceCache.loadUiBitmap(82), GameResourceCache.loadUiBitmap(83));
		// Anchor 10 (right plus vertical centre) puts this button's right edge 5 pixels left of
		// chatButton and centres it on chatButton's middle line.
		scrollButton.setZAnchor(10);
		scrollButton.setTintFlag(true);
		this.addComponent(scrollButton);
		
		//信息输入区域布局
		int i3 = chatButton.getLocalY() + (chatButton.getHeight() >> 1);
		int i4 = scrollButton.getLocalX() - messageList.getLocalX() - 10;
		int i5 = scrollButton.getHeight();
		inputField = new EditTextWidget(i, i3, i4, i5);
		// Anchor 6 (left plus vertical centre) puts the field on the same middle line, running
		// from the message box's left edge to 10 pixels short of scrollButton's left edge.
		inputField.setZAnchor(6);
		inputField.setLineSpacing(this.inputMaxLength);
		inputField.setStateFlag((byte)20);
		inputField.setOffset(3, 3);
		inputField.setFont(GuideColors.font18);
		inputField.setColor(-1);
		inputField.setAlign(20);
		inputField.setLayerA(2);
		inputField.setColors(new int[]{ -16776164, -10658467 });
		this.addComponent(inputField);
		//发送者名字
		TextLabel textLabel1 = new TextLabel(closeButton.getRight() + 5,
				closeButton.getLocalY() + (closeButton.getHeight() >> 1));
		textLabel1.setVisible(false);
		textLabel1.setTextAndFont(owner.getPlayerName() + "   " + (int) owner.getLevel() +LanguageStrings.getString((short)135), GuideColors.font20);
		textLabel1.setZAnchor(36);
		textLabel1.setColor(-1);
		this.addComponent(textLabel1);
		TextLabel textLabel2 = new TextLabel(closeButton.getRight() + 5, 
				closeButton.getLocalY() + (closeButton.getHeight() >> 1) + (closeButton.getHeight() >> 2));
		textLabel2.setVisible(false);
		textLabel2.setTextAndFont(LanguageStrings.getString((short)378) + owner.getName3(), GuideColors.font16);
		textLabel2.setZAnchor(6);
		textLabel2.setColor(-2105373);
		this.addComponent(textLabel2);
		//对玩家提示信息
		this.setText(LanguageStrings.getString((short)379) + owner.getPlayerName() + LanguageStrings.getString((short)380));
		createEmotePanel();
		//初始化私聊信息列表
		messages = new ArrayList();
	}
	
	final EditTextWidget getInputField()
	{
		return inputField;
	}
	
	public static MemberAction create(
			 ListEntry owner )
	{
		MemberAction dialog = new MemberAction(owner);
        dialog.setListener(new ExchangeConfirmListener(dialog));
        dialog.show();
		return dialog;
	}
	
	private void setEmotePanelOpen(boolean visible)
	{
	    this.messagePanel.setActive(visible);
        this.setEditTextsEnabled(!visible);
	}
	
	//重建聊天内容列表
	private void rebuildMessageList()
	{
		// Every label is rebuilt from scratch: each message becomes one TextLabel whose blocks are
		// joined with "\r" after removing STRIP_REGEX matches (replaceAll treats it as a regular
		// expression), and setElementPosition receives each block index with that block's colour.
		// Labels are stacked at the view's content height plus lineSpacing, and the view is then
		// scrolled by its vertical overflow so the newest one shows.
		Logger.log("<<------主动更新私聊对话框中信息内容-------->>");
		messageView.releaseChildren();
		int TempY = 0;
		for (int i = 0; i < messages.size(); i++)
		{
			ChatMessage chatMessage = (ChatMessage)messages.get(i);
			FriendEntry[] entries = chatMessage.getBlocks();
			StringBuilder builder = new StringBuilder();
			for (int j = 0; j < entries.length; j++)
			{
				//追加聊天信息列表，加入换行标记\r
				builder.append(entries[j].getText().replaceAll(STRIP_REGEX, "") + "\r");
			}
			TextLabel txtLabel = new TextLabel(0, TempY, messageView.getWidth() - 20);
			txtLabel.setTextAndFont(builder.toString(), GuideColors.font22);
			txtLabel.setColor(-16149834);
			
			for (int k = 0; k < entries.length; k++)
			{
				txtLabel.setElementPosition(k, entries[k].getColor());
			}
			messageView.addComponent(txtLabel);
			TempY = messageView.getContentHeight();
			TempY += lineSpacing;
		}
		//滚动布局到当前最底端
		messageView.setScrollY(messageView.getVerticalOverflow());
	}
	
	//首次调用时创建4x4的表情面板
	private void createEmotePanel()
	{
		if (messagePanel == null)
		{
			int x = scrollButton.getScreenX();
			int y = scrollButton.getScreenY() - 15;
			// Positioned in screen coordinates from scrollButton when the dialog is built; anchor
			// 40 places the panel's bottom-right corner 15 pixels above the button's top-left. It
			// is kept out of the dialog's children, which is why drawWithPaint and update draw and
			// update it directly.
			messagePanel = new ContainerLayout(x, y, 256, 256);
			messagePanel.setVisible(false);
			messagePanel.setActive(false);
			messagePanel.setZAnchor(40);
			messagePanel.setStateFlag((byte)23);
			SpriteSheet animation = GameResourceCache.loadPhizAnimation("0");
			messageItems = new UiSprite[16];
			
			for (int i = 0;i < messageItems.length;i++)
			{
				// Cell i sits in column i % 4 and row i / 4 of a 64-pixel grid, placed 32 pixels
				// into the cell; e.g. i = 5 gives (96, 96).
				messageItems[i] = new UiSprite(animation, i % 4 * 64 + 32, i / 4 * 64 + 32);
				messageItems[i].getSprite().setRepeats(-1);
				messageItems[i].getSprite().setActionIndex(i);
				messageItems[i].getSprite().update();
			}
			messagePanel.addComponents(messageItems);
		}
	}
	
	//点中的表情以"#序号$"追加到输入框
	private void checkEmoteSelection()
	{
		// A pressed sprite counts only while the panel is active; the loop stops at the first hit,
		// and closing the panel re-enables the edit texts.
		if (!messagePanel.isActive())
		{
			return;
		}
		
		for (byte i = 0;i < messageItems.length;i++)
		{
			if (messageItems[i].isPressed())
			{
				inputField.setText(inputField.getText() + "#" + i + "$");
				setEmotePanelOpen(false);
				break;
			}
		}
	}
	
	public String getInputText()
	{
		return inputField == null ? "" : inputField.getText();
	}
	
	@Override
	public void drawWithPaint(Canvas canvas, Paint paint)
	{
		super.drawWithPaint(canvas, paint);
		if (messagePanel != null) {
			messagePanel.drawWithPaint(canvas, paint);
		}
	}
	
	public void addMessage(ChatMessage chatMessage)
	{
		if (chatMessage != null)
		{
			messages.add(chatMessage);
			// Holds at most ten messages: the eleventh add drops the oldest before the list is
			// rebuilt.
			if (messages.size() > 10)
			{
				messages.remove(0);
			}
			
			rebuildMessageList();
		}
	}
	
	@Override
	public void update()
	{
		super.update();
		if (messagePanel != null)
		{
			messagePanel.update();
			checkEmoteSelection();
		}
		
		// The checks form an else-if chain, so when several buttons report pressed in one frame
		// only the first in the order send, chat, scroll is handled; sendButton hides the dialog
		// and chatButton reports code 100 to listener4.
		if (sendButton != null && sendButton.isPressed())
		{
			hide();
		}
		else if (chatButton != null && chatButton.isPressed())
		{
			if (listener4 != null)
			{
				listener4.onClick(this, 100);
			}
		}
		else if (scrollButton != null && scrollButton.isPressed())
		{
			setEmotePanelOpen(!messagePanel.isActive());
		}
	}
	
	public int getOwnerCode()
	{
		return owner.getOwnerId();
	}
	
	@Override
	public void destroy()
	{
		// Each stored ChatMessage is released before the list is cleared, then the widget
		// references are dropped and the listener of packet module 2 is set to null.
		super.destroy();
		if (messagePanel != null)
		{
			messagePanel.recycle();
			messagePanel = null;
		}
		
		if (messageItems != null)
		{
			for (int i = 0; i < messageItems.length; i++)
			{
				messageItems[i] = null;
			}
			
			messageItems = null;
		}
		
		if (messages != null)
		{
			for (int j = 0; j < messages.size(); j++)
			{
				((ChatMessage)messages.get(j)).release();
			}
			
			messages.clear();
			messages = null;
		}
		
		scrollButton = null;
		sendButton = null;
		closeButton = null;
		messageList = null;
		messageView = null;
		inputField = null;
		chatButton = null;
		owner = null;
		((PacketCodec4)PacketDispatcher.getInstance().getModule((byte)2)).setListener(null);
	}
	
}
