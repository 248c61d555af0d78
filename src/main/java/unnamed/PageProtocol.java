/*
 * Turns module-18 replies into state on the scene-20 page and chains follow-up requests, so that
 * several replies build one screen. Reply 0 stores counters and effects and then requests 1. Reply
 * 1 either sets the page state (mode 3) or switches scene. Reply 3 picks mode 4 and requests 0, or
 * picks mode 2 and requests 19. In mode 2, reply 19 sets pendingSecondPage and requests 8, and
 * reply 8 then switches to sub-screen 1. mode and pendingSecondPage persist between calls and link
 * these steps.
 */
package unnamed;

import android.graphics.Bitmap;

import com.zalrovik.game.main.GameActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Handles module 18 packets for scene 20. decode reads each command's fields in fixed wire
 * order, and encode builds the matching request bodies.
 */
public class PageProtocol extends BasePacketHandler
{

	/**
	 * Fetched once in the constructor; every later decode writes into this same instance.
	 */
	private Top100ChallengeScene page;
	/**
	 * Steers replies 1 and 19: 3 sets the page state instead of switching scene, while 1 and 2
	 * pick branches of reply 19.
	 */
	private byte mode;
	/**
	 * Set by reply 19 in mode 2 and consumed and cleared by the next reply 8.
	 */
	private boolean pendingSecondPage; // 直接进入第二个页面标识

	public void setMode(byte mode)
	{
		this.mode = mode;
	}

	public PageProtocol(byte module)
	{
		super(module);
		page = (Top100ChallengeScene) SceneManager.getInstance().getScene(
				(byte) 20);
	}

	@Override
	public void decode(short shtCmd, byte[] data)
	{
		// Each case reads fields strictly in wire order, so reading one out of order shifts every
		// field after it. A short packet raises EOFException, which is caught and logged, and
		// setters already called stay applied.
		ByteArrayInputStream bis = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bis);
		try
		{
			switch (shtCmd)
			{
			case 0:// 进入
				page.setMaxStage(dis.readShort());// 通过的最大级数
				page.setMaxCountB(dis.readByte());// 乙次数上限
				page.setCountB(dis.readByte());// 乙次数已用
				page.setMaxCountA(dis.readByte());// 甲次数上限
				page.setCountA(dis.readByte());// 甲次数已用
				page.setMaxCountC(dis.readByte());// 丙次数上限
				page.setCountC(dis.readByte());// 丙次数已用
				ArrayList<Effect> effectList = new ArrayList<Effect>();
				// A signed byte: a count above 127 reads as negative, and the loop then adds
				// nothing.
				byte effectSize = dis.readByte();
				for (byte i = 0; i < effectSize; i++)
				{
					Effect e = new Effect();
					// 名称
					e.setName(GameUtils.readShortString(dis));
					e.setResourceId(dis.readShort());// 特效资源
					effectList.add(e);
				}
				page.setEffects(effectList);
				// Storing the entry data immediately requests the battle resources, command 1.
				GameSocket.getInstance().sendCommand((byte) 18, (byte) 1);
				break;
			case (byte) 0x01:// 战斗场景资源
				byte count = dis.readByte();
				ArrayList<SkinData> effList = new ArrayList<SkinData>(count);
				for (byte i = 0; i < count; i++)
				{
					SkinData s = new SkinData();
					s.setName(GameUtils.readShortString(dis));
					s.setSpriteIndex(dis.readShort());// 精灵标签
					s.setLabel(GameUtils.readShortString(dis));// 动画文件标签
					s.setColorValue(dis.readInt());// 着色值
					effList.add(s);
				}
				// In mode 3 only the page state is set to 0; otherwise scene 20 is switched with
				// argument 0.
				if (mode == 3)
				{
					page.setState((byte) 0);
				}
				else
				{
					SceneManager.getInstance().switchScene((byte) 20,
							(byte) 0);
				}

				page.trimEffects(effList);
				if (effList != null)
				{
					// The list is cleared right after trimEffects, so the page must not hold on to
					// this list object.
					effList.clear();
				}
				GameActivity.getInstance().getGameView().setLoading(false);
				break;
			case (byte) 0x03:
				byte flag = dis.readByte();
				// Flag 0 restarts from command 0 in mode 4. Any other flag sets mode 2 and
				// requests command 19.
				if (flag == 0)
				{
					setMode((byte) 4);
					GameSocket.getInstance().sendCommand((byte) 18, (byte) 0);
				} else
				{
					// Sets the mode on whatever handler the dispatcher holds for module 18, not on
					// this instance.
					PageProtocol pro = (PageProtocol) PacketDispatcher
							.getInstance().getModule((byte) 18);
					pro.setMode((byte) 2);
					GameSocket.getInstance().sendCommand((byte) 18,
							(byte) 19);
				}
				break;
			case (byte) 0x04:
			case (byte) 0x06:
				byte counts = dis.readByte();
				// Zero means success: the count picker is hidden if shown, and command 8 is
				// requested. Otherwise a server string follows and is shown as a toast.
				if (counts == 0)
				{
					CountPickerDialog dialog = page.getBattle();
					if (dialog != null && dialog.isShown())
					{
						dialog.hide();
					}
					GameSocket.getInstance().sendCommand((byte) 18, (byte) 8);
				}
				else
				{
					GameUtils.showToast(GameUtils.readShortString(dis));// 播放背景音乐
				}
				break;
			case (byte) 0x05:
				byte resultFlag = dis.readByte();
				// 0 and 1 show fixed messages, 2 and 3 request command 8, and any other value does
				// nothing.
				if (resultFlag == 0)
				{
					MessageDialog.createMessage(LanguageStrings
							.getString((short) 1023));
				} else if (resultFlag == 1)
				{
					MessageDialog dialog = new MessageDialog();
					dialog.setMessage(LanguageStrings
							.getString((short) 1024));
					dialog.setLeftButton(
							LanguageStrings.getString((short) 63),
							new ClickListener2() {
								@Override
								public void onClick(ToastPanel dialog, int buttonId) {
									dialog.hide();
								}
							});
					dialog.show();
				} else if (resultFlag == 2 || resultFlag == 3)
				{
					GameSocket.getInstance().sendCommand((byte) 18, (byte) 8);
				}
				break;
			case (byte) 0x08:
				// This first int becomes the time limit at the end; a later int goes to setTimes.
				int times = dis.readInt();
				short stage = dis.readShort();
				// Copied before the flag is cleared, so setCurrentStage still learns that this
				// reply came through the second-page path.
				boolean isSecond = pendingSecondPage;
				if (pendingSecondPage) {
					Logger.log("直接进入第二个页面。内容获得完毕。获得中间数据。8。。切换页面。");
					// 切换战斗场景。
					SceneManager.getInstance().switchScene((byte) 20,
							(byte) 1);
					pendingSecondPage = false;
					GameActivity.getInstance().getGameView()
							.setLoading(false);

					// Resets state2 only up to stage 100: stage 100 resets, stage 101 does not.
					if (stage <= 100) {
						page.setState2((byte) 0);
					}
				}
				page.setCurrentStage(stage, isSecond);
				page.setSubtitle(GameUtils.readShortString(dis));
				page.setExtraValue(dis.readInt());
				page.setExtraText(GameUtils.readShortString(dis));
				PlayerAvatar avatar = new PlayerAvatar();
				avatar.setAvatar(PlayerAvatar.readAvatar(dis));
				Bitmap bm = avatar.getAvatarBitmap();
				page.setPortrait(bm);
				page.setTimes(dis.readInt());
				byte stageTimes = dis.readByte();// 该关次数
				byte allTimes = dis.readByte();// 总次数
				page.setChoices(stageTimes, allTimes);
				page.setPeachCount(dis.readByte());
				byte stageType = dis.readByte();
				page.setStageType(stageType);
				page.setTimeLimit(times);

				byte special = 0;
				String nbsmessage = null;
				// Type 3 carries a long id and a special byte. Special 1 adds a message, forces
				// stage 1 and changes the page type to 4. Other types store id 0.
				if (stageType == 3)
				{
					long l = dis.readLong();// 无双武将id
					page.setStageId(l);
					special = dis.readByte();
					if (special == 1)
					{
						page.setCurrentStage((short) 1, true);
						nbsmessage = GameUtils.readShortString(dis);
						page.setStageType((byte) 4);
					}
				} else
				{
					page.setStageId(0l);
				}

				// Tests the wire value of stageType, so it still matches after the page type was
				// changed to 4.
				if (stageType == 3 && special == 1)
				{
					page.showMessage(nbsmessage);
				}
				break;
			case (byte) 0x09:
				// totalItems goes straight to addDrops; rowIndex is the number of rows that
				// follow.
				byte totalItems = dis.readByte();
				byte rowIndex = dis.readByte();
				MatchRow rowList[] = new MatchRow[rowIndex];
				for (byte i = 0; i < rowIndex; i++)
				{
					stage = dis.readShort();
					rowList[i] = new MatchRow(stage);
					rowList[i].setRightName(GameUtils
							.readShortString(dis));
					rowList[i].setLeftLevel(dis.readInt());
					rowList[i].setRightLevel(dis.readInt());
					rowList[i].setScoreA(dis.readByte());
					rowList[i].setScoreB(dis.readByte());
					// Flag 0 means an item follows (name, quality, count) and the row shows its
					// icon. Any other flag is followed by one int passed to setRepeat.
					byte flag1 = dis.readByte();
					rowList[i].setHasIcon(flag1 == 0);
					ItemData4 item = new ItemData4();
					if (flag1 == 0)
					{
						item.setItemName(GameUtils.readShortString(dis));
						item.setQuality(dis.readByte());
						item.setCount(dis.readShort());
						rowList[i].setIconText(item.getItemName());

						rowList[i].setNameColor(item.getRarityColor());
						rowList[i].setIcon(item.getIcon());
					} else
					{
						rowList[i].setRepeat(dis.readInt());
					}
				}
				// A resultCode of 1 calls startDrop before adding the rows, 2 only adds them, and
				// any other value discards them.
				if (resultCode == 1)// 从第一个页面进入的
				{
					page.startDrop();
					page.addDrops(rowList, totalItems);
				} else if (resultCode == 2)// 没进入过第一个页面
				{
					page.addDrops(rowList, totalItems);
				}
				break;
			case (byte) 0x10:
				int result = dis.readByte();
				// On 0, countA is raised by one and countC lowered by one, both cast to byte, so
				// 127 + 1 wraps to -128.
				if (result == 0)
				{
					page.setCountA((byte) (page.getCountA() + 1));
					page.setCountC((byte) (page.getCountC() - 1));
					MessageDialog.createMessage(LanguageStrings
							.getString((short) 1025));

				}
				else if (result == 1)
				{
					MessageDialog dialog = new MessageDialog();
					dialog.setMessage(GameUtils.readShortString(dis));
					// The int is captured by the button listener and passed to BuyCountDialog when
					// the button is tapped.
					int h = dis.readInt();
					dialog.setLeftButton(
							LanguageStrings.getString((short) 63),
							new ClickListener2() {

								@Override
								public void onClick(ToastPanel dialog, int buttonId) {
									BuyCountDialog buyDialog = new BuyCountDialog(
											1,
													h);
									buyDialog
											.setListener(new GoldenDiamondHandler());
									buyDialog.show();
								}
							});
					dialog.show();
				} else {
					MessageDialog.createMessage(GameUtils
							.readShortString(dis));
				}
				break;
			case (byte) 0x12:
				// The short read next is stored through setCount, and the one description string
				// becomes the only attribute name.
				ComponentGroup g = new ComponentGroup();
				g.setItemName(GameUtils.readShortString(dis)); // 道具名称
				g.setCount(dis.readShort()); // 图标编号
				g.setAttrNames(new String[]
				{ GameUtils.readShortString(dis) }); // 道具描述
				g.setBonus(dis.readInt());

				MessageDialog2 dialog = new MessageDialog2();
				dialog.setItem(g);
				dialog.setMessage(LanguageStrings
						.getString((short) 991)
						+ g.getItemName()
						+ LanguageStrings
								.getString((short) 1015));
				dialog.showExtraButton(LanguageStrings
						.getString((short) 63));

				dialog.setListener(new ClickListener2() {

					@Override
					public void onClick(ToastPanel dia, int value) {
						// Each click builds a new GoldenDiamondHandler and hands it the dialog and
						// value.
						GoldenDiamondHandler ghd = new GoldenDiamondHandler();
						ghd.onClick(dia, value);
					}
				});
				dialog.show();
				break;
			case (byte) 0x13:
				// Held until after the boxes, counters and mode handling, then applied as the
				// stage type.
				byte itemCount = dis.readByte();
				page.setRank(dis.readInt());
				ArrayList<CardSlot> boxList = new ArrayList<CardSlot>();
				byte total = dis.readByte();
				for (byte i = 0; i < total; i++)
				{
					CardSlot box = new CardSlot();
					box.setStyle(dis.readInt());
					box.setKind(dis.readShort());
					byte gift = dis.readByte();
					// A negative gift byte makes this array constructor throw
					// NegativeArraySizeException, which ends the decode in the catch.
					ItemData4[] giftList = new ItemData4[gift];
					for (int j = 0; j < giftList.length; j++)
					{
						giftList[j] = new ItemData4();
						giftList[j].setItemName(GameUtils.readShortString(dis));
						giftList[j].setQuality(dis.readByte());
					}
					box.setParts(giftList);
					boxList.add(box);
				}
				page.setRewardBoxes(boxList);

				page.setPeachCount(dis.readByte());
				page.setMaxStage(dis.readShort());

				int x = dis.readInt();
				int y = dis.readInt();
				page.setTouchPosition(x, y);
				// Mode 1 shows state 1 with state2 0 and turns loading off. Mode 2 keeps loading
				// on, sets the second-page flag and requests command 8.
				if (mode == 1)
				{
					page.setState((byte) 1);
					page.setState2((byte) 0);
					GameActivity.getInstance().getGameView()
							.setLoading(false);
				} else if (mode == 2)
				{
					Logger.log("直接进入第二个页面。内容获得完毕。获得中间数据。8。。");

					pendingSecondPage = true;
					GameSocket.getInstance().sendCommand((byte) 18, (byte) 8);
				}
				page.setStageType(itemCount);
				break;
			default:
				break;
			}
		} catch (Exception ex)
		{
			Logger.log((int) shtCmd + "--- decode()...解码异常"+ex.toString());
		} finally
		{
			// Both streams are in memory, so close failures are only printed.
			if (dis != null)
			{
				try
				{
					dis.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			if (bis != null)
			{
				try
				{
					bis.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}

	}
	
	
	@Override
	public byte[] encode(short shtCmd) {
		// Only commands 4 and 9 write a body. The other listed commands return an empty array, and
		// unlisted commands return null.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try {
			switch (shtCmd) {
			case 0x00:
				break;
			case 0x01:
			case 0x08:
			case 0x12:
				break;
			case 0x03:
			case 0x07:
				break;
			case 0x04:
				// Body for 4: a mode-flag byte, the current stage as a short, then the selected
				// slot as a short, in that order.
				dos.writeByte(page.getModeFlag());
				dos.writeShort(page.getCurrentStage());
				dos.writeShort(page.getSelectedSlot());
				break;
			case 0x05:
				break;
			case 0x09:

				dos.writeByte(page.getSelectedIndex());
				break;
			case 0x06:
				break;
			case 0x10:
				break;
			case 0x13:
				break;
			default:
				return null;
			}
			// Reached only on success; an exception is logged and falls through to the final null
			// return.
			return bos.toByteArray();
		} catch (Exception ex) {
			Logger.log("----编码-- encoder()...发送数据时异常"+ex.toString());
		} finally {
			if (dos != null) {
				try {
					dos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	
	@Override
	public void reset()
	{
		// After this, any decode fails inside the try and is only logged.
		page = null;
	}
}
