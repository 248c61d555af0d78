/*
 * Builds and runs a forge-style screen: a panel tree with one slot view per AdSlot entry, two
 * value fields, four menu buttons, a confirm button, an exit button and a label list, plus a stats
 * box painted straight onto the canvas. Outside code feeds it data through setItems, setStatRows,
 * setAttack, setDefense and putItem. While in state 0, detach runs handleClick, which turns button
 * and slot presses into GameSocket commands. Before each command, handleClick stores the chosen
 * type, value, amount, rank or reinforced flag, and these are read back through the getters.
 * setItems must supply a non-null array before createView(0), and setStatRows must run before the
 * first draw, since both arrays are read without null checks.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

public class ForgeScene extends BaseWidget{
	/**
	 * One caption per menu button; buildViews reads indexes 0 to 3, and these indexes match the
	 * case numbers in handleClick.
	 */
	private static final String[] labels={LanguageStrings.getString((short)938),LanguageStrings.getString((short)1113),
		LanguageStrings.getString((short)1114),LanguageStrings.getString((short)1115)};
	private PlayerSelectDialog listener;
	/**
	 * total is the items length (0 for null), and each levelNCount is the number of items of tier
	 * N, shown by drawStats as count/total; for example tiers {1,1,2,3,null,1} give 3/6, 1/6 and
	 * 1/6.
	 */
	private int total, level1Count, level2Count, level3Count;
	private String hint;
	private ContainerLayout rootPanel, listPanel;
	private Button2 confirmButton, exitButton;
	private Button2[] menuButtons;
	private FloatingRewardView[] slots;
	private IconTextView[] infoFields;
	private Bitmap background;
	private int slotIndex;
	byte cursor;
	/**
	 * Filled by handleClick just before a command is sent, so the getters reflect the last press.
	 */
	private byte selectedType, selectedRank, selectedAmount;
	private float selectedValue;
	/**
	 * Set false before commands 16 and 9, and true before command 1 and before command 16 from
	 * menu button 3.
	 */
	boolean reinforced;
	private int attack, defense;
	private String[][] statRows;
	private AdSlot[] items;

	public ForgeScene(SceneManager sm,byte id){
		super(sm,id);
	}

	/**
	 * Draws a translucent rounded box with a heading, then one row per statRows entry, with the
	 * name at x 31 and "+value%" at x 107, half a line lower. Below the box, three tier counters
	 * sit along y 385. Each row must hold at least two strings.
	 */
	private void drawStats(Canvas g, Paint vector){
		GameUtils.fillRoundRect(g, vector, 1879048192, 20, 80, 165, 170, 3, 3);
		GameUtils.strokeRoundRect(g, vector, -16777216, 20, 80, 165, 170, 3, 3, 1);
		TextFont style;
		style=GuideColors.font18;
		GameUtils.drawText(g, GuideColors.font20, LanguageStrings.getString((short)1123)+":", -1, 31, 95, 20);
		// The first row starts below the heading; with a font18 line height of 20 it sits at
		// 95+20+22=137, and each later row is 30 lower.
		int startY=95+GuideColors.font18.getLineHeight()+22;
		for(int index = 0; index < statRows.length; index++) {
			GameUtils.drawText(g, style, statRows[index][0], -12529409,
					31, startY, 20);
			GameUtils.drawText(g, style, "+" + statRows[index][1] + "%",
					-14486784, 107, startY + style.getLineHeight() / 2,
					6);
			startY += GuideColors.font18.getLineHeight()+10;
		}
		GameUtils.drawText(g, style, LanguageStrings.getString((short)1124)+":"+level1Count+"/"+total, -12529409, 40, 385,
				6);
		GameUtils.drawText(g, style, LanguageStrings.getString((short)1125)+":"+level2Count+"/"+total, -12529409, 205, 385,
				6);
		GameUtils.drawText(g, style, LanguageStrings.getString((short)1126)+":"+level3Count+"/"+total, -12529409, 380, 385,
				6);
	}
	
	/**
	 * Only index 0 is handled; any other index does nothing. A missing items array, a missing
	 * entry or an entry in state 0 all finish with mode 0; otherwise the entry's priority is used.
	 */
	private void useSlot(byte selectedIndex){
		switch(selectedIndex){
		case 0:
			if(items!=null && items[selectedIndex]!=null) {
				switch(items[selectedIndex].getState()){
				case 0:
					finishWith((byte) 0);
					break;
				default:
					finishWith(items[selectedIndex].getPriority());
					break;
				}
			}else {
				finishWith((byte) 0);
			}
			break;
		}
	}
	
	/**
	 * Stores mode as the player's type2, then refreshes scene 2, which the cast requires to be a
	 * MainScene.
	 */
	private void finishWith(byte mode){
		Logger.log(""+(int)mode);
		PlayerData.getInstance().setType2(mode);
		MainScene mapScene=(MainScene)SceneManager.getInstance().getScene((byte)2);
		mapScene.refreshMap();
	}

	/**
	 * Sizes the slot array from items.length, so setItems must run first. The value fields take
	 * their text from attack and defense as they stand at build time.
	 */
	private void buildViews() {
		this.rootPanel=new ContainerLayout(0,0,GameActivity.getDesignWidth(),GameActivity.getDesignHeight());
		this.rootPanel.setBitmaps(new Bitmap[]{});
		this.rootPanel.setStateFlag((byte)14);
		this.rootPanel.setLabel(GuideColors.getLabel((byte)3));
		this.rootPanel.setVisible(false);
		// Shift binds looser than minus, so x is the root width minus (w-3)>>1 of bitmap 60; for
		// w=63 that is the width minus 30.
		this.confirmButton=new Button2(this.rootPanel.getWidth()-(GameResourceCache.loadUiBitmap(60).getWidth()-3>>1),GameResourceCache.loadUiBitmap(60).getHeight()>>1);
		this.confirmButton.setImages(GameResourceCache.loadUiBitmap(77),GameResourceCache.loadUiBitmap(78));
		this.confirmButton.setZAnchor(3);
		this.rootPanel.addComponent(this.confirmButton);
		MoneyAdapter moneyAdapter=new MoneyAdapter(this.rootPanel.getWidth()-50,15);
		moneyAdapter.setVisible(false);
		moneyAdapter.setZAnchor(24);
		this.rootPanel.addSubLayout(moneyAdapter);
		ContainerLayout mainPanel=new ContainerLayout(this.rootPanel.getWidth()>>1,this.rootPanel.getHeight()-25,775,400);
		mainPanel.setZAnchor(33);
		mainPanel.setStateFlag((byte)37);
		mainPanel.setBitmaps(new Bitmap[]{GameResourceCache.loadUiBitmap(95),GameResourceCache.loadUiBitmap(157)});
		this.rootPanel.addSubLayout(mainPanel);
		ContainerLayout slotPanel=new ContainerLayout(8,8,520,290);
		slotPanel.setStateFlag((byte)34);
		slotPanel.setImage0(GameResourceCache.loadUiBitmap(156));
		slotPanel.setVisible(false);
		mainPanel.addSubLayout(slotPanel);
		int slotY=10;
		int slotX=170;
		Bitmap b3=GameResourceCache.loadUiBitmap(172);
		this.slots=new FloatingRewardView[this.items.length];
		// slots are laid out three per row
		for(int i=0;i<this.slots.length;i++){
			int j=i%3;
			this.slots[i]=new FloatingRewardView(slotX,slotY,89,b3.getHeight(),(byte)1);
			this.slots[i].setSource(this.items[i]);
			if(j==2){
				slotY=this.slots[i].getBottom()+10;
				slotX=170;
			}else{
				slotX=this.slots[i].getRight()+13;
			}
			slotPanel.addSubLayout(this.slots[i]);
		}
		Bitmap b2=GameResourceCache.loadUiBitmap(56);
		int y=205;
		String[] strs={LanguageStrings.getString((short)1116),LanguageStrings.getString((short)1117)};
		int[] values={this.attack,this.defense};
		this.infoFields = new IconTextView[values.length];
		for(int i=0;i<2;i++){
			this.infoFields[i]=new IconTextView(10,y,155,b2.getHeight());
			this.infoFields[i].setTopText(strs[i]);
			this.infoFields[i].setBottomText(GameUtils.formatCount(values[i]));
			y=this.infoFields[i].getBottom()+10;
			mainPanel.addSubLayout(this.infoFields[i]);
		}
		Bitmap[] images={GameResourceCache.loadUiBitmap(110),GameResourceCache.loadUiBitmap(111)};
		// centre the four menu buttons under the slot panel
		int x=slotPanel.getWidth()-((images[0].getWidth()+20)*4-20)>>1;
		this.menuButtons=new Button2[4];
		for(int j=0;j< this.menuButtons.length;j++){
			this.menuButtons[j]=new Button2(x,mainPanel.getHeight()-10);
			this.menuButtons[j].setLabel(ForgeScene.labels[j]);
			this.menuButtons[j].setImages(images[0],images[1]);
			this.menuButtons[j].setZAnchor(36);
			x=this.menuButtons[j].getRight()+20;
			mainPanel.addComponent(this.menuButtons[j]);
		}
		// Hidden divider whose x places listPanel 15 further right.
		Button2 b1=new Button2(slotPanel.getRight(),4,5,mainPanel.getHeight()-8);
		b1.setStateFlag((byte)38);
		b1.setImage0(GameResourceCache.loadUiBitmap(95));
		b1.setVisible(false);
		mainPanel.addComponent(b1);
		this.listPanel=new ContainerLayout(b1.getLocalX()+15,15,218,310);
		this.listPanel.setStateFlag((byte)20);
		this.listPanel.setOffset(0,0);
		this.listPanel.setLayerA(2);
		this.listPanel.setColors(new int[]{-16442294,-12428407});
		mainPanel.addSubLayout(this.listPanel);
		// Centres the exit button under listPanel.
		this.exitButton=new Button2(this.listPanel.getLocalX()+this.listPanel.getWidth()/2,mainPanel.getHeight()-10);
		this.exitButton.setImages(GameResourceCache.loadUiBitmap(52),GameResourceCache.loadUiBitmap(51));
		this.exitButton.setZAnchor(33);
		this.exitButton.setLabel(LanguageStrings.getString((short)525));
		this.exitButton.setFont(GuideColors.font20);
		this.exitButton.setOutline(3);
		this.exitButton.setColors(-1,-7895161);
		mainPanel.addComponent(this.exitButton);
		this.background=GameResourceCache.loadUiBitmap(219);
	}

	/**
	 * Updates the panel tree, then checks presses in a fixed order: confirm, exit, menu buttons,
	 * then slots. Only the first press found is handled in each call.
	 */
	private void handleClick(){
		this.rootPanel.update();
		// Applies slot 0, switches to scene 2 and notifies the guide, in that order.
		if(this.confirmButton.isPressed()){
			this.useSlot((byte)0);
			SceneManager sm=SceneManager.getInstance();
			sm.switchScene((byte)2,(byte)1);
			NoviceGuide.onGuideEvent();
		}else if(this.exitButton.isPressed()){
			// The packet singleton is set to type 0, page 1 and waiting before the request goes
			// out, so the reply finds that state ready.
			FriendListPacket packet=FriendListPacket.getInstance();
			packet.setFriendListType((byte)0);
			packet.setPageIndex((byte)1);
			packet.setWaiting(true);
			GameSocket.getInstance().sendCommandWithParams((byte)4,(byte)0,(byte)105,(byte)2);
		}else{
			for(int i=0;i< this.menuButtons.length;i++){
				if(this.menuButtons[i].isPressed()){
					switch(i){
					case 0:
						GameSocket.getInstance().sendCommand((byte)22,(byte)4);
						break;
					case 1:
						// Amount is fixed to 3 here, unlike a slot press, which uses the slot's
						// tier.
						this.selectedAmount=3;
						GameSocket.getInstance().sendCommandWithParam((byte)22,(byte)3,(byte)2);
						break;
					case 2:
						this.reinforced=false;
						GameSocket.getInstance().sendCommand((byte)22,(byte)16);
						// At guide step 26 the step is retried after the command.
						if(NoviceGuide.getInstance().isActive()){
							NoviceGuide account=NoviceGuide.getInstance();
							if(account.getCurrentStep()==26){
								account.retryStep();
							}
						}
						break;
					case 3:
						// With any pending slot this sends 21; otherwise it marks reinforced and
						// sends 16, as menu button 2 does unreinforced.
						if(this.hasPendingItem()){
							GameSocket.getInstance().sendCommand((byte)22,(byte)21);
						}else{
							this.reinforced=true;
							GameSocket.getInstance().sendCommand((byte)22,(byte)16);
						}
						break;
					}
					// Returning here keeps the slot loop from also reacting during the same call.
					return;
				}
			}
			for(int k=0;k< this.slots.length;k++){
				if(this.slots[k].isPressed()){
					// An empty slot shows a message. An enabled slot with an ad sends 9 if
					// collectable and 1 otherwise. An enabled slot without an ad records type,
					// scale and tier, then sends 3. A disabled slot of tier 1 shows its sort
					// order; any other disabled slot records its ad id as the rank and sends 23.
					AdSlot item=this.slots[k].getSource();
					if(item==null){
						MessageDialog.createMessage(LanguageStrings.getString((short)1799));
						return;
					}
					if(item.getEnabled()){
						if(item.getHasAd()){
							this.selectedType=item.getAdId();
							if(item.getCollectable()){
								this.reinforced=false;
								GameSocket.getInstance().sendCommand((byte)22,(byte)9);
							}else{
								this.reinforced=true;
								GameSocket.getInstance().sendCommandWithParam((byte)22,(byte)1,(byte)2);
							}
						}else{
							this.selectedType=item.getAdId();
							this.selectedValue=item.getScale();
							this.selectedAmount=item.getTier();
							GameSocket.getInstance().sendCommandWithParam((byte)22,(byte)3,(byte)1);
						}
					}else{
						if(item.getTier()==1){
							MessageDialog.createMessage(LanguageStrings.getString((short)1119)+""+(int)item.getSortOrder());
							return;
						}
						this.setSelectedRank(item.getAdId());
						GameSocket.getInstance().sendCommand((byte)22,(byte)23);
					}
					return;
				}
			}
		}
	}
	
	// true if any slot is active but not yet complete
	private boolean hasPendingItem(){
		// Null sources are skipped, and the loop stops at the first match.
		boolean retVal=false;
		for(int i=0;i<this.slots.length;i++){
			AdSlot s=this.slots[i].getSource();
			if(s!=null && s.getHasAd() && !s.getCollectable()){
				retVal=true;
				break;
			}
		}
		return retVal;
	}
	
	/**
	 * Matches by ad id rather than by reference, giving the first matching index or -1 when
	 * nothing matches or items is null. item must be non-null.
	 */
	public int indexOfItem(AdSlot item){
		int retVal=-1;
		if(this.items!=null){
			for(int i=0;i<this.items.length;i++){
				if(this.items[i]!=null && this.items[i].getAdId()==item.getAdId()){
					retVal=i;
					break;
				}
			}
		}
		return retVal;
	}

	@Override
	protected ContainerLayout createView(byte state){
		ContainerLayout layout=null;
		switch(state){
		case 0:
			this.buildViews();
			NoviceGuide.onGuideEvent();
			layout=this.rootPanel;
			break;
		}
		return layout;
	}

	@Override
	protected void refresh() {
	}

	/**
	 * The value is always kept, so a call before buildViews still sets the initial text; the field
	 * is updated only once it exists.
	 */
	public void setAttack(int value){
		this.attack=value;
		
		if(this.infoFields!=null && this.infoFields[0]!=null){
			this.infoFields[0].setBottomText(GameUtils.formatCount(value));
		}
	}

	/**
	 * Needs the built view and an index below the slot count.
	 */
	public void setSlotValue(int index,int x){
		this.slots[index].showReward(x);
	}
	
	/**
	 * Out-of-range indexes and a null array are ignored. The previous occupant is reset before it
	 * is replaced, and the slot view is pointed at the new entry. total and the tier counts are
	 * not recomputed here; countLevels does that.
	 */
	public void putItem(AdSlot slot, int toRight){
		if(this.items==null || toRight>=this.items.length) {
			return;
		}
		if(this.items[toRight]!=null) {
			this.items[toRight].reset();
		}
		this.items[toRight]=slot;
		this.slots[toRight].setSource(slot);
	}

	@Override
	protected void draw(Canvas g,Paint vector){
		switch(this.state){
			case 0:
				GameUtils.drawBitmapAnchored(g, vector, this.background, 0, 0, 20);
				GameUtils.drawTransformedRegion(g, vector, this.background, 0, 0, this.background.getWidth(), this.background.getHeight(), 2, GameActivity.getDesignWidth(), 0, 24);
				this.rootPanel.drawWithPaint(g,vector);
				this.drawStats(g,vector);
				break;
		}
	}
	
	public void setListener(PlayerSelectDialog listener) {
		this.listener = listener;
		NoviceGuide.onGuideEvent();
	}
	
	public void setHint(String text) {
		this.hint=text;
	}
	
	/**
	 * For a null array total becomes 0, but countLevels returns early, so the previous tier counts
	 * stay.
	 */
	public void setItems(AdSlot[] items){
		this.items=items;
		if(items==null) {
			this.total = 0;
		}else {
			this.total=items.length;
		}
		this.countLevels();
	}
	
	/**
	 * Does nothing before the view exists or for null input. Old labels are released, and the new
	 * ones are stacked from y 15, each centred, 10 narrower than the panel, with 5 between them.
	 */
	public void setLabels(String[] labels){
		if(labels==null || this.listPanel==null) {
			return;
		}
		this.listPanel.releaseChildren();
		int startY=15;
		TextLabel l;
		TextFont font=GuideColors.font18;
		for(int i=0;i<labels.length;i++){
			l=new TextLabel(this.listPanel.getWidth()>>1,startY,this.listPanel.getWidth()-10);
			l.setTextAndFont(labels[i],font);
			l.setColor(-1);
			l.setZAnchor(17);
			this.listPanel.addComponent(l);
			startY=l.getBottom()+5;
		}
	}
	
	public void setStatRows(String[][] rows) {
		this.statRows=rows;
	}
	
	/**
	 * Null entries and tiers other than 1 to 3 are not counted.
	 */
	public void countLevels(){
		if(this.items==null) return;
		this.level1Count=0;
		this.level2Count=0;
		this.level3Count=0;
		for(int i=0;i<this.items.length;i++){
			if(this.items[i]==null) continue;
			switch(this.items[i].getTier()){
			case 1:
				this.level1Count++;
				break;
			case 2:
				this.level2Count++;
				break;
			case 3:
				this.level3Count++;
				break;
			}
		}
	}

	@Override
	protected void releaseView(byte state){
		switch(state){
		case 0:
			this.rootPanel.recycle();
			this.rootPanel=null;
			this.confirmButton=null;
			for(int i=0;i< this.menuButtons.length;i++){
				this.menuButtons[i]=null;
			}
			this.menuButtons=null;
			for(int i=0;i<this.slots.length;i++){
				this.slots[i]=null;
			}
			this.slots=null;
			break;
		}
	}

	public void setDefense(int value){
		this.defense=value;
		
		if(this.infoFields!=null && this.infoFields[1]!=null){
			this.infoFields[1].setBottomText(GameUtils.formatCount(value));
		}
	}

	/**
	 * Same search as indexOfItem, but takes the id directly.
	 */
	public int indexOfId(byte id){
		int retVal=-1;
		if(this.items!=null){
			for(int i=0;i<this.items.length;i++){
				if(this.items[i]!=null && this.items[i].getAdId()==id){
					retVal=i;
					break;
				}
			}
		}
		return retVal;
	}
	
	public void setSlotIndex(int index){
		this.slotIndex=index;
	}
	
	public AdSlot[] getItems() {
		return this.items;
	}

	@Override
	protected void detach(){
		switch(this.state){
		case 0:
			this.handleClick();
			break;
		}
	}

	public void setSelectedType(byte t){
		this.selectedType=t;
	}
	
	/**
	 * Passes price as both costs; the listener receives this scene.
	 */
	public void showConfirm(int price) {
		TradeDialog trader=new TradeDialog();
		trader.setTitle(LanguageStrings.getString((short)1120));
		trader.setCosts(price,price);
		trader.setText(LanguageStrings.getString((short)1121));
		trader.setListener(new CardClickListener(this));
		trader.show();
	}

	@Override
	protected void reset(){
		super.reset();
		
		if(this.rootPanel!=null) {
			this.rootPanel.recycle();
			this.rootPanel=null;
		}
		this.confirmButton=null;
		if(this.menuButtons!=null) {
			for(int i=0;i< this.menuButtons.length;i++){
				this.menuButtons[i]=null;
			}
			this.menuButtons=null;
		}
		if(this.slots!=null) {
			for(int i=0;i<this.slots.length;i++){
				this.slots[i]=null;
			}
			this.slots=null;
		}
		
		if(this.infoFields!=null) {
			for(int i=0;i<this.infoFields.length;i++){
				this.infoFields[i]=null;
			}
			this.infoFields=null;
		}
		
		this.exitButton=null;
		if(this.items!=null) {
			for(int i=0;i<this.items.length;i++) {
				if(this.items[i]!=null) {
					this.items[i].reset();
					this.items[i]=null;
				}
			}
			this.items=null;
		}

		if(this.statRows!=null){
			for(int index=0;index<this.statRows.length;index++){
				if(this.statRows[index]!=null){
					for(int m=0;m<this.statRows[index].length;m++){
						this.statRows[index][m]=null;
					}
					this.statRows[index]=null;
				}
			}
			this.statRows=null;
		}
		this.hint=null;
		this.listPanel=null;
		this.background=null;
		GameResourceCache.releaseUiBitmaps(219);
		GameResourceCache.releaseUiBitmaps(363);
		GameResourceCache.releaseUiBitmaps(364);
		GameResourceCache.releaseUiBitmaps(485);
		GameResourceCache.releaseAdvBitmaps("");
	}

	public void setSelectedRank(byte b){
		this.selectedRank=b;
	}
	
	/**
	 * Puts index between two text pieces; only the left button has a listener, which is bound to
	 * this scene.
	 */
	public void showError(int index) {
		MessageDialog dialog = new MessageDialog();
		dialog.setMessage(LanguageStrings.getString((short) 937) + index
				+ LanguageStrings.getString((short) 558));
		dialog.setLeftButton(LanguageStrings.getString((short) 63),
				new ReadyClickListener(this));
		dialog.setRightButton(LanguageStrings.getString((short) 66), null);
		dialog.show();
	}

	public byte getSelectedType(){
		return this.selectedType;
	}
	
	public void setCursor(byte b){
		this.cursor=b;
	}
	
	public byte getSelectedRank(){
		return this.selectedRank;
	}
	
	/**
	 * 0 gives menu button 2, the one tied to guide step 26; 1 gives the confirm button; any other
	 * value gives null. It needs the built view for 0.
	 */
	public Button2 getButton(byte b){
		Button2 button=null;
		if(b==0){
			button=this.menuButtons[2];
		}else if(b==1){
			button=this.confirmButton;
		}
		return button;
	}
	
	public byte getCursor(){
		return this.cursor;
	}
	
	public boolean isReinforced(){
		return this.reinforced;
	}
	
	public int getSlotIndex(){
		return this.slotIndex;
	}
	
	public String getHint() {
		return this.hint;
	}
	
	public PlayerSelectDialog getListener() {
		return this.listener;
	}
	
	public float getSelectedValue(){
		return this.selectedValue;
	}

	// falls back to 1 when no amount has been chosen
	public byte getSelectedAmount(){
		// The fallback is written back, so later reads also return 1 until a press sets a new
		// amount.
		if(this.selectedAmount<=0) this.selectedAmount=1;
		return this.selectedAmount;
	}
	
	public ContainerLayout getRootPanel(){
		return this.rootPanel;
	}
	
	/**
	 * Needs the built view and at least one item.
	 */
	public FloatingRewardView getFirstSlot(){
		return this.slots[0];
	}
}
