/*
 * Holds one player's display data: name, level, score, seat, team, rank, role, status, selection
 * flag, extra text and nine avatar part codes. setAvatar stores the codes and builds two portraits
 * through CardRenderer from the first six parts, one with the last flag false and one with it
 * true. drawDecor draws a layer loaded from the seventh code and then the portrait built with
 * false, offset from that layer. getAvatarType parses the ninth code, and getTypeBitmap maps that
 * type to a UI icon. release recycles the two built portraits and clears every reference.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 描述 :球员展示信息。<br>
 */
public class BallHeroInfo {
	/** 球员名字*/
	private String name;
	
	/** 不带头部标记生成的球员图像*/
	private Bitmap avatarBitmap;
	
	/** 带头部标记生成的球员图像*/
	private Bitmap headBitmap;
	
	/** 按第7个部位编号加载的图层*/
	private Bitmap titleBitmap;
	
	/** 球员等级*/
	private byte level ;
	
	/** 当前积分*/
	private int score = 0 ;
	
	/** 位置ID*/
	private int seatId = 0;
	/** 队伍*/
	private byte team = 0;
	/** 排名*/
	private int rank;
	/** 角色*/
	private byte role;

	
	/** 是否选中*/
	private boolean selected;
	
	/** 球员各部位编号，依次对应 avatar 数组的 0~7 项；avatarCode 为第 9 项，表示金边/银边类型。*/
	private String headPart = null;
	private String bodyPart = null;
	private String armPart = null;
	private String legPart = null;
	private String facePart = null;
	private String handPart = null;
	private String ballPart = null;
	private String hatPart = null;
	/**
	 * avatarCode is read only by getAvatarType, and ballPart only by drawDecor.
	 */
	private String avatarCode = null;
	
	/** 状态*/
	private byte status;
	
	/** 附加信息*/
	private String extra;
	
	/**
	 * 获得 球员的金边/银边类型。
	 * @return 0 表示没有
	 */
	public byte getAvatarType(){
		// Starting at 0 means a null, empty or unparsable code all report no type.
		byte type = 0;
		if(avatarCode != null && !"".equals(avatarCode)){
			try {
				// The int is narrowed to a byte, so only values from -128 to 127 come back
				// unchanged; for example "300" yields 44.
				type = (byte)Integer.parseInt(avatarCode);			//0时，表示没有。
			} catch (Exception e) {
				Logger.log("**异常。获取球员金边银边类型时，字段转化错误。。avatar特征 = ["+avatarCode+"]**");
			}
		}
		
		return type ;
	}
	
	/**
	 * 设置 球员等级。
	 * @param level
	 */
	public void setLevel(byte level){
		this.level = level;
	}
	
	/**
	 * 设置 球员位置id
	 * @param seatId
	 */
	public void setSeatId(int seatId){
		this.seatId = seatId;
	}

	/**
	 * 描绘。
	 * @param g
	 * @param imgMan
	 * @param x
	 * @param y
	 */
	public void drawDecor(Canvas g, Paint imgMan, int x, int y){
		// The anchor moves 49 left and 12 up before the layer is drawn, and the portrait sits 3
		// further right and 66 higher; with x=100 and y=200 the layer goes at (51,188) and the
		// portrait at (54,122).
		x -= 49;
		y -= 12;
		// The layer is reloaded from ballPart on every call and kept in titleBitmap; a null result
		// skips only this draw.
		this.titleBitmap = GameResourceCache.loadAvatarBitmap(this.ballPart);
		if (titleBitmap != null) {
			GameUtils.drawBitmapAnchored(g,imgMan, titleBitmap, x, y,
					20);
		}

		// 绘制球员图像。
		x += 3;
		y -= 66;
		if (this.avatarBitmap != null) {
			GameUtils.drawBitmapAnchored(g, imgMan, avatarBitmap, x, y,
					20);
		}
		
		
	}//drawDecor

	
	/**
	 * 设置 球员名字。
	 * @param name 球员名字
	 */
	public void setName(String name){
		this.name = name;
	}
	
	/**
	 * 设置 是否选中。
	 * @param selected：被选中则置为true
	 */
	public void setSelected(boolean selected){
		this.selected = selected;
	}

	/**
	 * 设置 球员的部位编号并生成图像。
	 * @param avatar：长度为9的部位编号数组，为null时清空
	 */
	public void setAvatar(String[] avatar) {
		// A null array clears the nine codes but leaves avatarBitmap and headBitmap as they were.
		if(null == avatar){
			this.headPart = null;
			this.bodyPart = null;
			this.armPart = null;
			this.legPart = null;
			this.facePart = null;
			this.handPart = null;
			this.ballPart = null;
			this.hatPart = null;
			this.avatarCode = null;
		}else if(avatar.length == 9){
			  // Indexes 0 to 7 map to the part fields in declaration order and index 8 to
			  // avatarCode; any length other than 9 changes nothing and is only logged.
			  this.headPart = avatar[0];
			  this.bodyPart = avatar[1];
			  this.armPart = avatar[2];
			  this.legPart = avatar[3];
			  this.facePart = avatar[4];
			  this.handPart = avatar[5];
			  this.ballPart = avatar[6];
			  this.hatPart = avatar[7];
			  this.avatarCode = avatar[8];
			  // Both portraits use the same six parts and differ only in the last flag:
			  // avatarBitmap, drawn by drawDecor, uses false, and headBitmap uses true.
			  this.avatarBitmap = CardRenderer.createPortrait(
					  this.headPart,
					  this.bodyPart,
					  this.armPart,
					  this.legPart,
					  this.facePart,
					  this.handPart,
					  false);
			  this.headBitmap = CardRenderer.createPortrait(
					  this.headPart,
					  this.bodyPart,
					  this.armPart,
					  this.legPart,
					  this.facePart,
					  this.handPart,
					  true);
			
		}else{
			Logger.log("！！！！！不合发数据。。。BallHero->setAvatar: avatar的长度："+avatar.length+",最大个数为:9"+"球员名字:"+this.name);			
		}
		
	}

	/**
	 * 返回 类型图标。
	 * @return
	 */
	public Bitmap getTypeBitmap(){
		Bitmap avatarTypeBit = null ;
		// Type 1 maps to UI bitmap 991 and type 2 to 992; every other value, including 0 for none,
		// returns null.
		int avatarType =this.getAvatarType();
		switch(avatarType){
			case 1:
				avatarTypeBit = GameResourceCache.loadUiBitmap(991);
			break;
			
			case 2:
				avatarTypeBit = GameResourceCache.loadUiBitmap(992);
			break;
			
			default:
			break;
		}
				
		return avatarTypeBit;
		
	}
	
	/**
	 * 设置 球员状态。
	 * @param status：球员状态
	 */
	public void setStatus(byte status){
		this.status = status;
	}
	
	
	/**
	 * 设置 分数。
	 * @param score
	 */
	public void setScore(int score){
		this.score = score ;
	}
	
	/**
	 * 保存 附加信息。
	 * @param extra
	 */
	public void setExtra(String extra){
		this.extra = extra ;
	}
	
	public int getSeatId() {
		return seatId;
	}

	public void setTeam(byte team) {
		this.team = team;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public String getName(){
		return this.name;
	}

	public void setRole(byte role) {
		this.role = role;
	}

	public byte getLevel(){
		return this.level;
	}

	public int getScore(){
		return this.score;
	}

	public int getRank(){
		return this.rank;
	}

	public byte getStatus(){
		return this.status;
	}

	public byte getTeam(){
		return this.team;
	}

	public byte getRole(){
		return this.role;
	}

	public boolean isSelected(){
		return this.selected;
	}
	
	public String getExtra(){
		return this.extra;
	}
	
	public void release(){
		Logger.log("BarChaoZuoOrGuanDanBallHeroInfor类中 释放。name = "+name+
				",bitHead = "+headBitmap+
				",bitNoAvatar = "+avatarBitmap);
		name = null;
		// Only the two portraits built in setAvatar are recycled; titleBitmap came from
		// GameResourceCache and is only dropped. Nulling each reference after recycling makes a
		// second release skip them.
		if (headBitmap != null) {
			headBitmap.recycle();
			headBitmap = null;
		}
		if (avatarBitmap != null) {
			avatarBitmap.recycle();
			avatarBitmap = null;
		}
		titleBitmap = null;
		headPart = null;
		bodyPart = null;
		armPart = null;
		legPart = null;
		facePart = null;
		handPart = null;
		ballPart = null;
		hatPart = null;
		avatarCode = null;
		extra =null;
	}
	
	
}
