/*
 * Parses a CSS-like "key:value;key:value" style string into a map and answers formatting questions
 * from it. Each getter falls back to a default when its key is missing or invalid: left alignment,
 * white colour, size 18, the shared 18 font, visible, and no action. handleAction reads the
 * "action" value and, going by the prefix it finds, opens a task guide, a player, item or member
 * view, a private chat or a web page, or sends a text command. It shows a toast when the value is
 * malformed. clear() drops the map and owner, so no getter may be called afterwards.
 */
package unnamed;

import android.graphics.Color;

import java.util.HashMap;

public class RichMessageStyle {

    private RichMessage owner;
    private String     styleName;
    private String     styleValue;
    private HashMap    attributes;

    /**
     * Splits on ';' and then each part on ':'. Only parts with exactly two pieces are kept, and
     * keys and values are not trimmed. Example: "color:#FF0000;display:none" gives two entries. A
     * value that itself contains ':' produces three pieces and is dropped. A later duplicate key
     * replaces an earlier one.
     */
    RichMessageStyle(String styleName, String styleValue) {
        this.styleName = styleName;
        this.styleValue = styleValue;
        attributes = new HashMap();

        if (styleValue != null) {
            String[] results = styleValue.split(";");
            if (results != null) {
                int len = results.length;
                for (int i = 0; i < len; i++) {
                    //进一步分配i段小结果::  color : #FFFF0000
                    String[] subResults = results[i].split(":");
                    if (subResults != null && subResults.length == 2) {
                        String keyName = subResults[0];
                        String value = subResults[1];
                        attributes.put(keyName, value);
                    }
                }
            }

        }
    }

    /**
     * The session id must be in the codec before command 9/22 with parameter 1 is sent.
     */
    private void openMember(int bachelorID) {
        final BallHeroPacketCodec codec = BallHeroPacketCodec.getInstance();
        codec.setSessionId(bachelorID);
        GameSocket.getInstance().sendCommandWithParam((byte) 9,
                (byte) 22, (byte) 1);
    }

    /**
     * Returns flag 3 only for "center". "left", a missing key or any other value gives 20.
     */
    int getTextAlign() {
        String align = (String) attributes.get("text-align");
        if (align != null) {
            if (align.equals("left")) {
                return 20;
            } else if (align.equals("center")) {
                //居中
                return 3;
            }
        }
        //默认居左
        return 20;
    }

    void setOwner(RichMessage owner) {
        this.owner = owner;
    }

    /**
     * Color.parseColor accepts #RRGGBB, #AARRGGBB and some colour names. Any other text throws,
     * which is logged here, and the method returns -1 (white).
     */
    int getColor() {
        String color = (String) attributes.get("color");
        if (color != null) {
            try {
                return Color.parseColor(color);
            } catch (Exception e) {
                Logger.log("RichMessageStyle 字体颜色异常:" + e.toString() + "___this:" + this);
            }
        }
        //默认白色
        return -1;
    }

    /**
     * Returns the number in front of "em" as it stands, so "1.5em" gives 1.5 and "20em" gives
     * 20.0. A value without the "em" ending, or one that is not a number, gives 18.
     */
    float getFontSize() {
        String fontSize = (String) attributes.get("font-size");
        if (fontSize != null) {
            if (fontSize.endsWith("em")) {
                String v = fontSize.substring(0, fontSize.length() - "em".length());
                try {
                    return Float.valueOf(v);
                } catch (Exception e) {
                    Logger.log("字号不合法。不是FLoat类型。");
                    return 18.0F;
                }
            } else {
                Logger.log("字号不合法。没有em__结尾..");
            }
        }
        return 18.0F;
    }

    /**
     * Without a recognized decoration the shared GuideColors.font18 font is returned. The two
     * decorations build a new font at getFontSize().
     */
    TextFont getTextDecoration() {
        TextFont fontst = GuideColors.font18;
        String decoration = (String) attributes.get("text-decoration");
        if (decoration != null) {
            if (decoration.equals("underline")) {
                //下划线
                fontst = TextFont.create(0,
                        4,
                        getFontSize());
            } else if (decoration.equals("line-through")) {
                //穿过线
                fontst = TextFont.create(0, 0, getFontSize());
            }
        }
        return fontst;
    }

    /**
     * Only the exact value "none" hides the text.
     */
    boolean isVisible() {
        String display = (String) attributes.get("display");
        if (display != null) {
            if (display.equals("none")) {
                return false;
            }
        }
        return true;
    }

    String getAction() {
        return (String) attributes.get("action");
    }

    boolean hasAction() {
        return getAction() != null;
    }

    /**
     * Prefixes are tested in this order with contains, not startsWith, so the first match wins.
     * The text after the prefix is then taken by the prefix's length, which assumes the prefix
     * begins the string. Example: "openWindow/path/17" gives "17", and task guide 17 is handled.
     */
    void handleAction() {
        String button = getAction();
        if (button == null) {

            GameUtils.showToast("副文本服务器异常!!!点击后，触发什么呢？服务器没有发送action的值。客户端也不知道哟。。");

        } else if (button.contains("openWindow/path/")) {
            //action="openWindow/path/17"
            String ids = button.substring("openWindow/path/".length(), button.length());
            if (ids != null) {
                try {
                    long taskGuideID = Long.parseLong(ids);
                    TaskGuideManager.handleTaskGuide(taskGuideID);
                } catch (Exception e) {
                    GameUtils.showToast("副文本服务器异常!!!action:openWindow/path/__不合法,请修改成long型的。styleTitleName:" + this.styleName);
                }
            } else {
                GameUtils.showToast("副文本服务器异常!!!action:openWindow/path/__,不合法,action的值为NULL..styleTitleName:" + this.styleName);
            }
        } else if (button.contains("openWindow/info/")) {
            //点击查看信息
            //action="openWindow/info/role/1004"  查看ID为1004的玩家信息
            //action="openWindow/info/item/1004"  查看ID为1004的物品信息
            String result = button.substring("openWindow/info/".length(), button.length());
            if (result != null) {
                String[] items = result.split("/");
                if (items != null && items.length >= 2) {
                    final String openWindowType = items[0];
                    final String openWindowInfoID = items[1];
                    int openWindowInfoIDint = 0;
                    if (openWindowInfoID != null) {
                        try {
                            openWindowInfoIDint = Integer.parseInt(openWindowInfoID);
                        } catch (Exception e) {
                            GameUtils.showToast("副文本服务器异常!!!action:openWindow/info/_inforType:" + openWindowType + "__,不合法,openWindowInfoID的值不是int型的值..styleTitleName:" + this.styleName);
                            return;
                        }

                    }
                    //是Role类
                    if (openWindowType.equals("role")) {
                        //查看信息统一接口...
                        MenuEntry.requestPlayerInfo(openWindowInfoIDint, (byte) 1);
                    } else if (openWindowType.equals("item")) {
                        //查看想赢物品的信息
                        final ShopProtocol rm = ShopProtocol.getInstance();
                        // The item id must be set on ShopProtocol before command 5/4 is sent.
                        rm.setItemId(openWindowInfoIDint);
                        GameSocket.getInstance().sendCommand((byte) 5, (byte) 4);

                    } else if (openWindowType.equals("member")) {
                        //查看想赢队员
                        openMember(openWindowInfoIDint);
                    } else if (openWindowType.equals("roleItem")) {
                        //查看其他玩家的物品信息
                        GameUtils.showToast("查看其他玩家的，物品的信息..暂时不支持..");

                    }
                } else {
                    GameUtils.showToast("副文本服务器异常!!!action:openWindow/info/__,不合法,action的值为缺少/..styleTitleName:" + this.styleName);
                }
            } else {
                GameUtils.showToast("副文本服务器异常!!!action:openWindow/info/__,不合法,action的值为NULL..styleTitleName:" + this.styleName);
            }

        } else if (button.contains("sendCommand/")) {
            // Everything after the prefix is handed to module 53's sender before command 53/0 is
            // sent.
            String value = button.substring("sendCommand/".length(), button.length());
            ((CommandSender) PacketDispatcher.getInstance().getModule((byte) 53)).sendText(value);
            GameSocket.getInstance().sendCommand((byte) 53, (byte) 0);

        } else if (button.contains("chat/role/")) {
            //action="chat/role/1004/..."  ----》私聊
            String result = button.substring("chat/role/".length(), button.length());
            if (result != null) {
                String[] items = result.split("/");
                if (items != null) {
                    try {
                        // Only the first segment is used. Example: "chat/role/1004/x" starts a
                        // chat with player 1004. A non-numeric segment shows a toast.
                        int playerIDPrivete = Integer.parseInt(items[0]);
                        ListEntry entry = new ListEntry();
                        entry.setOwnerId(playerIDPrivete);
                        MemberAction.create(entry);
                    } catch (Exception e) {
                        GameUtils.showToast("副文本服务器异常!!!action:chat/role/__,不合法,action的值为少一个/..styleTitleName:" + this.styleName);
                    }
                } else {
                    GameUtils.showToast("副文本服务器异常!!!action:chat/role/__,不合法,action的值为少一个/..styleTitleName:" + this.styleName);
                }
            } else {
                GameUtils.showToast("副文本服务器异常!!!action:chat/role/__,不合法,action的值为NULL..styleTitleName:" + this.styleName);
            }
        } else if (button.contains("countdown/")) {
            //action="countdown/17"
            GameUtils.showToast("客户端暂时不支持。。countdown/___灰常不好意思。。");
        } else if (button.contains("openWindow/webpage/")) {
            //action="openWindow/webpage/www.game.example"
            final String url = "http://" + button.substring("openWindow/webpage/".length(), button.length());
            GameUtils.openUrl(url);
        } else {
            GameUtils.showToast("点击后，触发什么呢？服务器发送action的值不对。服务器请检查");
        }
    }

    @Override
    public String toString() {
        return "key:" + styleName + ", value:" + styleValue
                + "___super:" + super.toString();
    }

    void clear() {
        // Afterwards attributes is null, so none of the getters or handleAction may be called
        // again.
        styleName = null;
        styleValue = null;
        if (attributes != null) {
            attributes.clear();
            attributes = null;
        }
        owner = null;
    }
}
