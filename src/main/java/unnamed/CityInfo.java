/*
 * Holds per-instance display and timing state: names, location, three badge layers, marching
 * avatars, slot items, a block of item counters, and three independent countdowns for a timer, an
 * alliance state and a battle phase. Each countdown is armed by its setter, which records the
 * current wall-clock time, and is advanced only by updateCountdowns, which must be called
 * repeatedly to recompute the remaining seconds and send a server command once a countdown reaches
 * zero. The badge bitmap is built by the static createBadgeBitmap and owned by the instance, which
 * recycles it when it is replaced or reset. A static server-seconds value is shared by all
 * instances.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;

public class CityInfo {

	/**
	 * Wall-clock milliseconds at which the timer countdown was armed, and zero while the timer is
	 * inactive.
	 */
	private long startTime;
	
	/**
	 * Static, so one value is shared by every instance and kept across reset.
	 */
	private static long serverSeconds;
 
	/**
	 * Builds a new 86x86 bitmap on each call, and the caller owns it. A null layer name gives a
	 * red fill with a white label, and an empty name gives a green fill with a red label.
	 * Otherwise the three layers are drawn in the order base, pattern, decoration, each over the
	 * last.
	 */
	public static Bitmap createBadgeBitmap(String baseIcon,String patternIcon,String decorationIcon){
		Logger.log("底图："+baseIcon+"_图案："+patternIcon+"_装饰："+decorationIcon);
		Bitmap bitmap = null;
		bitmap = Bitmap.createBitmap(86, 86, Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		if(baseIcon==null || patternIcon==null || decorationIcon==null){
			canvas.drawColor(Color.RED);
			String str = "找策划";
			// The label is drawn at 43,43, the centre of the 86-pixel square.
			GameUtils.drawText(canvas, GuideColors.font25, str, Color.WHITE, 43, 43, 3);
		}else{
			if("".equals(baseIcon) || "".equals(patternIcon) || "".equals(decorationIcon)){
				canvas.drawColor(Color.GREEN);
				String str = "找策划";
				GameUtils.drawText(canvas, GuideColors.font25, str, Color.RED, 43, 43, 3);
			}else{
				// Each "-" in a name becomes a path separator, so "a-b" loads "badge/a/b".
				Bitmap baseBitmap = GameResourceCache.loadAllianceBitmap("badge/" + baseIcon.replaceAll("-", "/"));
				Bitmap patternBitmap = GameResourceCache.loadAllianceBitmap("badge/" + patternIcon.replaceAll("-", "/"));
				Bitmap decorationBitmap = GameResourceCache.loadAllianceBitmap("badge/" + decorationIcon.replaceAll("-", "/"));
				if(baseBitmap != null){
					GameUtils.drawBitmapAnchored(canvas, paint, baseBitmap, 0, 0, 20);
				}else{
					// A layer that fails to load is drawn as its name in black: base at y 20,
					// pattern at y 43 and decoration at y 66, so the three names stack without
					// overlapping.
					GameUtils.drawText(canvas, GuideColors.font22, baseIcon, Color.BLACK, 43, 20, 3);
				}
				if(patternBitmap != null){
					GameUtils.drawBitmapAnchored(canvas, paint, patternBitmap, 0, 0, 20);
				}else{
					GameUtils.drawText(canvas, GuideColors.font22, patternIcon, Color.BLACK, 43, 43, 3);
				}
				if(decorationBitmap != null){
					GameUtils.drawBitmapAnchored(canvas, paint, decorationBitmap, 0, 0, 20);
				}else{
					GameUtils.drawText(canvas, GuideColors.font22, decorationIcon, Color.BLACK, 43, 66, 3);
				}
			}
		}
		return bitmap;
	}

	public static long getServerSeconds() {
		return serverSeconds;
	}
	public static void setServerSeconds(long timeOffset) {
		CityInfo.serverSeconds = timeOffset;
	}

	private long totalMillis;

	private String name;
	
	private String ownerName;

	private PlayerAvatar primaryMarch;

	private ArrayList marchList = new ArrayList();

	private String allianceName;
	private String commanderName;
	private String location;

	private int itemCount1;
	private int itemCount2;
	private int itemCount3;
	private int itemCount4;
	private int itemCount5;
	private int itemCount6;
	private int itemCount7;
	private int itemCount8;
	private int itemCount10;
	private int itemCount11;
	private int itemCount12;
	private int itemCount13;
	private int itemCount14;

	private String baseBadge;
	private String patternBadge;
	private String decorationBadge;
	private int itemCount9;

	private long timerMillis;

	private long assignCountdownMillis;
	private long assignStartTime;
	private boolean assignExpirySent;
	

	private long battleStartCountdownMillis;
	private long battleStartTime;
	private boolean battleStartExpirySent;

	private long allianceCountdownMillis;
	
	private long allianceStartTime;

	private long allianceRemainingSeconds;

	private long assignRemainingSeconds;

	private long battleStartRemainingSeconds;

	private long timerRemainingSeconds;

	private ArrayList slotItems;

	private byte statusType;

	private Bitmap badgeBitmap;

	private byte readyState;

	private int selectedIndex;

	private PlayerAvatar secondaryMarch;

	/**
	 * selectedIndex starts at -1 and readyState at 0, so isReady is false until the ready state is
	 * set to 2.
	 */
	public CityInfo() {
		this.primaryMarch = null;
		this.secondaryMarch = null;
		this.selectedIndex = -1;
		this.statusType = 0;
		setReadyState((byte) 0);
		this.baseBadge = null;
		this.patternBadge = null;
		this.decorationBadge = null;
	}

	

	public int getItemCount14() {
		return this.itemCount14;
	}



	public long getTimerRemainingSeconds() {
		return this.timerRemainingSeconds;
	}

	public long getTotalSeconds() {
		// Integer division truncates, so 2500 ms gives 2.
		return this.totalMillis / 1000L;
	}

	/**
	 * Returns null for any status other than 1 and 2, so callers must handle null. Status 2 wraps
	 * its string in parentheses.
	 */
	public String getStatusText() {
		String statusText;
		switch (this.statusType) {
		case 1:
			statusText = LanguageStrings.getString((short) 1620);
			break;
		case 2:
			statusText = new StringBuilder()
					.append("(")
					.append(LanguageStrings.getString((short) 1826))
					.append(")").toString();
			break;
		default:
			statusText = null;
		}
		return statusText;
	}


	public boolean isTimerActive() {
		return this.timerState == 1;
	}

	public String getTimerText() {
		if (!isTimerActive())
			return null;
		// Returns null when the timer is inactive. Otherwise it formats the value last computed by
		// updateCountdowns, not a fresh reading.
		return GameUtils.formatHms((int) this.timerRemainingSeconds);
	}

	public String getAssignRemainingText() {
		return GameUtils.formatHms((int) this.assignRemainingSeconds);
	}

	public String getBattleStartRemainingText() {
		return GameUtils.formatHms((int) this.battleStartRemainingSeconds);
	}

	public int getBattleStartRemainingSeconds() {
		return (int) this.battleStartRemainingSeconds;
	}

	/**
	 * Only state 0 counts as idle and only state 1 as busy, so state 2 is neither.
	 */
	public  boolean isAllianceIdle() {
		return allianceState == 0;
	}

	public  boolean isAllianceBusy() {
		return allianceState == 1;
	}

	public String getAllianceRemainingText() {
		// States 1 and 2 both show the remaining time, because both run the countdown.
		return isAllianceIdle() ? null : 
			GameUtils.formatHms((int) this.allianceRemainingSeconds);
	}

	public byte getBattleState() {
		return battleState;
	}

	public  byte getAllianceState() {
		return allianceState;
	}

	public String getAllianceStateText() {
		String allianceStateText;
		switch (allianceState) {
		case 1:
			allianceStateText = LanguageStrings.getString((short) 1134);
			break;
		case 2:
			allianceStateText = LanguageStrings.getString((short) 1135);
			break;
		default:
			allianceStateText = null;
		}
		return allianceStateText;
	}

	public byte getStage() {
		return this.stage;
	}

	/**
	 * Each pass recomputes the remaining time from the elapsed wall-clock time rather than
	 * decrementing a value, so an irregular call rate does not cause drift.
	 */
	public void updateCountdowns() {
		switch (timerState) {
		case 1:
			// Example: timerMillis 90000 with 30500 ms elapsed gives 59500 / 1000 = 59. Truncation
			// makes this reach 0 once less than one second is left.
			timerRemainingSeconds = (timerMillis - (System
					.currentTimeMillis() - startTime)) / 1000L;
			if (timerRemainingSeconds <= 0) {
				GameSocket.getInstance().sendCommand((byte) 0x3f,(byte)0xf);
				// Setting zero switches timerState to 0, so later passes skip this case and the
				// command goes out once per armed timer.
				setTimerMillis(0);
			}
		case 0:
			break;
		}

		switch(allianceState){
		case 1:
		case 2:
			allianceRemainingSeconds = (allianceCountdownMillis-(System.currentTimeMillis() - allianceStartTime)) 
			/ 1000L;
			if(allianceRemainingSeconds<= 0){
				// The notification is sent only when scene 31 passes isShowingTab(0). The countdown
				// is cleared either way.
				if(((AllianceMainPage)SceneManager.getInstance().getScene((byte) 31)).isShowingTab((byte) 0)){
					AllianceNetHandler.getInstance().setLoading(true);
					GameSocket.getInstance().sendCommandWithParam((byte) 63, (byte) 5, (byte) 51);
				}
				// Clearing the countdown also sets allianceState to 0, which stops this case from
				// firing again on later passes.
				setAllianceCountdownMillis(0);
				Logger.log("&&&&&&客户端模拟建筑升级完成。向服务器发送通知验证！");
			}
		case 0:
		}
		switch(battleState){
		case 2:
			// The elapsed time is converted to whole seconds before it is subtracted. Example: a
			// stored 30 with 12000 ms elapsed gives 18.
			assignRemainingSeconds = (assignCountdownMillis-(System.currentTimeMillis() - assignStartTime)/1000);
			if (assignRemainingSeconds <= 0) {
				assignRemainingSeconds = 0;
				// The flag limits the expiry command to one send per arming, and
				// setAssignCountdownMillis clears it again.
				if (!assignExpirySent) {
					assignExpirySent = true;
					// The handler is given this instance before the command goes out.
					BuildFightHandler.getInstance().setAlliance(this);
					GameSocket.getInstance().sendCommand((byte) 76, (byte) 20);
				}
			}
		break;
		case 3:
			// This uses the same seconds arithmetic as the assign phase, with its own start time
			// and flag.
			battleStartRemainingSeconds = (battleStartCountdownMillis-(System.currentTimeMillis() - battleStartTime)/1000);
			if (battleStartRemainingSeconds <= 0) {
				    battleStartRemainingSeconds = 0;
				if (!battleStartExpirySent) {
					battleStartExpirySent = true;
					BuildFightHandler.getInstance().setAlliance(this);
					GameSocket.getInstance().sendCommand((byte) 76, (byte) 20);
				}
			}
		}
	}

	/**
	 * This depends on updateCountdowns having run while in state 3, because the remaining seconds
	 * are only refreshed there.
	 */
	public boolean isBattleStartOver() {
		if (this.battleState == 3
				&& this.battleStartRemainingSeconds <= 0L) {
			return true;
		}
		return false;
	}

	
	/**
	 * The primary march is only dropped, while the secondary and listed marches are reset first.
	 * After this call marchList and slotItems are null, not empty, so getMarchList and
	 * getSlotItems return null.
	 */
	public void reset() {
		this.ownerName = null;
		this.primaryMarch = null;
		this.allianceName = null;
		this.commanderName = null;
		this.location = null;
		// Going through the setter also zeroes timerState and startTime, not just the duration.
		setTimerMillis(0L);
		this.timerRemainingSeconds = 0L;
		this.totalMillis = 0L;
		this.baseBadge = null;
		this.patternBadge = null;
		this.decorationBadge = null;
		if(this.secondaryMarch!=null){
			this.secondaryMarch.reset();
			this.secondaryMarch = null;
		}
		if (this.marchList != null) {
			for(int i=0;i<this.marchList.size();i++){
				PlayerAvatar playerAvatar=(PlayerAvatar)this.marchList.get(i);
				 if(playerAvatar!=null){
					 playerAvatar.reset();
				 }
			}
			this.marchList.clear();
			this.marchList= null;
		}
		if (this.badgeBitmap != null){
			// The recycled bitmap is unusable afterwards, including any reference a caller took
			// from getBadgeBitmap.
			this.badgeBitmap.recycle();
			this.badgeBitmap= null;
		}
		if (this.slotItems != null)
		{
			for(int i=0; i< this.slotItems.size(); i++){
				ColoredText2  item = (ColoredText2)this.slotItems.get(i);
				item.clear();
			}
			this.slotItems.clear();
			this.slotItems= null;
		}
	}

	public void setReadyState(byte readyState) {
		this.readyState = readyState;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	/**
	 * The previously held avatar is reset before the new one is stored.
	 */
	public void setSecondaryMarch(PlayerAvatar playerAvatar) {
		if(this.secondaryMarch!=null){
			this.secondaryMarch.reset();
			this.secondaryMarch = null;
		}
		this.secondaryMarch = playerAvatar;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The old bitmap is recycled before a new one is built from the three names, and null or empty
	 * names produce the placeholder badge.
	 */
	public void applyBadge(String baseBadge,String patternBadge,String decorationBadge) {
		if(this.badgeBitmap!=null){
			this.badgeBitmap.recycle();
			this.badgeBitmap = null;
		}
		this.patternBadge = patternBadge;
		this.baseBadge = baseBadge;
		this.decorationBadge = decorationBadge;
		this.badgeBitmap = createBadgeBitmap(this.baseBadge,this.patternBadge,this.decorationBadge);
	}

	/**
	 * The held list and its items are cleared first, so the caller must pass a different list
	 * instance.
	 */
	public void setSlotItems(ArrayList itemList) {
		if(this.slotItems!=null) {
			for(int i=0; i< this.slotItems.size(); i++){
				ColoredText2  item = (ColoredText2)this.slotItems.get(i);
				item.clear();
			}
			this.slotItems.clear();
			this.slotItems= null;
		}
		this.slotItems = itemList;
	}

	public int getSelectedIndex() {
		return this.selectedIndex;
	}

	public void setStatusType(byte statusType) {
		this.statusType = statusType;
	}

	public void setItemCount1(int itemCount1) {
		this.itemCount1 = itemCount1;
	}

	/**
	 * A value of zero or less disarms the timer (state 0, start time 0). A positive value arms it
	 * (state 1) from now.
	 */
	public void setTimerMillis(long timerMillis) {
		startTime = System.currentTimeMillis();
		this.timerMillis = timerMillis;
		if (this.timerMillis <= 0){
			setTimerState((byte) 0);
			startTime=0;
			this.timerMillis=0;
		}else{
			setTimerState((byte) 1);
		}
	}

	public void setPrimaryMarch(PlayerAvatar playerAvatar){
		this.primaryMarch = playerAvatar;
	}

	public PlayerAvatar getPrimaryMarch() {
		return this.primaryMarch;
	}

	public void setOwnerName(String ownerName){
		this.ownerName = ownerName;
	}
	
	public String getName() {
		return this.name;
	}

	private byte timerState;

	private byte stage;



	private byte allianceState;

	private byte battleState;

	public void setTimerState(byte timerState) {
		this.timerState = timerState;
	}

	public void setItemCount2(int itemCount2) {
		this.itemCount2 = itemCount2;
	}

	public void setTotalMillis(long totalMillis) {
		this.totalMillis = totalMillis;
	}

	public void setAllianceName(String allianceName) {
		this.allianceName = allianceName;
	}

	public PlayerAvatar getSecondaryMarch() {
		return this.secondaryMarch;
	}

	public void setAllianceState(byte allianceState) {
		this.allianceState = allianceState;
	}

	public void setItemCount3(int itemCount3) {
		this.itemCount3 = itemCount3;
	}

	/**
	 * A positive value does not change allianceState, so the state must be set separately. Zero or
	 * less forces the idle state 0.
	 */
	public void setAllianceCountdownMillis(long allianceCountdownMillis) {
		this.allianceCountdownMillis = allianceCountdownMillis;
		this.allianceStartTime = System.currentTimeMillis();
		if(allianceCountdownMillis<=0){
			Logger.log("&&&设置联盟状态剩余时间小于等于0中...所以状态手动设置为默认状态..");
			setAllianceState((byte) 0);
		}
	}
	
	public void setCommanderName(String commanderName) {
		this.commanderName = commanderName;
	}



	public String getOwnerName() {
		return this.ownerName;
	}

	public void setStage(byte stage) {
		this.stage = stage;
	}

	public void setItemCount4(int itemCount4) {
		this.itemCount4 = itemCount4;
	}

	/**
	 * Each call restarts the countdown from now and re-enables the one-time expiry command.
	 */
	public void setAssignCountdownMillis(long assignCountdownMillis) {
		this.assignCountdownMillis = assignCountdownMillis;
		assignStartTime = System.currentTimeMillis();
		assignExpirySent = false;
		Logger.log("联盟分配【指挥】倒计时："+assignCountdownMillis+"s");
		if(this.assignCountdownMillis<=0){
			Logger.log("设置盟战分配倒计时时间为："+assignCountdownMillis+"_这是意味这什么...已要开始进入战斗等待中了？");
		}
	}

	public void setBattleState(byte battleState) {
		this.battleState = battleState;
	}

	public void setItemCount5(int itemCount5) {
		this.itemCount5 = itemCount5;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	/**
	 * Like the assign setter, this restarts from now and clears the sent flag.
	 */
	public void setBattleStartCountdownMillis(long battleStartCountdownMillis) {
		this.battleStartCountdownMillis = battleStartCountdownMillis;
		battleStartTime = System.currentTimeMillis();
		battleStartExpirySent = false;
		if(this.battleStartCountdownMillis<=0){
			Logger.log("设置盟战开始倒计时："+battleStartCountdownMillis+"_这是意味这什么...马上要真正战斗了？");
		}
		
	}

	public String getAllianceName() {
		return this.allianceName;
	}

	public void setItemCount6(int itemCount6) {
		this.itemCount6 = itemCount6;
	}

	public String getCommanderName() {
		return this.commanderName;
	}

	public void setItemCount7(int itemCount7) {
		this.itemCount7 = itemCount7;
	}

	public String getLocation() {
		return this.location;
	}

	public void setItemCount8(int itemCount8) {
		this.itemCount8 = itemCount8;
	}

	public ArrayList getSlotItems() {
		return this.slotItems;
	}

	public void setItemCount9(int itemCount9) {
		this.itemCount9 = itemCount9;
	}

	public ArrayList getMarchList() {
		return this.marchList;
	}

	public void setItemCount10(int itemCount10) {
		this.itemCount10 = itemCount10;
	}

	public Bitmap getBadgeBitmap() {
		return this.badgeBitmap;
	}

	public void setItemCount11(int itemCount11) {
		this.itemCount11 = itemCount11;
	}

	public int getItemCount1() {
		return this.itemCount1;
	}

	public void setItemCount12(int itemCount12) {
		this.itemCount12 = itemCount12;
	}

	public int getItemCount2() {
		return this.itemCount2;
	}

	public void setItemCount13(int itemCount13) {
		this.itemCount13 = itemCount13;
	}

	public int getItemCount3() {
		return this.itemCount3;
	}

	public void setItemCount14(int itemCount14) {
		this.itemCount14 = itemCount14;
	}

	public int getItemCount4() {
		return this.itemCount4;
	}

	public int getItemCount5() {
		return this.itemCount5;
	}

	public int getItemCount6() {
		return this.itemCount6;
	}

	public int getItemCount7() {
		return this.itemCount7;
	}

	public int getItemCount8() {
		return this.itemCount8;
	}

	 public boolean isReady()
	  {
	    return this.readyState == 2;
	  }

	public int getItemCount9() {
		return this.itemCount9;
	}

	public int getItemCount10() {
		return this.itemCount10;
	}

	public int getItemCount11() {
		return this.itemCount11;
	}

	public int getItemCount12() {
		return this.itemCount12;
	}

	public int getItemCount13() {
		return this.itemCount13;
	}
}
