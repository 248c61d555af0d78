/*
 * Holds an alliance's summary fields and its member list, which readFrom fills from a
 * DataInputStream. The per-index getters reach members through a bounds-checked lookup and return
 * empty defaults for bad indexes, and buildMemberViews turns the list into buttons. clear() drops
 * the strings and members so the object can be released.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

// 联盟成员信息
public class MemberRoster {
	private int id; // 联盟ID

	private String name; // 联盟名称

	private byte level; // 联盟等级

	private String label; // 联盟标签(标识)

	private String info; // 联盟信息(详细介绍)

	private String tip; // 联盟公告

	private String note; // 联盟备注

	private byte kind; // 联盟类别

	private int score; // 联盟积分

	private SessionInfo[] members; // 参与者

	// 下标越界时返回null
	private SessionInfo getMember(int index) {
		return (index < 0 || index > members.length - 1) ? null : members[index];
	}

	public byte getMemberType(int index) {
		SessionInfo temp = getMember(index);
		return (temp != null) ? temp.getCode() : 0;
	}

	public void setLevel(byte level) {
		this.level = level;
	}

	/**
	 * The member count is one signed byte, and each member is read in this fixed order: code byte,
	 * token, active byte, nickname, address, title, ready byte; a flag byte counts as true only
	 * when it equals 1.
	 */
	public void readFrom(DataInputStream dis) throws IOException {
		int length = dis.readByte();
		members = new SessionInfo[length];
		for (int i = 0; i < members.length; i++) {
			members[i] = new SessionInfo();
			members[i].setCode(dis.readByte());
			members[i].setToken(GameUtils.readShortString(dis));
			members[i].setActive(dis.readByte() == 1);
			members[i].setNickname(GameUtils.readShortString(dis));
			members[i].setAddress(GameUtils.readShortString(dis));
			members[i].setTitle(GameUtils.readShortString(dis));
			members[i].setReady(dis.readByte() == 1);
		}
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns null if readFrom has not run; otherwise one button per member with the same two UI
	 * bitmaps, touchable only for active members.
	 */
	public Button2[] buildMemberViews() {
		Button2[] views = null;
		if (members != null) {
			views = new Button2[members.length];
			for (int i = 0; i < views.length; i++) {
				views[i] = new Button2();
				views[i].setImages(GameResourceCache.loadUiBitmap(42),
						GameResourceCache.loadUiBitmap(41));
				views[i].setTouchable(members[i].isActive());
			}
		}
		return views;
	}

	public int getId() {
		return id;
	}

	public String getMemberName(int index) {
		SessionInfo temp = getMember(index);
		return (temp != null) ? temp.getNickname() : "";
	}

	public void setKind(byte kind) {
		this.kind = kind;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getName() {
		return name;
	}

	public String getMemberInfo(int index) {
		SessionInfo temp = getMember(index);
		return temp != null ? temp.getAddress() : "";
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getLabel() {
		return label;
	}

	public String getMemberTip(int index) {
		SessionInfo temp = getMember(index);
		return (temp != null) ? temp.getTitle() : "";
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public String getMemberToken(int index) {
		SessionInfo temp = getMember(index);
		return (temp != null) ? temp.getToken() : "";
	}

	public void setNote(String note) {
		this.note = note;
	}

	// 名称和标签都包含分隔符时有效
	public boolean isValid() {
		return name != null && label != null && name.indexOf("^") >= 0
				&& label.indexOf("^") >= 0;
	}

	public String getInfo() {
		return info;
	}

	public boolean isMemberFlag(int index) {
		SessionInfo temp = getMember(index);
		return (temp!=null)?temp.isReady():false;
	}

	public String getTip() {
		return tip;
	}

	public void setId(int id) {
		this.id = id;
	}

	public byte getLevel() {
		return level;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getScore() {
		return score;
	}

	public String getNote() {
		return note;
	}

	public byte getKind() {
		return kind;
	}

	// 资源清理接口
	public void clear() {
		name = null;
		label = null;
		info = null;
		tip = null;
		note = null;
		if (members != null) {
			for (int i = 0; i < members.length; i++) {
				if (members[i] != null) {
					members[i].clear();
					members[i] = null;
				}
			}
			members = null;
		}
	}
}
