/*
 * Shows an exchange dialog. A hidden inner panel holds a field with the player's exp against max
 * exp, a numeric entry box, max and all buttons, a confirm button, and a field with the team's
 * level and score. createDialog builds and shows it, then registers it with SyncPacket and
 * BallHeroPacketCodec; destroy clears both registrations and nulls the widgets, which the refresh
 * methods check for. update polls the buttons each frame and acts on at most one per call, in the
 * order close, help, max, all, confirm.
 */
package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

public class GiftDialog extends ToastPanel {
	private BallHero player;
	private Button2 closeButton;
	private Button2 helpButton;
	private Button2 confirmButton;
	private EditTextWidget amountField;
	private Button2 maxButton;
	private Button2 allButton;
	private TextLabel titleLabel;
	private int lastAmount = 0;
	private NumberField balanceField;
	private NumberField inputField;

	byte type;
	
	public GiftDialog(BallHero player,byte b){
		// Passes half the design width and half the design height, then 410 and 320, to the panel
		// constructor.
		super(GameActivity.getDesignWidth() >> 1,GameActivity.getDesignHeight() >> 1,410,320);
		type = b;
		/**init background*/
		Bitmap bgBmp = GameResourceCache.loadUiBitmap(59);
		Bitmap[] bgBmps = new Bitmap[]{
			bgBmp,
			null,
			GameResourceCache.loadUiBitmap(95),
			GameResourceCache.loadUiBitmap(157),
			GameResourceCache.loadUiBitmap(171)
		};
		setZAnchor(3);
		setStateFlag((byte)41);
		setBitmaps(bgBmps);
		setOffset(4, 4);
		setLayerA(2);
		setText(LanguageStrings.getString((short)670));
		
		this.player = player;
		//设置背景面板
		ContainerLayout backPanel;
		// Placed just below the background bitmap, at its height plus 25, and 30 px narrower than
		// the dialog.
		backPanel  = new ContainerLayout(getWidth()>>1,bgBmp.getHeight() + 25,getWidth()-30,195);
		backPanel.setZAnchor(17);
		backPanel.setStateFlag((byte)20);
		backPanel.setColors(new int[]{0xff062038,0xff00519f});
		backPanel.setOffset(2, 2);
		backPanel.setLayerA(2);
		backPanel.setVisible(false);
		addSubLayout(backPanel);
		
		TextLabel CurrentGiftLable = new TextLabel(8, 40);
		CurrentGiftLable.setText(LanguageStrings.getString((short)897));
		CurrentGiftLable.setZAnchor(6);
		CurrentGiftLable.setColor(0xff5abdea);
		backPanel.addComponent(CurrentGiftLable);			
				//当前礼金
		inputField = new NumberField(CurrentGiftLable.getRight()+5, 40, 274);
		inputField.setIcon(GameResourceCache.loadUiBitmap(30));
		inputField.setZAnchor(6);
		inputField.setColors(0xffff0000, 0xffffff00);
		// Balance is the player's max exp and amount is the current exp; refreshPlayer rewrites
		// both.
		inputField.setBalance(player.getMaxExp());
		inputField.setAmount(player.getExp());
		inputField.setEnabledFlag(true);
		inputField.setVisible(false);
		backPanel.addComponent(inputField);
		//输入数额
		TextLabel inputLable = new TextLabel(8, 100);
		inputLable.setText(LanguageStrings.getString((short)672));
		inputLable.setZAnchor(6);
		inputLable.setColor(0xff5abdea);
		backPanel.addComponent(inputLable);
		//输入框
		amountField = new EditTextWidget(inputField.getLocalX(), 100,94,30);
		amountField.setFont(GuideColors.font12);
		amountField.setColor(0xff959595);
		amountField.setNumericInput();
		amountField.setZAnchor(6);
		amountField.setStateFlag((byte)20);
		amountField.setColors(new int[]{0xff232325,0xff31445a});
		amountField.setOffset(2, 2);
		amountField.setLayerA(4);
		backPanel.addComponent(amountField);
		//最大按钮
		maxButton = new Button2(amountField.getRight()+5, 100);
		maxButton.setImages(
				GameResourceCache.loadUiBitmap(103),
				GameResourceCache.loadUiBitmap(104)
			);
		maxButton.setZAnchor(6);
		maxButton.setLabel(LanguageStrings.getString((short)174));
		maxButton.setTextColor(0xffffffff);
		backPanel.addComponent(maxButton);
		//全部兑换
		allButton = new Button2(maxButton.getRight()+5, 100);
		allButton.setImages(
				GameResourceCache.loadUiBitmap(103),
				GameResourceCache.loadUiBitmap(104)
			);
		allButton.setZAnchor(6);
		allButton.setLabel(LanguageStrings.getString((short)531));
		allButton.setTextColor(0xffffffff);
		backPanel.addComponent(allButton);		
				//兑换结果
		TextLabel resultLable = new TextLabel(8, 160);
		resultLable.setText(LanguageStrings.getString((short)673));		
		resultLable.setZAnchor(6);
		resultLable.setColor(0xff5abdea);
		backPanel.addComponent(resultLable);			
				//兑换按钮
		confirmButton = new Button2(allButton.getLocalX(), 160);
		confirmButton.setImages(
				GameResourceCache.loadUiBitmap(103),
				GameResourceCache.loadUiBitmap(104)
			);
		confirmButton.setZAnchor(6);
		confirmButton.setActive(true);
		confirmButton.setLabel(LanguageStrings.getString((short)674));
		confirmButton.setTextColor(0xffffffff);
		backPanel.addComponent(confirmButton);
				//兑换结果
        PlayerData2 player2;
        player2 =PlayerData.getInstance().getTeam();
		// The width runs from the column start to 5 px before the confirm button.
		balanceField = new NumberField(inputField.getLocalX(), 160, confirmButton.getLocalX() - inputField.getLocalX() - 5);
		balanceField.setIcon(GameResourceCache.loadUiBitmap(30));
		balanceField.setZAnchor(6);
		balanceField.setColors(0xffff0000, 0xffffff00);
		balanceField.setBalance(player2.getLevel());
		balanceField.setAmount(player2.getScore());
		balanceField.setEnabledFlag(true);
		balanceField.setVisible(false);
		backPanel.addComponent(balanceField);
		
		/**
		 * init close button
		 */
		closeButton = new Button2(getWidth() - 2, bgBmp.getHeight() >> 1);
		closeButton.setImages(
				GameResourceCache.loadUiBitmap(57),
				GameResourceCache.loadUiBitmap(58)
			);
		
		closeButton.setZAnchor(10);
		addComponent(closeButton);
		/**
		 * init help button
		 */
		helpButton = new Button2(getWidth() >> 1,getHeight() - 10);
		helpButton.setImages(
				GameResourceCache.loadUiBitmap(110),
				GameResourceCache.loadUiBitmap(111)
			);
		helpButton.setLabel(LanguageStrings.getString((short)1220));
		helpButton.setZAnchor(33);
		helpButton.setTextColor(0xffffffff);
		addComponent(helpButton);

	}
	
	/**
	 * Registration happens after show, and the dialog stays registered as a listener until destroy
	 * passes null to both.
	 */
	public static GiftDialog createDialog(BallHero player,byte b){
		
		GiftDialog giftDialog = new GiftDialog(player,b);
		giftDialog.setListener(new HeroActionListener());
		giftDialog.show();
		SyncPacket.obtain().setListener(giftDialog);
		BallHeroPacketCodec.getInstance().setRefreshListener(giftDialog);
		return giftDialog;	
	}
	
	/**
	 * inputField is null after destroy, so in that case only the stored player changes.
	 */
	private void refreshPlayer(BallHero player) {
		this.player = player;
		if (inputField != null) {
			inputField.setBalance(this.player.getMaxExp());
			inputField.setAmount(this.player.getExp());
		}
	}

	/**
	 * The remaining gift is total minus used. It is applied only when the team score covers it.
	 * E.g. total 500, used 200, score 1000 gives hint 300 and shown amount 700. Otherwise string
	 * 675 goes to showToast and nothing changes.
	 */
	private void applyMaxAmount() {
		if (player != null) {
			int currentGift = player.getMaxExp() - player.getExp();
			int currentGold = PlayerData.getInstance().getTeam().getScore();
			if( (currentGold - currentGift) >= 0){
				lastAmount = currentGift;
				amountField.setHint(lastAmount + "");
				balanceField.setAmount(currentGold - currentGift);
			}else{
				GameUtils.showToast(LanguageStrings.getString((short)675));
			}
		}
	}
	
	/**
	 * Puts the whole team score in the hint and shows a balance of 0, e.g. a score of 1000 gives
	 * the hint "1000". A negative score shows string 676 instead. Like applyMaxAmount, it sets
	 * only the hint, while getAmount reads the typed text.
	 */
	private void applyAllAmount() {
		if (player != null) {
			int currentGold = PlayerData.getInstance().getTeam().getScore();
			if( (currentGold) >= 0){
				lastAmount = currentGold;
				amountField.setHint(lastAmount + "");
				balanceField.setAmount(0L);
			}else{
				GameUtils.showToast(LanguageStrings.getString((short)676));
			}
		}
	}	

	/**
	 * Returns 0 when the box is gone or empty, the parsed number when the text is an integer, and
	 * -1 otherwise; e.g. "" gives 0, "25" gives 25 and "2a" gives -1.
	 */
	public int getAmount() {
		int num = 0;
		if (amountField != null) {
			String text = amountField.getText();
			if ((text != null) && (text.length() != 0)) {
				// stays -1 when the text is not a number
				num = -1;
				try {
					num = Integer.parseInt(text);
				} catch (Exception e) {
				}
			}
		}
		return num;
	}
	
	/**
	 * Refreshes the exp field and the team balance, then resets the entry hint to "0", which drops
	 * any hint set by the max or all button.
	 */
	public void updatePlayer(BallHero player2) {
		refreshPlayer(player2);
		refreshBalance();
		if(amountField != null){
			amountField.setHint("0");
		}	
	}
	
	@Override
	public void update() {
		super.update();
		// Because of the else-if chain, only the first pressed button in this order is handled in
		// a call.
		if (closeButton.isPressed()) {
			hide();
		} else if (helpButton.isPressed()) {
			// Help forwards button 0 to the listener held in listener4, when one is set.
			if (listener4 != null) {
				listener4.onClick(this, 0);
			}
		} else if (maxButton.isPressed()) {
			applyMaxAmount();
		} else if (allButton.isPressed()) {
			applyAllAmount();
		} else if (confirmButton.isPressed()) {
			 // Sends command (41, 16); the entered amount is not passed in this call.
			 GameSocket.getInstance().sendCommand((byte)41, (byte)16);
		}
	}
	
	/**
	 * Only returns the current player.
	 */
	public BallHero getPlayer() {
		return player;
	}
	
	@Override
	public void destroy() {
		// super.destroy runs first, then the widget references are cleared so that later refresh
		// calls fall through their null checks.
		super.destroy();
		titleLabel = null;
		closeButton = helpButton = confirmButton = null;
		amountField = null;
		maxButton = allButton = null;
		player = null;
		balanceField = null;
		inputField = null;
		SyncPacket.obtain().setListener((GiftDialog) null);
		BallHeroPacketCodec.getInstance().setRefreshListener((GiftDialog)null);
	}
	
	/**
	 * Rereads the team's level and score on each call, and does nothing after destroy.
	 */
	public void refreshBalance() {
		if(balanceField != null){
	        PlayerData2 player2 =PlayerData.getInstance().getTeam();
			this.balanceField.setBalance(player2.getLevel());
			this.balanceField.setAmount(player2.getScore());
		}
	}
}
