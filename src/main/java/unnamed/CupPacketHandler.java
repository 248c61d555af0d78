/*
 * Decodes cup-contest server replies into one shared CollectionScene and encodes requests from
 * that scene's current selections. decode wraps the payload in a DataInputStream and switches on
 * the command number, handing most commands to private readers. Those readers consume fields in
 * strict wire order, so any change must match the server layout byte for byte. Commands 1, 2 and 3
 * also use the inherited resultCode to choose what the scene does next. encode writes the selected
 * pet type, monster code, page number or item id, depending on the command, and returns null for
 * unknown commands or failed writes.
 */
package unnamed;

import com.zalrovik.game.main.GameActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * 杯赛网络消息
 * @className CupPacketHandler.java
 */
public class CupPacketHandler extends BasePacketHandler {
	/**
	 * Looked up once in the constructor; every reader and encoder reads from or writes to this
	 * same scene instance.
	 */
	private CollectionScene scene;
	
	public CupPacketHandler(byte category) {
		super(category);
		// The cast throws a ClassCastException if the scene registered under this id is not a
		// CollectionScene.
		scene = (CollectionScene) SceneManager.getInstance().getScene((byte) 24);
	}
	
	/**
	 * Nothing to clear: the handler's only state is the scene reference.
	 */
	@Override
	public void reset() {
	}

	/**
	 * 读取名称列表与条目信息
	 * @param dis
	 */
	private void readCupInfo(DataInputStream dis) throws IOException {
		// Count is a signed byte, so at most 127 entries; a value above 127 reads as negative and
		// the array allocation throws, which decode catches.
		byte size = dis.readByte();
		// Names are read in full before direction, because direction follows them on the wire.
		String[] rules = new String[size];
		for (byte i = 0; i < rules.length; i++) {
			rules[i] = GameUtils.readShortString(dis);
		}
		byte direction = dis.readByte();
		scene.setDirection(direction);
		scene.setNames(rules);
		
		size = dis.readByte();
		// Each entry starts with an int icon id, followed by three optional blocks, each led by a
		// flag byte. Only the value 1 counts as present; any other value skips that block.
		ItemInfo5[] items = new ItemInfo5[size];
		for (short i = 0; i < items.length; i++) {
			items[i] = new ItemInfo5();
			items[i].setIconId(dis.readInt());
			boolean showMe = dis.readByte() == 1;
			// The player block holds name, level, avatar id and ready flag. When it is absent, the
			// entry keeps ItemInfo5's defaults for those fields.
			if (showMe) {
				items[i].setName(GameUtils.readShortString(dis));
				items[i].setLevel(dis.readInt());
				short id = PlayerAvatar.readId(dis);
				items[i].setIconImageId(id);
				items[i].setReady(dis.readByte() == 1);
			}
			boolean locked = dis.readByte() == 1;
			items[i].setLocked(locked);
			if (locked) {
				items[i].setDescription(GameUtils.readShortString(dis));
				items[i].setValue(dis.readInt());
				short id = PlayerAvatar.readId(dis);
				items[i].setBadgeImageId(id);
				items[i].setSelected(dis.readByte() == 1);
			}
			boolean disabled = dis.readByte() == 1;
			items[i].setDisabled(disabled);
			// The two bytes are passed together to setKind.
			if (disabled) {
				byte skill = dis.readByte();
				byte value = dis.readByte();
				items[i].setKind(skill, value);
			}
		}
		
		// A trailing int follows all entries. The stage is set to 1 only after names, count and
		// items are all on the scene.
		int count = dis.readInt();
		scene.setCount(count);
		scene.setItems(items);
		// 设置当前阶段
		scene.setState((byte) 1);
	}
	
	/**
	 * 读取分页条目信息
	 * @param dis
	 * @param mode 3、4、5 对应不同的分页写入方式
	 * @throws IOException
	 */
	private void readCupMatches(DataInputStream dis, byte mode) throws IOException {
		// Unlike readCupInfo, the count here is a short, and every entry always carries the player
		// block without a leading flag. A negative count makes the array allocation throw.
		short pageNo = dis.readShort();
		short count = dis.readShort();
		ItemInfo5[] items = new ItemInfo5[count];
		for (short i = 0; i < items.length; i++) {
			items[i] = new ItemInfo5();
			items[i].setIconId(dis.readInt());
			items[i].setName(GameUtils.readShortString(dis));
			items[i].setLevel(dis.readInt());
			short id = PlayerAvatar.readId(dis);
			items[i].setIconImageId(id);
			items[i].setReady(dis.readByte() == 1);
			boolean locked = dis.readByte() == 1;
			items[i].setLocked(locked);
			if (locked) {
				items[i].setDescription(GameUtils.readShortString(dis));
				items[i].setValue(dis.readInt());
				id = PlayerAvatar.readId(dis);
				items[i].setBadgeImageId(id);
				items[i].setSelected(dis.readByte() == 1);
			}
			boolean disabled = dis.readByte() == 1;
			items[i].setDisabled(disabled);
			if (disabled) {
				byte skill = dis.readByte();
				byte value = dis.readByte();
				items[i].setKind(skill, value);
			}
		}
		// mode decides how the page reaches the scene: 3 places it at pageNo, 4 appends it, 5
		// resets to it. Any other mode parses the bytes and discards them.
		if (mode == 3) {
			scene.setItemsAtPage(items, pageNo);
		} else if (mode == 4) {
			scene.appendItemsPage(items, pageNo);
		} else if (mode == 5) {
			scene.resetItemsPage(items, pageNo);
		}
	}
	
	private void readCupRounds(DataInputStream dis) throws IOException {
		// A non-zero status means only a message string follows, shown as a dialog. Zero means the
		// full rounds payload follows.
		byte state = dis.readByte();
		if (state != 0) {
			// 提示消息
			String message = GameUtils.readShortString(dis);
			MessageDialog.createMessage(message);
		} else {
			byte size = dis.readByte();
			ResultCode[] codes = new ResultCode[size];
			for (byte i = 0; i < codes.length; i++) {
				// Codes are numbered from 1, so index 0 gets 1.
				codes[i] = new ResultCode(i + 1);
				codes[i].setCode(dis.readShort());
				codes[i].setLabel(GameUtils.readShortString(dis));
			}
			short currentIndex = dis.readShort() ;
			scene.setMonstersAtPage(codes, currentIndex);
			
			// The trailer flag picks the next step. When it is 1, a full info block is read, which
			// sets stage 1, and the scene is then paused. Otherwise the page number and target
			// index are set first, and then a page is read in reset mode 5.
			boolean nextState = dis.readByte() == 1;
			if (nextState) {
				readCupInfo(dis);
				scene.setPaused(true);
			} else {
				short currentPage = dis.readShort();
				int currentPlayer = dis.readInt();
				scene.setPageNo(currentPage);
				scene.setTargetIndex(currentPlayer);
				readCupMatches(dis, (byte) 5);
			}
		}
	}
	
	private void readCupRecord(DataInputStream dis) throws IOException {
		// The status byte works as in readCupRounds: non-zero means only a message follows.
		byte state = dis.readByte();
		if (state != 0) {
			// 显示提示消息
			String message = GameUtils.readShortString(dis);
			MessageDialog.createMessage(message);
		} else {
			MailMessage mmessage = new MailMessage();
			mmessage.setTitle(GameUtils.readShortString(dis));
			mmessage.setManagerId(dis.readInt());
			mmessage.setIconResource((int) dis.readShort());
			mmessage.setMessageCount(dis.readInt());
			mmessage.setStatusCode(dis.readShort());
			mmessage.setLevel(dis.readByte());
			// The block of six extra fields is present only when this flag is 1; the timestamp and
			// selected flag always follow.
			boolean isVip = dis.readByte() == 1;
			mmessage.setVip(isVip);
			if (isVip) {
				mmessage.setNickname(GameUtils.readShortString(dis));
				mmessage.setScore(dis.readInt());
				mmessage.setAvatarResource(dis.readShort());
				mmessage.setIconIndex(dis.readInt());
				mmessage.setPriority(dis.readShort());
				mmessage.setCategory(dis.readByte());
			}
			mmessage.setTimestamp(dis.readLong());
			mmessage.setSelected(dis.readByte() == 1);

			// The avatar source comes from the scene's current selection, not from the packet.
			mmessage.setAvatarSource(scene.getSelectedItem());
			PlayerInfoDialog2 infoDialog = new PlayerInfoDialog2(mmessage);
			infoDialog.setText(LanguageStrings.getString((short) 626));
			infoDialog.show();
		}
	}

	/**
	 * 解析Listener
	 */
	@Override
	public void decode(final short command, final byte[] content) {
		// Both streams are declared outside the try so the finally block can close them.
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;
		// There is no outer catch. Each case catches its own exceptions, logs them and reports
		// them with the command number, so a parse failure inside a case does not leave decode.
		try {
			bais = new ByteArrayInputStream(content);
			dis = new DataInputStream(bais);

			switch (command) {
			case 1:
				try {
					// The lookup table, keyed by the type byte, is loaded for this packet only and
					// released after the pets are stored.
					HashMap aTable = DataTableLoader.loadCupDescAndActivity("data/cupdes.rui");
					byte shopId = dis.readByte();
					ItemData5[] items = new ItemData5[shopId];
					for (byte i = 0; i < items.length; i++) {
						items[i] = new ItemData5();
						items[i].setName(GameUtils.readShortString(dis));
						// The type byte is both stored and used as the key into the lookup table.
						final byte QAId = dis.readByte();
						items[i].setType(QAId);
						items[i].setIconId(dis.readByte());
						items[i].setPower(dis.readShort());
						items[i].setCost(dis.readShort());
						items[i].setDescription(GameUtils.readShortString(dis));
						items[i].setRarity(dis.readByte());
						items[i].setGrade(dis.readByte());
						items[i].setTip(GameUtils.readShortString(dis));
						// These three fields get a localized prefix joined in front of the wire
						// string.
						items[i].setExtra(LanguageStrings.getString((short) 1018) + GameUtils.readShortString(dis));
						items[i].setDetail(LanguageStrings.getString((short) 1019) + GameUtils.readShortString(dis));
						items[i].setFlavor(LanguageStrings.getString((short) 1020) + GameUtils.readShortString(dis));
						items[i].setNote(GameUtils.readShortString(dis));
						// The byte key autoboxes to Byte. Entries with no match in the table get
						// no effect text.
						final ContestInfo aInfo = (ContestInfo) aTable.get(QAId);
						if (aInfo != null) {
							items[i].setEffect(aInfo.getHelp());
						}
					}
					scene.setPets(items);

					// The inherited resultCode picks the follow-up: 1 switches to the scene, 2
					// sets stage 0, 3 refreshes slots, 100 switches with extra arguments. Any
					// other value only keeps the stored pets.
					switch (resultCode) {
					case 1:
						SceneManager.getInstance().switchScene((byte) 24, (byte) 0);
						break;
					case 2:
						scene.setState((byte) 0);
						break;
					case 3:
						scene.updateSlots(items);
						break;
					case 100:
						SceneManager.getInstance().switchSceneWithArgs((byte) 24, (byte) 0, (byte) -1, (byte) 100);
						break;
					default:
						break;
					}

					// If an exception is thrown earlier in this case, control jumps to the catch,
					// so neither the release nor the loading reset runs.
					DataTableLoader.releaseCupDescAndActivity(aTable);
					GameActivity.getInstance().getGameView().setLoading(false);
				} catch (final Exception e) {
					Logger.log("---PKCupListener decode()...解码异常" + e.toString());
					CrashReporter.sendErrorReport("杯赛报错。。。    " + e.toString() + "   cmd = " + command);
				}
				break;
			case 2:
				try {
					// Two leading flags come first: the visibility flag and the show-count flag.
					boolean bNeedShowMiniCup = dis.readByte() == 1 ? true : false;
					scene.setVisibleFlag(bNeedShowMiniCup);
					boolean mFlag = dis.readByte() == 1 ? true : false;
					scene.setShowCount(mFlag);
					
					byte n = dis.readByte();
					ResultCode[] codes = new ResultCode[n];
					for (byte i = 0; i < codes.length; i++) {
						codes[i] = new ResultCode(i + 1);
						codes[i].setCode(dis.readShort());
						codes[i].setLabel(GameUtils.readShortString(dis));
					}
					scene.setMonsters(codes);
					
					// With zero codes no trailer follows. Otherwise a flag chooses between a full
					// info block and a page of matches.
					if (n != 0) {
						boolean needReadMore = dis.readByte() == 1;
						if (needReadMore) {
							readCupInfo(dis);
						} else {
							if (resultCode == 1) {
								scene.setState((byte) 2);
							} else if (resultCode == 2) {
								// Result 2 first positions the scene at the first code. Both
								// results 1 and 2 then read the page in mode 3.
								scene.setMonstersAtPage(codes, codes[0].getCode());
							}
							readCupMatches(dis, (byte) 3);
						}
					} else {
						if (resultCode == 1) {
							scene.setState((byte) 2);
						} else if (resultCode == 2) {
						}
					}
				} catch (Exception e) {
					Logger.log("---PKCupListener decode()...解码异常" + e.toString());
					CrashReporter.sendErrorReport("杯赛报错。。。    " + e.toString() + "   cmd = " + command);
				}
				break;
			case 3:
				try {
					// resultCode is passed as the page mode, so only results 3, 4 and 5 change the
					// scene.
					readCupMatches(dis, resultCode);
				} catch (Exception e) {
					Logger.log("---PKCupListener decode()...解码异常" + e.toString());
					CrashReporter.sendErrorReport("杯赛报错。。。    " + e.toString() + "   cmd = " + command);
				}
				break;
			case 4:
				try {
					readCupInfo(dis);
				} catch (Exception e) {
					Logger.log("---PKCupListener decode()...解码异常" + e.toString());
					CrashReporter.sendErrorReport("杯赛报错。。。    " + e.toString() + "   cmd = " + command);
				}
				break;
			case 5:
				try {
					// The message is shown whatever the state. Only state 0 also sends a follow-up
					// command.
					byte state = dis.readByte();
					String message = GameUtils.readShortString(dis);
					MessageDialog.createMessage(message);
					if (state == 0) {
						GameSocket.getInstance().sendCommandWithParam((byte) 24, (byte) 1, (byte) 3);
					}
				} catch (Exception e) {
					Logger.log("---PKCupListener decode()...解码异常" + e.toString());
					CrashReporter.sendErrorReport("杯赛报错。。。    " + e.toString() + "   cmd = " + command);
				}
				break;
			case 6:
				try {
					readCupRounds(dis);
				} catch (Exception e) {
					Logger.log("---PKCupListener decode()...解码异常" + e.toString());
					CrashReporter.sendErrorReport("杯赛报错。。。    " + e.toString() + "   cmd = " + command);
				}
				break;
			case 7:
				try {
					readCupRecord(dis);
				} catch (Exception e) {
					Logger.log("---PKCupListener decode()...解码异常" + e.toString());
					CrashReporter.sendErrorReport("杯赛报错。。。    " + e.toString() + "   cmd = " + command);
				}
				break;
			default:
			}
		} finally {
			// Closing the DataInputStream also closes the wrapped ByteArrayInputStream. Closing a
			// ByteArrayInputStream has no effect, so the second close is harmless.
			if (dis != null) {
				try {
					dis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (bais != null) {
				try {
					bais.close();
				} catch (IOException e) {
					e.printStackTrace(); 
				}
			}
		}
	}

	@Override
	public byte[] encode(final short command) {
		// Each case writes its fields in order and returns the bytes at once. The finally block
		// still runs after the return value is computed.
		ByteArrayOutputStream baos = null;
		DataOutputStream dos = null;

		try {
			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);

			switch (command) {
			case 1:
				try {
					// Command 1 sends an empty body.
					return baos.toByteArray();
				} catch (final Exception e) {
					Logger.log("----编码-- encoder()...发送数据时异常" + e.toString());
				}
				break;
			case 2:
				try {
					// If there is no selected pet, the NullPointerException is caught and logged,
					// and encode falls through to return null.
					dos.writeByte(scene.getSelectedPet().getType());
					return baos.toByteArray();
				} catch (final Exception e) {
					Logger.log("----编码-- encoder()...发送数据时异常" + e.toString());
				}
				break;
			case 3:
				try {
					dos.writeByte(scene.getSelectedPet().getType());
					dos.writeShort(scene.getSelectedMonster().getCode());
					// The page number is written last, after pet type and monster code.
					dos.writeShort(scene.getPageNo());
					Logger.log("请求页索引:" + scene.getPageNo());
					return baos.toByteArray();
				} catch (final Exception e) {
					Logger.log("----编码-- encoder()...发送数据时异常" + e.toString());
				}
				break;
			case 4:
				try {
					dos.writeByte(scene.getSelectedPet().getType());
					return baos.toByteArray();
				} catch (final Exception e) {
					Logger.log("----编码-- encoder()...发送数据时异常" + e.toString());
				}
				break;
			case 5:
				try {
					dos.writeByte(scene.getSelectedPet().getType());
					return baos.toByteArray();
				} catch (final Exception e) {
					Logger.log("----编码-- encoder()...发送数据时异常" + e.toString());
				}
				break;
			case 6:
				try {
					dos.writeByte(scene.getSelectedPet().getType());
					dos.writeShort(scene.getSelectedMonster().getCode());
					return baos.toByteArray();
				} catch (final Exception e) {
					Logger.log("----编码-- encoder()...发送数据时异常" + e.toString());
				}
				break;
			case 7:
				try {
					dos.writeByte(scene.getSelectedPet().getType());
					dos.writeShort(scene.getSelectedMonster().getCode());
					// Command 7 appends the selected item's int icon id to the same pet and
					// monster prefix used by command 6.
					dos.writeInt(scene.getSelectedItem().getIconId());
					return baos.toByteArray();
				} catch (final Exception e) {
					Logger.log("----编码-- encoder()...发送数据时异常" + e.toString());
				}
				break;
			default:
			}
		} finally {
			if (dos != null) {
				try {
					dos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Unknown commands and any write that failed inside a case reach this line and return
		// null.
		return null;
	}
}
