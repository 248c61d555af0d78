/*
 * Loads and holds a binary sprite sheet: an image id table (plus per-image sizes in version 12),
 * tilesets bound to those images, frames made of positioned patches and collision rectangles, and
 * actions that sequence frames. load reads these sections in a fixed order. It returns null on any
 * format error and throws only for a null reader. The bitmap slots start empty and are filled per
 * image index through loadBitmapFor or swapBitmap. draw resolves an action step to a frame and has
 * each patch render itself against the bitmap table; release recycles the bitmaps and drops every
 * table.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.IOException;

public final class SpriteSheet {
	private short[] frameIds;               // 图片ID表
	private short[] sizes;               // 每张图片的宽高 (版本12)
	/**
	 * Read from the header; only its length is used, through getActionCount.
	 */
	private short[] actionIds;              // 动作ID
	CropData[] tilesets;                     // (Bitmap Tileset数组)
	ChildGroup[] frames;                 // (Frame数据)
	Action[] actions;                   // (动作数据)
	private Bitmap[] bitmaps;                    // (动态申请) 图片 bitmaps

	private SpriteSheet() {}

	public static final SpriteSheet load(DataReader inputstream) {
		SpriteSheet spritesheet = null;
		if (inputstream == null) {
			throw new NullPointerException("InputStream is null!");
		}
		try {
			int magic = inputstream.readInt();
			// The stream must start with this exact 32-bit value; the exception is caught below,
			// so a mismatch yields null.
			if (magic != 0x53505833) {
				throw new NullPointerException("文件头不正确!");
			}
			int version = inputstream.readUnsignedByte();
			// Only versions 11 and 12 are accepted; version 12 adds a width/height pair per image.
			if (version < 11 || version > 12) {
				throw new NullPointerException("版本不正确!");
			}
			int bitmapCount = inputstream.readUnsignedShort();
			short[] frameIds = new short[bitmapCount];
			inputstream.readShorts(frameIds, 0, bitmapCount);

			Logger.logWhen(" ", false);
			Logger.logWhen(" ", false);
			Logger.logWhen("图片个数:" + bitmapCount, false);
			for (int i = 0; i < frameIds.length; i++) {
				Logger.printWhen(frameIds[i] + ",", false);
			}
			Logger.logWhen(" ", false);
			Logger.logWhen(" ", false);

			short[] arrays = null;
			// Width then height per image, so image i's pair sits at 2i and 2i+1.
			if (version == 12) {
				arrays = new short[bitmapCount * 2];
				inputstream.readShorts(arrays, 0, bitmapCount * 2);
				Logger.logWhen("第张图片宽高信息:", false);
				for (int i = 0; i < arrays.length; i += 2) {
					Logger.printWhen("[" + arrays[i] + "," + arrays[i + 1] + "],", false);
				}
				Logger.logWhen(" ", false);
				Logger.logWhen(" ", false);
			}
			// 动作数量
			int actionCount = inputstream.readUnsignedShort();
			short[] actionIds = new short[actionCount];
			inputstream.readShorts(actionIds, 0, actionCount);
			Logger.logWhen("动作的个数:" + actionCount + "动作ID分别为:", false);
			for (int i = 0; i < actionIds.length; i++) {
				Logger.printWhen(actionIds[i] + ",", false);
			}
			Logger.logWhen(" ", false);
			Logger.logWhen(" ", false);
			int tileSetCount = inputstream.readUnsignedShort();
			CropData[] tilesets = new CropData[tileSetCount];
			boolean tilesetsRead = readTilesets(inputstream, tilesets);
			// Each tileset must name an id present in the image table; indexInTable records that
			// image's position, and a single unmatched tileset makes load return null.
			if (tilesetsRead) {
				for (int ts = 0; ts < tileSetCount; ++ts) {
					tilesets[ts].indexInTable = -1;

					for (int i = 0; i < bitmapCount; ++i) {
						// Masking with 0xFFFF compares the stored short as unsigned, so ids above
						// 32767 still match.
						if (tilesets[ts].imageId == (frameIds[i] & 0xFFFF)) //图片的存储到sprite多的index和图片id对应
						{
							tilesets[ts].indexInTable = i;
							break;
						}
					}

					if (tilesets[ts].indexInTable == -1) {
						return spritesheet;
					}
				}
				Logger.logWhen("tileSetCount" + tileSetCount, false);
				for (int i = 0; i < tilesets.length; i++) {
					Logger.logWhen(tilesets[i] + "", false);
				}

				Logger.logWhen(" ", false);
				Logger.logWhen(" ", false);

				// 读取帧数组 和 碰撞区域数组
				int frameCount = inputstream.readUnsignedShort();
				ChildGroup[] frames = new ChildGroup[frameCount];
				boolean framesRead = readFrames(inputstream, frames); //读取Frame信息
				if (framesRead) {
					Logger.logWhen("frameCount:" + frameCount, false);
					for (int i = 0; i < frames.length; i++) {
						Logger.printWhen("第" + i + "帧_____", false);
						Logger.logWhen(frames[i] + "", false);
					}
					Logger.logWhen(" ", false);
					Logger.logWhen(" ", false);

					// This second count sizes the parsed actions and is read separately from the
					// header's action id list.
					int actionCount2 = inputstream.readUnsignedShort(); //读取动作Action信息
					Action[] actions = new Action[actionCount2];
					boolean actionsRead = readActions(inputstream, actions); //动作信息

					if (actionsRead) {
						Logger.logWhen("actionCount" + actionCount2, false);
						for (int i = 0; i < actions.length; i++) {
							Logger.printWhen("第" + i + "动作___", false);
							Logger.logWhen(actions[i] + "", false);
						}
						Logger.logWhen(" ", false);
						Logger.logWhen(" ", false);

						// The sheet is built only after every section has parsed; the bitmap table
						// gets one empty slot per image id.
						spritesheet = new SpriteSheet();
						spritesheet.frameIds = frameIds;
						spritesheet.sizes = arrays;
						spritesheet.actionIds = actionIds;
						spritesheet.tilesets = tilesets;
						spritesheet.frames = frames;
						spritesheet.actions = actions;
						spritesheet.bitmaps = new Bitmap[bitmapCount];
					}
				}
			}
		} catch (Exception exception) {
			// Parse errors, including the header checks above, end here, and load returns null.
			exception.printStackTrace();
		}
		return spritesheet;
	}

	/**
	 * A null path or an IOException gives null; format errors already come back from load as null.
	 */
	public static final SpriteSheet loadFile(String s) {
		SpriteSheet spritesheet = null;
		if (s != null) {
			try {
				DataReader reader = new DataReader(s);
				spritesheet = load(reader);
				reader.close();
			} catch (IOException ioexception) {
				ioexception.printStackTrace();
			}
		}
		return spritesheet;
	}

	/**
	 * Each frame record is an int stored in padding, a bounding rectangle that is read and
	 * discarded, a patch list, then a list of collision rectangles. Only patch type 1 is known;
	 * any other type byte aborts the whole load.
	 */
	private static final boolean readFrames(DataReader image, ChildGroup[] frame) throws Exception {
		for (int i = 0; i < frame.length; i++) {
			// 一个帧数据
			ChildGroup frames = new ChildGroup();
			frames.padding = image.readInt();
			readRegion(image);
			int patchCount = image.readUnsignedShort();
			TileSprite[] patches = new TileSprite[patchCount];
			// 这里只是 读取 分块区域(patches) 的数据
			for (int j = 0; j < patches.length; ) {
				int patchType = image.readUnsignedByte();
				switch (patchType) {
					case 1: // Patch1
						TileSprite patch1 = new TileSprite();
						patch1.spriteIndex = image.readShort();
						patch1.frameIndex = image.readShort();
						patch1.direction = image.readByte();
						patch1.drawX = image.readShort();
						patch1.drawY = image.readShort();
						patches[j] = patch1;
						j++;
						break;

					default:
						throw new Exception("Invalid patch type");
				}
			}

			int slotCount = image.readUnsignedShort();
			MemberSlot[] slots = new MemberSlot[slotCount];
			// 碰撞区域 (collision areas)
			// 这里只是读取 碰撞区域(MemberSlot) 的数据
			for (int j = 0; j < slots.length; j++) {
				slots[j] = readRegion(image);
			}

			frames.setChildren(patches);
			frames.collisionAreas = slots;
			frame[i] = frames;
		}
		return true;
	}

	/**
	 * Mode 1 carries four unsigned shorts that are skipped; mode 2 carries a count followed by
	 * that many crop rectangles. Any other mode aborts the load.
	 */
	private static final boolean readTilesets(DataReader image, CropData[] set) throws Exception {
		int imageId;
		for (int i = 0; i < set.length; i++) {
			CropData tileset = new CropData();
			int tilesetMode = image.readUnsignedByte();
			imageId = image.readUnsignedShort();
			tileset.imageId = imageId;

			if (tilesetMode == 1) {
				image.readUnsignedShort();
				image.readUnsignedShort();
				image.readUnsignedShort();
				image.readUnsignedShort();
			} else if (tilesetMode == 2) {
				// tileset.imageId was set before this variable is reused as the rectangle count,
				// so the stored id is unaffected.
				imageId = image.readUnsignedShort();
				MemberSlot[] slots = new MemberSlot[imageId];
				for (int j = 0; j < slots.length; j++) {
					slots[j] = readRegion(image);
				}
				tileset.cropRects = slots;
			} else {
				throw new Exception("Invalid tileset mode");
			}

			set[i] = tileset;
		}
		return true;
	}

	/**
	 * Mode 1 stores a frame index list plus one int delay per frame; mode 2 stores indices only
	 * and leaves frameDelays unset. The rectangle after the mode byte is read and dropped to keep
	 * the stream aligned.
	 */
	private static final boolean readActions(DataReader image, Action[] actions) throws Exception {
		for (int j = 0; j < actions.length; j++) {
			Action action = new Action();
			// action mode
			action.timingMode = image.readByte();
			// collisionArea
			readRegion(image);

			// Masked to 0..255 so the signed byte compares correctly against 1 and 2.
			int actionMode = action.timingMode & 0xFF;
			if (actionMode == 1) {
				// 读取动作帧及每帧的延时
				int frameCount = image.readUnsignedShort();
				short[] frameIndices = new short[frameCount];
				int[] delays = new int[frameCount];
				image.readShorts(frameIndices, 0, frameCount);
				image.readInts(delays, 0, frameCount);
				action.frameIds = frameIndices;
				action.frameDelays = delays;
			} else if (actionMode == 2) {
				int frameCount = image.readUnsignedShort();
				short[] frameIndices = new short[frameCount];
				image.readShorts(frameIndices, 0, frameCount);
				action.frameIds = frameIndices;
			} else {
				throw new Exception("Invalid action delay mode");
			}

			actions[j] = action;
		}
		return true;
	}

	/**
	 * Reads four signed shorts in left, top, right, bottom order; callers that discard the result
	 * still depend on it to move the stream past the rectangle.
	 */
	private static final MemberSlot readRegion(DataReader inputstream) throws IOException {
		MemberSlot spx = new MemberSlot();
		spx.left = inputstream.readShort();
		spx.top = inputstream.readShort();
		spx.right = inputstream.readShort();
		spx.bottom = inputstream.readShort();
		return spx;
	}

	/**
	 * Counts the header's action id list, not the parsed actions array.
	 */
	public int getActionCount() {
		return actionIds.length;
	}

	/* Public 方法 */
	public final int indexOfFrameId(int frameId) {
		int index = -1;

		for (int i = 0; i < frameIds.length; i++) {
			if ((frameIds[i] & 0xFFFF) == frameId) //从图片表中找到
			{
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * Puts img in an image slot and returns the previous bitmap; an out-of-range index changes
	 * nothing and returns null. In a version 12 sheet, a non-null image must match the stored
	 * size, e.g. a 64x32 entry rejects a 64x64 image by throwing. Passing null empties the slot.
	 */
	public final Bitmap swapBitmap(int index, Bitmap img) {
		Bitmap oldImg = null;
		if (index >= 0 && index < frameIds.length) {
			if (sizes != null && img != null) {
				int w = sizes[index * 2] & 0xFFFF;
				int h = sizes[index * 2 + 1] & 0xFFFF;
				if (img.getWidth() != w || img.getHeight() != h) {
					throw new NullPointerException(
							"SpriteX warning: Image size not match " + "图片索引:" + index + "图片ID:" + frameIds[index] + "图片表W:" + w + "H:" + h
									+ "_____新图片W:" + img.getWidth() + "H:" + img.getHeight());
				}
			}
			oldImg = bitmaps[index];
			bitmaps[index] = img;
		}
		return oldImg;
	}

	/**
	 * 绘制 动画等
	 *
	 * @param g              画布
	 * @param paint          画笔
	 * @param sprite         动画精灵 (AnimatedSprite)
	 * @param renderOffsetX  绘制X的偏移量
	 * @param renderOffsetY  绘制Y的偏移量
	 * @param action         动作索引
	 * @param actionIndex    动作中的第 actionIndex 帧
	 */
	void draw(Canvas g, Paint paint, AnimatedSprite sprite, int renderOffsetX, int renderOffsetY, int action, int actionIndex) {
		// actionIndex picks a step in the action's frame list, which gives the frame index;
		// callers must keep both action and actionIndex in range.
		short frame = actions[action].frameIds[actionIndex];
		ChildGroup frameInfo = frames[frame];
		TileSprite[] patches = frameInfo.getChildren(); //获取一帧的数据, 共要画 patches 块内容
		int i;

		for (i = 0; i < patches.length; i++) { //遍历画每个 patch
			// Empty patch slots are skipped.
			if (patches[i] != null) {
				patches[i].draw(g, paint, this, sprite, bitmaps, renderOffsetX, renderOffsetY);
			}
		}
	}

	/**
	 * Returns false when the id is not in the image table or the loaded bitmap is null; in a
	 * version 12 sheet, a size mismatch throws out of swapBitmap.
	 */
	public final boolean loadBitmapFor(String source, int frameId) {
		boolean succeed = false;
		int index = indexOfFrameId(frameId);
		if (index != -1) {
			Bitmap image = GameUtils.loadBitmap(source);
			if (image != null) {
				swapBitmap(index, image);
				succeed = true;
			}
		}
		return succeed;
	}

	/**
	 * Range-checked access, unlike the direct lookups in draw.
	 */
	final ChildGroup getFrame(int index) {
		if (index < 0 || index >= frames.length) {
			throw new IndexOutOfBoundsException("index:" + index + "越界！");
		}
		return frames[index];
	}

	/**
	 * Clears each entry's contents before dropping it and recycles every loaded bitmap; the arrays
	 * become null, so the sheet cannot draw or take bitmaps afterwards.
	 */
	public void release() {
		frameIds = null;
		actionIds = null;
		sizes = null;

		if (tilesets != null) {
			for (int i = 0; i < tilesets.length; i++) {
				if (tilesets[i] != null) {
					tilesets[i].clearRects();
					tilesets[i] = null;
				}
			}
			tilesets = null;
		}

		if (frames != null) {
			for (int i = 0; i < frames.length; i++) {
				if (frames[i] != null) {
					frames[i].clear();
					frames[i] = null;
				}
			}
			frames = null;
		}

		if (actions != null) {
			for (int i = 0; i < actions.length; i++) {
				if (actions[i] != null) {
					actions[i].release();
					actions[i] = null;
				}
			}
			actions = null;
		}

		if (bitmaps != null) {
			for (int i = 0; i < bitmaps.length; i++) {
				if (bitmaps[i] != null) {
					bitmaps[i].recycle();
					bitmaps[i] = null;
				}
			}
			bitmaps = null;
		}
	}
}
