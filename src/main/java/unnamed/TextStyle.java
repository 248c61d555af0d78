/*
 * Parses a style string such as
 * "text-align:center;color:#FF0000;font-size:24px;action:sendCommand/abc" into alignment, color,
 * font size, decoration and at most one click action. Getters expose the results. The constructor
 * does all the parsing, and a null or empty string keeps the defaults: align 20, white, size 18
 * and no action. Each action kind fills its own field (command, pathId, roleId, infoType with
 * infoId, or url), and actionType tells a caller which one to read.
 */
package unnamed;

import android.graphics.Color;

/**
 * 内容解析器<br>
 * 功能：
 * 1、解析文本样式<br>
 * 2、提供接口获取文本的样式<br>
 * 
 */
public class TextStyle {
	// 【文本样式语法】<br>
	private final String styleSeparator = ";";
	private final String keyValueSeparator = ":";
	private final String pathSeparator = "/";
	private final String textAlignKey = "text-align";
	private final String colorKey = "color";
	private final String fontSizeKey = "font-size";
	private final String textDecorationKey = "text-decoration";
	private final String displayKey = "display";
	private final String actionKey = "action";
	/**
	 * Each action prefix includes its trailing slash, so the text after the prefix is exactly the
	 * argument.
	 */
	private final String sendCommandPrefix = "sendCommand" + pathSeparator;
	private final String openPathPrefix = "openWindow" + pathSeparator + "path"
			+ pathSeparator;
	private final String chatRolePrefix = "chat" + pathSeparator + "role"
			+ pathSeparator;
	private final String openInfoPrefix = "openWindow" + pathSeparator + "info"
			+ pathSeparator;
	private final String roleValue = "role";
	private final String itemValue = "item";
	private final String memberValue = "member";
	private final String webpagePrefix = "openWindow" + pathSeparator
			+ "webpage" + pathSeparator;
	private final String underlineValue = "underline";
	private final String lineThroughValue = "line-through";
	private final String blinkValue = "blink";

	// 【文本样式内容】<br>
	private int textAlign = 20;// 对齐方式
	private int color = Color.WHITE;// 颜色 白色
	private TextFont font = GuideColors.font18;// 字体
	private boolean visible = true;// 可见标识
	private boolean hasAction = false;// 是否含有动作标识
	private byte actionType;// 动作类型
	private float fontSize = 18;// 字体大小 默认18

	private byte decoration;// 字体装饰

	// 动作内容
	private String command;// 命令
	private long pathId;// 路径ID
	private int roleId;// 角色ID
	private byte infoType;// 信息类型
	private int infoId;// ID
	private String url;// 网址

	/**
	 * 构造函数<br>
	 * 作用：根据文本样式属性字符串，解析出有关样式内容<br>
	 * 
	 * @param text
	 *            文本内容<br>
	 */
	public TextStyle(String text) {
		if (text == null || text.length() == 0)
			return;
		String[] textStyles = text.split(styleSeparator);
		if (textStyles == null || textStyles.length == 0)
			return;
		for (int i = 0; i < textStyles.length; i++) {
			// Each declaration must contain a colon, because style[1] is read without a length
			// check. Any text after a second colon is dropped, since only style[1] is used.
			String[] style = textStyles[i].split(keyValueSeparator);
			// 对齐方式
			if (style[0].equals(textAlignKey)) {
				// Only "center" maps to 3; "left" and every other value give 20.
				if (style[1].equals("left"))
					textAlign = 20;
				else if (style[1].equals("center"))
					textAlign = 3;
				else
					textAlign = 20;
			} else if (style[0].equals(colorKey)) {
				// Color.parseColor accepts forms such as #RRGGBB or a color name and throws
				// IllegalArgumentException for anything else, which ends the constructor.
				color = Color.parseColor(style[1]);
			} else if (style[0].equals(fontSizeKey)) {
				// Drops a two-character unit before parsing: "24px" becomes "24", then 24.0.
				style[1] = style[1].substring(0, style[1].length() - 2);
				fontSize = Float.valueOf(style[1]);
			} else if (style[0].equals(textDecorationKey)) {
				if (style[1].equals(underlineValue))
					decoration = 1;// 下划线
				else if (style[1].equals(lineThroughValue))
					decoration = 2;// 删除线
				else if (style[1].equals(blinkValue))
					decoration = 3;// 闪烁
			} else if (style[0].equals(displayKey)) {
				if (style[1].equals("none"))// 无效
					visible = true;
				else
					visible = true;
			} else if (style[0].equals(actionKey)) {
				// hasAction becomes true for any action value, even one that matches no prefix; in
				// that case actionType stays 0.
				hasAction = true;
				// The prefixes are tested in this order and the first match wins. contains finds a
				// prefix anywhere in the value, but the argument is cut at the prefix length, so
				// the prefix must start the value.
				if (style[1].contains(sendCommandPrefix)) {
					actionType = 1;// 发送命令
					command = style[1].substring(sendCommandPrefix.length(),
							style[1].length());
				} else if (style[1].contains(openPathPrefix)) {
					actionType = 2;// 打开路径
					String commandStr = style[1].substring(openPathPrefix
							.length(), style[1].length());
					if (commandStr != null) {
						// A non-numeric id makes Long.parseLong throw NumberFormatException.
						pathId = Long.parseLong(commandStr);
					}
				} else if (style[1].contains(chatRolePrefix)) {
					actionType = 3;// 与对方聊天
					String commandStr = style[1].substring(chatRolePrefix
							.length(), style[1].length());
					if (commandStr != null) {
						// Only the first segment is used: "chat/role/123/name" gives roleId 123.
						String[] commands = commandStr.split(pathSeparator);
						if (commands != null) {
							roleId = Integer.parseInt(commands[0]);
						}
					}
				} else if (style[1].contains(openInfoPrefix)) {
					actionType = 4;// 查看信息
					String commandStr = style[1].substring(openInfoPrefix
							.length(), style[1].length());
					if (commandStr != null) {
						String[] commands = commandStr.split(pathSeparator);
						if (commands != null) {
							// Example: "openWindow/info/item/55" gives infoType 2 and infoId 55.
							// An unknown kind leaves infoType unchanged but still reads the id,
							// which must follow as a second segment.
							if (commands[0].equals(itemValue)) {
								infoType = 2;
							} else if (commands[0].equals(roleValue)) {
								infoType = 1;
							} else if (commands[0].equals(memberValue)) {
								infoType = 3;
							}
							
							if (commands[1] != null) {
								infoId = Integer.parseInt(commands[1]);
							}
						}
					}
				} else if (style[1].contains(webpagePrefix)) {
					actionType = 5;// 网页链接
					url = style[1].substring(webpagePrefix.length(),
							style[1].length());
					// The http scheme is always prepended, so the value carries the address
					// without one.
					url = "http://" + url;
				}
			}
		}
	}

	/**
	 * 功能：获取文本的对齐方式
	 * 
	 * @return 对齐方式
	 */
	public int getTextAlign() {
		return textAlign;
	}

	/**
	 * 功能：获取文本颜色
	 * 
	 * @return 文本颜色
	 */
	public int getColor() {
		return color;
	}

	/**
	 * 功能：获取字体
	 * 
	 * @return 字体
	 */
	public TextFont getFont() {
		// Builds a new TextFont from fontSize on every call and stores it in font. Underline
		// passes style 4, while line-through, blink and no decoration all pass 0.
		if (decoration == 1) {
			// 带下划线
			this.font = TextFont.create(0, 4,
					fontSize);
		} else {
			this.font = TextFont.create(0, 0,
					fontSize);
		}
		return this.font;
	}

	/**
	 * 功能：获取动作标识
	 * 
	 * @return
	 */
	public boolean hasActionFlag() {
		return hasAction;
	}

	/**
	 * 功能：获取动作类型
	 * 
	 * @return
	 */
	public byte getActionType() {
		return actionType;
	}

	/**
	 * 功能：获取动作对应的命令
	 * 
	 * @return
	 */
	public String getCommand() {
		return command;
	}

	/**
	 * 功能：获取动作对应的路径ID
	 * 
	 * @return
	 */
	public long getPathId() {
		return pathId;
	}

	/**
	 * 功能：获取动作对应的角色ID
	 * 
	 * @return
	 */
	public int getRoleId() {
		return roleId;
	}

	/**
	 * 功能：获取动作对应的信息类型
	 * 
	 * @return
	 */
	public int getInfoType() {
		return infoType;
	}

	/**
	 * 功能：获取动作对应的信息ID
	 * 
	 * @return
	 */
	public int getInfoId() {
		return infoId;
	}

	/**
	 * 功能：获取动作对应的url
	 * 
	 * @return
	 */
	public String getUrl() {
		return url;
	}
}
