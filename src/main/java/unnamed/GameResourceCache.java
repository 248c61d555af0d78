/*
 * Keeps process-wide caches of decoded images and frame animations. Each map is keyed by an ID
 * string, or by an int for UI and style images. Every load method creates its map on first use and
 * returns the cached object when the key is present. Otherwise it reads a file from a fixed asset
 * folder through GameUtils or SpriteSheet and stores the result. The matching release method
 * recycles one entry. Given an empty key, or -1 for int keys, it recycles every entry and drops
 * the map, so the next load starts fresh. Animation caches also load a frame table from a data
 * file when their map is created and free it on a full release. releaseAll runs every full release
 * in one pass. All this state is static and unsynchronized, and a returned object stays usable
 * only until its entry is released.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;

/**
 * All members are static, so every cache lives for the whole process until one of the release
 * methods clears it.
 */
public class GameResourceCache {
	/*
	 * <类型名, 图片资源>映射表
	 */
	private static HashMap playerBitmaps;
	/**
	 * Adventure images keyed by ID string; like most bitmap maps here, an entry may hold null when
	 * its file failed to load.
	 */
	private static HashMap advBitmaps;
	private static HashMap activityBitmaps;
	private static HashMap acrossServerFightBitmaps;
	/**
	 * Unlike the cup or player maps, this one only ever receives non-null bitmaps, because failed
	 * loads are logged and skipped.
	 */
	private static HashMap ballHeroMeltingBitmaps;

	/**
	 * No dedicated release method exists for this map; only releaseAll recycles its bitmaps and
	 * drops it.
	 */
	private static HashMap appChinaBitmaps;
	/**
	 * Keyed by boxed Integer rather than String. It also holds the fallback image that
	 * loadActivityBitmap hands out when an activity file is missing.
	 */
	private static HashMap uiBitmaps;
	/**
	 * Keyed by boxed Integer like uiBitmaps, with its own archive fallback under style/.
	 */
	private static HashMap styleBitmaps;
	
	/*
	 * <类型名, 动画资源>映射表
	 */
	private static HashMap anAnimations;
	/**
	 * Frame table read from data/an.rui when anAnimations is first created. It gives, per key, the
	 * frame file names and values fed to each SpriteSheet, and it is freed only by a full release.
	 */
	private static HashMap anData;

	private static HashMap phizAnimations;
	/**
	 * Frame table from data/anphiz.rui, read as PackedRecord rows; lives exactly as long as
	 * phizAnimations.
	 */
	private static HashMap phizData;

	private static HashMap fashionAnimations;
	/**
	 * Frame table from data/anfashion.rui, created and freed together with fashionAnimations.
	 */
	private static HashMap fashionData;
	
	private static HashMap buildAnimations;
	/**
	 * Frame table from data/buildan.rui, created and freed together with buildAnimations.
	 */
	private static HashMap buildData;

	/*
	 * <ID, 图片资源>映射表
	 */
	private static HashMap avatarBitmaps;
	private static HashMap iconBitmaps;
	private static HashMap flagBitmaps;
	private static HashMap tacticsBitmaps;
	private static HashMap ballMapBackgroundBitmaps;
	private static HashMap allianceBitmaps;
	private static HashMap allianceFubenBitmaps;
	private static HashMap pkChampionBitmaps;
	private static HashMap pkChampionFlagBitmaps;
	private static HashMap cupBitmaps;

	/*
	 * SkillID, SpriteSheet
	 */
	private static HashMap skillAnimations;
	/**
	 * Frame table from data/liveskill.rui, created and freed together with skillAnimations.
	 */
	private static HashMap skillData;
	
	/**
	 * 加载cup目录下对应的资源图片
	 * @param key 资源图片对应的ID
	 * @return
	 */
	public static Bitmap loadCupBitmap(String key) {
		// The map is created lazily here and set back to null by a full release, so this check
		// also rebuilds it after releaseCupBitmaps("").
		if (cupBitmaps == null) {
			cupBitmaps = new HashMap();
		}
		Bitmap bit;
		// containsKey is used instead of a null test. A key whose load returned null is stored as
		// null, so later calls return that null without reading the file again until the key is
		// released.
		if (cupBitmaps.containsKey(key)) {
			bit = (Bitmap) cupBitmaps.get(key);
		} else {
			// The path is built as folder, key and .av; for key "7" this reads cup/7.av.
			bit = GameUtils.loadBitmap( "cup/" + key + ".av");
			cupBitmaps.put(key, bit);
		}
		return bit;
	}
	
	
	/**
	 * 释放cup目录下对应的资源图片
	 * @param key 资源图片对应的ID
	 */
	public static void releaseCupBitmaps(String key) {
		// Nothing was loaded yet or everything was already released, so there is nothing to
		// recycle.
		if (cupBitmaps == null) {
			return;
		}
		// key must not be null, since equals is called on it. The empty string is the sentinel
		// meaning release every cup image.
		if (key.equals("")) {
			Set ens = cupBitmaps.entrySet();
			Iterator it = ens.iterator();
			while (it.hasNext()) {
				Entry en = (Entry) it.next();
				Bitmap bit = (Bitmap) en.getValue();
				if (bit != null) {
					// recycle frees the pixel memory immediately, so any caller still holding this
					// Bitmap must stop drawing it.
					bit.recycle();
				}
				// Setting an entry's value during iteration is permitted by HashMap and does not
				// disturb the iterator; the map is cleared right after.
				en.setValue(null);
			}
			cupBitmaps.clear();
			// Dropping the map means the next loadCupBitmap starts with an empty one rather than
			// stale entries.
			cupBitmaps = null;
		} else {
			// Single-key path keeps the map. For an absent key, get returns null, nothing is
			// recycled and remove does nothing.
			Bitmap bit = (Bitmap) cupBitmaps.get(key);
			if (bit != null) {
				bit.recycle();
			}
			cupBitmaps.remove(key);
		}
	}

	
	/**
	 * 加载球员资源
	 * 
	 * @param key
	 *            球员头像ID
	 * @return 头像对象
	 */
	public static Bitmap loadPlayerBitmap(String key) {
		if (playerBitmaps == null) {
			playerBitmaps = new HashMap();
		}
		Bitmap bit;
		if (playerBitmaps.containsKey(key)) {
			bit = (Bitmap) playerBitmaps.get(key);
		} else {
			// Reads player/<key>.av and caches the result, null included, under the same rules as
			// the cup images.
			bit = GameUtils.loadBitmap("player/" + key + ".av");
			playerBitmaps.put(key, bit);
		}
		return bit;
	}

	/**
	 * 卸载球员资源
	 * 
	 * @param key
	 *            球员头像ID
	 */
	public static void releasePlayerBitmaps(String key) {
		if (playerBitmaps == null) {
			return;
		}
		// Same contract as the cup release: a non-null key is required, and "" frees every player
		// image and drops the map.
		if (key.equals("")) {
			Set ens = playerBitmaps.entrySet();
			Iterator it = ens.iterator();
			while (it.hasNext()) {
				Entry en = (Entry) it.next();
				Bitmap bit = (Bitmap) en.getValue();
				if (bit != null) {
					bit.recycle();
				}
				en.setValue(null);
			}
			playerBitmaps.clear();
			playerBitmaps = null;
		} else {
			Bitmap bit = (Bitmap) playerBitmaps.get(key);
			if (bit != null) {
				bit.recycle();
			}
			playerBitmaps.remove(key);
		}
	}

	/**
	 * 加载冒险资源
	 * @param key 冒险图片ID
	 * @return 图片内存对象
	 */
	public static Bitmap loadAdvBitmap(String key) {
		if (advBitmaps == null) {
			advBitmaps = new HashMap();
		}
		Bitmap bit;
		if (advBitmaps.containsKey(key)) {
			bit = (Bitmap) advBitmaps.get(key);
		} else {
			// Reads adv/<key>.av; a second call with the same key returns the identical instance.
			bit = GameUtils.loadBitmap("adv/" + key + ".av");
			advBitmaps.put(key, bit);
		}
		return bit;
	}
	
	/**
	 * 释放冒险资源
	 * @param key 冒险图片ID
	 */
	public static void releaseAdvBitmaps(String key) {
		if (advBitmaps == null) {
			return;
		}
		if (key.equals("")) {
			Set ens = advBitmaps.entrySet();
			Iterator it = ens.iterator();
			while (it.hasNext()) {
				Entry en = (Entry) it.next();
				Bitmap bit = (Bitmap) en.getValue();
				if (bit != null) {
					bit.recycle();
				}
				en.setValue(null);
			}
			advBitmaps.clear();
			advBitmaps = null;
		} else {
			Bitmap bit = (Bitmap) advBitmaps.get(key);
			if (bit != null) {
				bit.recycle();
			}
			advBitmaps.remove(key);
		}
	}

	
	/**
	 * 加载活动目录下对应的资源图片
	 * @param key 资源图片对应的ID
	 * @return
	 */
	public static Bitmap loadActivityBitmap(String key) {
		if (activityBitmaps == null) {
			activityBitmaps = new HashMap();
		}
		Bitmap bit;
		if (activityBitmaps.containsKey(key)) {
			bit = (Bitmap) activityBitmaps.get(key);
		} else {
			bit = GameUtils.loadBitmap( "activity/" + key + ".av");
			// Unlike most loaders, a failed load is not cached here, so every call for a missing
			// key retries the file.
			if(bit!=null){
				activityBitmaps.put(key, bit);
			}
			if (bit == null) {
				// The fallback is UI image 590, which is cached in uiBitmaps and not here.
				// releaseActivityBitmaps therefore never frees it; only releaseUiBitmaps does. The
				// result is still null if that UI image cannot be loaded either.
				bit = GameResourceCache.loadUiBitmap(590);
			}
		}
		return bit;
	}
	
	
	/**
	 * 释放活动目录下对应的资源图片
	 * @param key 资源图片对应的ID
	 */
	public static void releaseActivityBitmaps(String key) {
		if (activityBitmaps == null) {
			return;
		}
		// Only bitmaps actually stored in this map are recycled, so the shared fallback image
		// survives this release.
		if (key.equals("")) {
			Set ens = activityBitmaps.entrySet();
			Iterator it = ens.iterator();
			while (it.hasNext()) {
				Entry en = (Entry) it.next();
				Bitmap bit = (Bitmap) en.getValue();
				if (bit != null) {
					bit.recycle();
				}
				en.setValue(null);
			}
			activityBitmaps.clear();
			activityBitmaps = null;
		} else {
			Bitmap bit = (Bitmap) activityBitmaps.get(key);
			if (bit != null) {
				bit.recycle();
			}
			activityBitmaps.remove(key);
		}
	}

	/**
	 * 跨服战目录下对应的资源图片
	 * @param key 资源图片对应的ID
	 * @return
	 */
	public static Bitmap loadAcrossServerFightBitmap(String key) {
		if (acrossServerFightBitmaps == null) {
			acrossServerFightBitmaps = new HashMap();
		}
		Bitmap bit;
		if (acrossServerFightBitmaps.containsKey(key)) {
			bit = (Bitmap) acrossServerFightBitmaps.get(key);
		} else {
			bit = GameUtils.loadBitmap( "acrossServerFight/" + key + ".av");
			// Only real bitmaps are cached. A missing file is logged with its key and null is
			// returned, and the next call tries again.
			if(bit!=null){
				acrossServerFightBitmaps.put(key, bit);
			}else {
				Logger.log("********异常。创建<跨服战资源异常 bit = null id = "+key+" >*****");
			}
		}
		return bit;
	}
	
	
	/**
	 * 跨服战目录下对应的资源图片
	 * @param key 资源图片对应的ID
	 */
	public static void releaseAcrossServerFightBitmaps(String key) {
		if (acrossServerFightBitmaps == null) {
			return;
		}
		if (key.equals("")) {
			Set ens = acrossServerFightBitmaps.entrySet();
			Iterator it = ens.iterator();
			while (it.hasNext()) {
				Entry en = (Entry) it.next();
				Bitmap bit = (Bitmap) en.getValue();
				if (bit != null) {
					bit.recycle();
				}
				
				en.setValue(null);
			}
			
			acrossServerFightBitmaps.clear();
			acrossServerFightBitmaps = null;
			// Logged only on the full-release path; single-key releases are silent.
			Logger.log("&&&&&&&&&&&&&&释放资源文件夹【acrossServerFight】所有图片资源成功&&&&&&&&&&&&&&&&&&&");
		} else {
			Bitmap bit = (Bitmap) acrossServerFightBitmaps.get(key);
			if (bit != null) {
				bit.recycle();
				
			}
			acrossServerFightBitmaps.remove(key);
			
		}
	}
	
	
	/**
	 * 球员熔炼目录下对应的资源图片
	 * @param key 资源图片对应的ID
	 */
	public static Bitmap loadBallHeroMeltingBitmap(String key) {
		if(ballHeroMeltingBitmaps == null) {
			ballHeroMeltingBitmaps = new HashMap();
		}
		// Same lazy load as the cross-server loader, but reading from the lowercase
		// ballheroMelting folder.
		Bitmap bit = null;
		if (ballHeroMeltingBitmaps.containsKey(key)) {
			bit = (Bitmap) ballHeroMeltingBitmaps.get(key);
		} else {
			bit = GameUtils.loadBitmap("ballheroMelting/" + key + ".av");
			// A null result is logged and left uncached, so callers must handle null and the load
			// is retried on the next call.
			if(bit != null) {
				ballHeroMeltingBitmaps.put(key, bit);
			}else {
				Logger.log("********异常。创建<球员熔炼资源异常 bit = null id = "+key+" >*****");
			}
		}
		return bit;
	}
	
	/**
	 * Same contract as the other bitmap releases: key must be non-null, "" frees every melting
	 * image and drops the map, and any other key frees one entry.
	 */
	public static void releaseBallHeroMeltingBitmaps(String key) {
		if (ballHeroMeltingBitmaps == null) {
			return;
		}
		if (key.equals("")) {
			Set ens = ballHeroMeltingBitmaps.entrySet();
			Iterator it = ens.iterator();
			while (it.hasNext()) {
				Entry en = (Entry) it.next();
				Bitmap bit = (Bitmap) en.getValue();
				if (bit != null) {
					bit.recycle();
				}
				
				en.setValue(null);
			}
			
			ballHeroMeltingBitmaps.clear();
			ballHeroMeltingBitmaps = null;
			Logger.log("&&&&&&&&&&&&&&释放资源文件夹【ballheroMelting】所有图片资源成功&&&&&&&&&&&&&&&&&&&");
		} else {
			Bitmap bit = (Bitmap) ballHeroMeltingBitmaps.get(key);
			if (bit != null) {
				bit.recycle();
				
			}
			ballHeroMeltingBitmaps.remove(key);
			
		}
	}

	
	public static Bitmap loadAppChinaBitmap(String key) {
		if (appChinaBitmaps == null) {
			appChinaBitmaps = new HashMap();
		}
		Bitmap bit;
		if (appChinaBitmaps.containsKey(key)) {
			bit = (Bitmap) appChinaBitmaps.get(key);
		} else {
			// Reads from the nested platform/appchina folder. A null result is cached like the
			// player images.
			bit = GameUtils.loadBitmap("platform/appchina/" + key + ".av");
			appChinaBitmaps.put(key, bit);
		}
		return bit;
	}

	/**
	 * 打开某个平台的资源流
	 * @param key
	 * @return
	 */
	public static InputStream openAppChinaStream(String key) {
		// The key is used as the complete file name under platform/appchina, with no .av added.
		// The stream is not cached, and closing it is left to the caller.
		return GameUtils.openAssStream("platform/appchina/" + key);
	}

	/**
	 * 加载系统动画
	 * @param key 系统动画ID
	 * @return 动画内存对象
	 */
	public static SpriteSheet loadAnAnimation(String key) {
		if (anAnimations == null) {
			anAnimations = new HashMap();
			// The frame table is read only when the map is new, so it exists exactly while
			// anAnimations does and is reloaded after a full release.
			anData = DataTableLoader.loadUiAnims("data/an.rui");
		}
		SpriteSheet a;
		if (anAnimations.containsKey(key)) {
			a = (SpriteSheet) anAnimations.get(key);
		} else {
			// The sheet goes into the map before its frames are attached, so repeated requests for
			// this key share one SpriteSheet.
			a = SpriteSheet.loadFile("an/" + key + ".act");
			anAnimations.put(key, a);
			// The key must have a row in an.rui, because its frame names and times are read
			// without a null check. The two arrays are parallel.
			AnimationData2 ad = (AnimationData2) anData.get(key);
			String[] frames = ad.getFrameNames();
			int[] durs = ad.getFrameTimes();
			// The loop is bounded by the times array, so the names array needs at least as many
			// entries. For names f1, f2 and times 100, 80, this loads an/f1.av with 100 and
			// an/f2.av with 80.
			for (int i = 0; i < durs.length; i++) {
				a.loadBitmapFor("an/" + frames[i] + ".av", durs[i]);
			}
		}
		return a;
	}
	
	/**
	 * 释放系统动画
	 * @param key 系统动画ID
	 */
	public static void releaseAnAnimations(String key) {
		// Unlike the bitmap releases, a null key is tolerated here and does nothing.
		if (key == null || anAnimations == null) {
			return;
		}
		if (key.equals("")) {
			Set ens = anAnimations.entrySet();
			Iterator it = ens.iterator();
			while (it.hasNext()) {
				Entry en = (Entry) it.next();
				SpriteSheet a = (SpriteSheet) en.getValue();
				if (a != null) {
					// release is SpriteSheet's own cleanup, covering the frame bitmaps attached by
					// loadBitmapFor.
					a.release();
				}
				en.setValue(null);
			}
			anAnimations.clear();
			anAnimations = null;
			// The table is freed only on a full release; single-key releases keep it so other keys
			// can still be loaded.
			DataTableLoader.releaseUiAnims(anData);
			anData = null;
		} else {
			SpriteSheet a = (SpriteSheet) anAnimations.get(key);
			if (a != null) {
				a.release();
			}
			anAnimations.remove(key);
		}
	}

	/**
	 * 加载表情动画
	 * @param key 表情动画ID
	 * @return 动画内存对象
	 */
	public static SpriteSheet loadPhizAnimation(String key) {
		if (phizAnimations == null) {
			phizAnimations = new HashMap();
			// Read through loadPhizAnims, whose rows are PackedRecord objects rather than the
			// AnimationData2 rows used for system animations.
			phizData = DataTableLoader.loadPhizAnims("data/anphiz.rui");
		}
		SpriteSheet a;
		if (phizAnimations.containsKey(key)) {
			a = (SpriteSheet) phizAnimations.get(key);
		} else {
			a = SpriteSheet.loadFile("phiz/" + key + ".act");
			phizAnimations.put(key, a);
			// Row strings are frame names and row values are the paired per-frame numbers. The key
			// must exist in anphiz.rui.
			PackedRecord pad = (PackedRecord) phizData.get(key);
			String[] frames = pad.getStrings();
			int[] durs = pad.getValues();
			for (int i = 0; i < durs.length; i++) {
				a.loadBitmapFor("phiz/" + frames[i] + ".av", durs[i]);
			}
		}
		return a;
	}

	/**
	 * 释放表情动画
	 * @param key 表情动画ID
	 */
	public static void releasePhizAnimations(String key) {
		if (key == null || phizAnimations == null) {
			return;
		}
		if (key.equals("")) {
			Set ens = phizAnimations.entrySet();
			Iterator it = ens.iterator();
			while (it.hasNext()) {
				Entry en = (Entry) it.next();
				SpriteSheet a = (SpriteSheet) en.getValue();
				if (a != null) {
					a.release();
				}
				en.setValue(null);
			}
			phizAnimations.clear();
			phizAnimations = null;
			DataTableLoader.releasePhizAnims(phizData);
			phizData = null;
		} else {
			SpriteSheet a = (SpriteSheet) phizAnimations.get(key);
			if (a != null) {
				a.release();
			}
			phizAnimations.remove(key);
		}
	}

	
	/**
	 * 加载自定义Logo图片
	 * @param index Logo图片的ID
	 * @return Bitmap 对象
	 */
	public static Bitmap loadLogoBitmap(int index) {
		// Not cached: every call decodes a fresh bitmap, and the caller owns it and decides when
		// to recycle it.
		Bitmap bm = null;
		try {
			bm = GameUtils.loadBitmap("logo/" + index + ".av");
		} catch (Exception e) {
			Logger.log("loadLogo..EX:" + e.toString() + "index:" + index);
		}
		return bm;
	}

	/**
	 * 释放资源
	 */
	public static void releaseAll() {
		// Every release below returns at once for a cache that was never created, so calling this
		// repeatedly is harmless. "" and -1 are the release-all keys.
		releaseAdvBitmaps("");
		releaseBallMapBackgroundBitmaps("");
		releaseBuildAnimations("");
		releaseCupBitmaps("");
		releaseFashionAnimations("");
		releaseFlagBitmaps("");
		releaseIconBitmaps("");
		releaseAvatarBitmaps("");
		releasePhizAnimations("");
		releasePlayerBitmaps("");
		releaseSkillAnimations("");
		releaseTacticsBitmaps("");
		// This also frees any fallback image loadActivityBitmap returned, whether or not activity
		// images are released afterwards.
		releaseUiBitmaps(-1);
		releaseAnAnimations("");
		releaseActivityBitmaps("");
		
		releaseAllianceBitmaps("");
		// Also frees the alliance building frame table, so the next alliance building load rereads
		// analliancebuild.rui.
		releaseAllianceBuildAnimations("");
		
		releasePkChampionBitmaps("");
		releasePkChampionFlagBitmaps("");
		releaseBallHeroMeltingBitmaps("");
		releaseAcrossServerFightBitmaps("");
		releaseStyleBitmaps(-1);
		releaseAllianceFubenBitmaps("");
		// appChinaBitmaps has no release method of its own, so it is emptied inline with the same
		// recycle, clear and drop steps.
		if (appChinaBitmaps != null) {
			Iterator it = appChinaBitmaps.values().iterator();
			while (it.hasNext()) {
				Bitmap bit = (Bitmap) it.next();
				if (bit != null) {
					bit.recycle();
				}
			}
			appChinaBitmaps.clear();
			appChinaBitmaps = null;
		}
	}

	/**
	 * 加载游戏系统图片
	 * @param index 图片ID
	 * @return 图片内存对象
	 */
	public static Bitmap loadUiBitmap(int index) {
		if (uiBitmaps == null) {
			uiBitmaps = new HashMap();
		}
		Bitmap bit;
		// The int index autoboxes to Integer, the same key type used by put below, so lookups
		// match loads for the same number.
		if (uiBitmaps.containsKey(index)) {
			bit = (Bitmap) uiBitmaps.get(index);
		} else {
			// A loose file under ui/ is tried first and preferred when present.
			bit = GameUtils.loadBitmap( "ui/" + index + ".av");
			if(bit != null) {
				uiBitmaps.put(index, bit);
			}else{
				// If ui/<index>.av cannot be loaded, the same entry name is read from the
				// ui/ui.zip archive and decoded from bytes; for index 12 that is entry 12.av.
				byte[] avBuf = GameUtils.readZipEntry("ui/ui.zip", index + ".av");
				bit = GameUtils.decodeBitmap(avBuf);//从Byte数组加载图片
				Logger.log("Bitmap来自。。。。ui.ZIP。。。。。。"+index);
				// The result is stored even if decoding produced null, so a failed lookup is
				// cached and not retried until released.
				uiBitmaps.put(index, bit);

			}
		}
		return bit;
	}

	/**
	 * 加载皮肤样式图片
	 * @param index 图片ID
	 * @return 图片内存对象
	 */
	public static Bitmap loadStyleBitmap(int index) {
		if (styleBitmaps == null) {
			styleBitmaps = new HashMap();
		}
		Bitmap bit;
		if (styleBitmaps.containsKey(index)) {
			bit = (Bitmap) styleBitmaps.get(index);
		} else {
			// Reads style/<index>.av first; on failure it falls back to entry <index>.av inside
			// style/ui.zip.
			bit = GameUtils.loadBitmap( "style/" + index + ".av");
			if(bit != null) {
				styleBitmaps.put(index, bit);
			}else{
				byte[] avBuf = GameUtils.readZipEntry("style/ui.zip", index + ".av");
				bit = GameUtils.decodeBitmap(avBuf);//从Byte数组加载图片
				Logger.log("Bitmap来自。。。。ui.ZIP。。。。。。"+index);
				// As with UI images, a null decode result is cached.
				styleBitmaps.put(index, bit);

			}
		}
		return bit;
	}
	
	/**
	 * 释放游戏系统图片
	 * @param index 图片的ID
	 */
	public static void releaseUiBitmaps(int index) {
		if (uiBitmaps == null) {
			return;
		}
		// -1 is the release-all sentinel, so an image stored under index -1 cannot be released on
		// its own.
		if (index == -1) {
			Set ens = uiBitmaps.entrySet();
			Iterator it = ens.iterator();
			while (it.hasNext()) {
				Entry en = (Entry) it.next();
				Bitmap bit = (Bitmap) en.getValue();
				if (bit != null) {
					bit.recycle();
				}
				en.setValue(null);
			}
			uiBitmaps.clear();
			uiBitmaps = null;
		} else {
			Bitmap bit = (Bitmap) uiBitmaps.get(index);
			if (bit != null) {
				bit.recycle();
			}
			// remove with an int autoboxes the key to match the Integer used at load time.
			uiBitmaps.remove(index);
		}
	}

	/**
	 * 释放皮肤样式图片
	 * @param index 图片的ID
	 */
	public static void releaseStyleBitmaps(int index) {
		if (styleBitmaps == null) {
			return;
		}
		if (index == -1) {
			Set ens = styleBitmaps.entrySet();
			Iterator it = ens.iterator();
			while (it.hasNext()) {
				Entry en = (Entry) it.next();
				Bitmap bit = (Bitmap) en.getValue();
				if (bit != null) {
					bit.recycle();
				}
				en.setValue(null);
			}
			styleBitmaps.clear();
			styleBitmaps = null;
		} else {
			Bitmap bit = (Bitmap) styleBitmaps.get(index);
			if (bit != null) {
				bit.recycle();
			}
			// Single-index release works the same way as for UI images and keeps the map for later
			// loads.
			styleBitmaps.remove(index);
		}
	}


	/**
	 * 加载技能动画
	 * @param key 技能动画ID
	 * @return 技能动画的内存对象
	 */
	public static SpriteSheet loadSkillAnimation(String key) {
		if (skillAnimations == null) {
			skillAnimations = new HashMap();
			// The skill frame table is loaded alongside the new map and freed only by
			// releaseSkillAnimations("").
			skillData = DataTableLoader.loadLiveSkillAnims("data/liveskill.rui");
		}
		SpriteSheet a;
		if (skillAnimations.containsKey(key)) {
			a = (SpriteSheet) skillAnimations.get(key);
		} else {
			a = SpriteSheet.loadFile("skillan/" + key + ".act");
			skillAnimations.put(key, a);
			// The key must have a LiveSkillAnimData row. Its frame names and values are parallel
			// arrays, and the loop runs over the values array's length.
			LiveSkillAnimData safd = (LiveSkillAnimData) skillData.get(key);
			String[] tags = safd.getFrameNames();
			int[] recs = safd.getFrameValues();
			for (int i = 0; i < recs.length; i++) {
				// Each frame is read from skillan/<name>.av and attached to the sheet with its
				// paired value.
				a.loadBitmapFor("skillan/" + tags[i] + ".av", recs[i]);
			}
		}
		return a;
	}
	
	/**
	 * 释放技能动画
	 * @param key 技能动画ID
	 */
	public static void releaseSkillAnimations(String key) {
		if (key == null || skillAnimations == null) {
			return;
		}
		if (key.equals("")) {
			Set ens = skillAnimations.entrySet();
			Iterator it = ens.iterator();
			while (it.hasNext()) {
				Entry en = (Entry) it.next();
				SpriteSheet a = (SpriteSheet) en.getValue();
				if (a != null) {
					a.release();
				}
				en.setValue(null);
			}
			skillAnimations.clear();
			skillAnimations = null;
			DataTableLoader.releaseLiveSkillAnims(skillData);
			skillData = null;
		} else {
			SpriteSheet a = (SpriteSheet) skillAnimations.get(key);
			if (a != null) {
				a.release();
			}
			skillAnimations.remove(key);
		}
	}

	
	/**
	 * 加载联盟建筑动画
	 * @param key 联盟建筑动画ID
	 * @return 动画内存对象
	 */
	public static SpriteSheet loadAllianceBuildAnimation(String key){
		// Both the map and its frame table are created together on first use, and both are dropped
		// together by a full release.
		if(allianceBuildAnimations == null){
			allianceBuildAnimations = new HashMap();
			allianceBuildData = DataTableLoader.loadAllianceBuildAnimMap("data/analliancebuild.rui");
		}
		SpriteSheet a ;
		if(allianceBuildAnimations.containsKey(key)){
			a = (SpriteSheet)allianceBuildAnimations.get(key);
		}else{
		
			// 联盟建筑Spx信息
			
			BattleAnimData bad = (BattleAnimData) allianceBuildData
					.get(key);
			// A key with no row is logged and answered with null without caching anything, so the
			// next call looks it up again.
			if (bad == null) {
				Logger.log("异常。loadAllianceBuildSpxData()请检查...buildId = "
						+ key);
				return null;
			}
			// The sheet file is named by the row's name, not by the key, so different keys can
			// point at the same .act file yet still get separate sheets.
			a = SpriteSheet.loadFile("alliance/build/" + bad.getName() + ".act");
			allianceBuildAnimations.put(key, a);
			String[] allianceBuildFrames = bad.getFrameNames();
			int[] allianceBuildDurs = bad.getFrameValues();
			for (int i = 0; i < allianceBuildDurs.length; i++) {
				// Frames come from alliance/build/<frame>.av, paired with the row's values by
				// index.
				a.loadBitmapFor("alliance/build/" + allianceBuildFrames[i]
						+ ".av", allianceBuildDurs[i]);
			}
		}
		return a;
	}
	
	/**
	 * 释放联盟建筑动画
	 * @param key 联盟建筑动画ID
	 */
	public static void releaseAllianceBuildAnimations(String key){
		if (key == null || allianceBuildAnimations == null) {
			return;
		}
		if (key.equals("")) {
			Set ens = allianceBuildAnimations.entrySet();
			Iterator it = ens.iterator();
			while (it.hasNext()) {
				Entry en = (Entry) it.next();
				SpriteSheet a = (SpriteSheet) en.getValue();
				if (a != null) {
					a.release();
				}
				en.setValue(null);
			}
			allianceBuildAnimations.clear();
			allianceBuildAnimations = null;
			// The frame table is released only here; after this, the next load rereads
			// analliancebuild.rui.
			DataTableLoader.releaseAllianceBuildAnimMap(allianceBuildData);
			allianceBuildData = null;
		} else {
			SpriteSheet a = (SpriteSheet) allianceBuildAnimations.get(key);
			if (a != null) {
				a.release();
			}
			allianceBuildAnimations.remove(key);
		}
	}
	
	/**
	 * 加载PK冠军信息
	 * @param key PK冠军信息的ID
	 * @return 图片内存对象
	 */
	public static Bitmap loadPkChampionBitmap(String key) {
		if (pkChampionBitmaps == null) {
			pkChampionBitmaps = new HashMap();
		}
		Bitmap bit;
		if (pkChampionBitmaps.containsKey(key)) {
			bit = (Bitmap) pkChampionBitmaps.get(key);
		} else {
			// Reads pkChampion/<key>.av. Flags live in a subfolder but in a separate map, so equal
			// keys in the two maps never collide.
			bit = GameUtils.loadBitmap("pkChampion/" + key + ".av");
			pkChampionBitmaps.put(key, bit);
		}
		return bit;
	}
	
	/**
	 * 释放PK冠军信息
	 * @param key PK冠军信息的ID
	 */
	public static void releasePkChampionBitmaps(String key) {
		if(pkChampionBitmaps == null) {
			return;
		}
		if(key.equals("")){
			Set ens = pkChampionBitmaps.entrySet();
			Iterator it = ens.iterator();
			while(it.hasNext()) {
				Entry en = (Entry) it.next();
				Bitmap bit = (Bitmap) en.getValue();
				if(bit != null) {
					bit.recycle();
				}
				en.setValue(null);
			}
			pkChampionBitmaps.clear();
			pkChampionBitmaps = null;
		}else {
			Bitmap bit = (Bitmap)pkChampionBitmaps.get(key);
			if(bit != null) {
				bit.recycle();
			}
			pkChampionBitmaps.remove(key);
		}
	}

	/**
	 * 加载PK冠军国旗
	 * @param key PK冠军国旗ID
	 * @return 图片内存对象
	 */
	public static Bitmap loadPkChampionFlagBitmap(String key) {
		if (pkChampionFlagBitmaps == null) {
			pkChampionFlagBitmaps = new HashMap();
		}
		Bitmap bit;
		if (pkChampionFlagBitmaps.containsKey(key)) {
			bit = (Bitmap) pkChampionFlagBitmaps.get(key);
		} else {
			// Reads pkChampion/flag/<key>.av; null results are cached like the player images.
			bit = GameUtils.loadBitmap("pkChampion/flag/" + key + ".av");
			pkChampionFlagBitmaps.put(key, bit);
		}
		return bit;
	}
	
	/**
	 * 释放PK冠军国旗
	 * @param key PK冠军国旗ID
	 */
	public static void releasePkChampionFlagBitmaps(String key) {
		if(pkChampionFlagBitmaps == null) {
			return;
		}
		if(key.equals("")){
			Set ens = pkChampionFlagBitmaps.entrySet();
			Iterator it = ens.iterator();
			while(it.hasNext()) {
				Entry en = (Entry) it.next();
				Bitmap bit = (Bitmap) en.getValue();
				if(bit != null) {
					bit.recycle();
				}
				en.setValue(null);
			}
			pkChampionFlagBitmaps.clear();
			pkChampionFlagBitmaps = null;
		}else {
			Bitmap bit = (Bitmap)pkChampionFlagBitmaps.get(key);
			if(bit != null) {
				bit.recycle();
			}
			pkChampionFlagBitmaps.remove(key);
		}
	}
	
	

	
	/**
	 * PNG 头
	 */
	public static final byte[] PNG_HEADER = { (byte) 0x89, 0x50, 0x4e, 0x47,
			0x0d, 0x0a, 0x1a, 0x0a, 0x00, 0x00, 0x00, 0x0d, 0x49, 0x48, 0x44,
			0x52 };
	/**
	 * PNG 尾
	 */
	public static final byte[] PNG_TRAILER = { 0x00, 0x00, 0x00, 0x00, 0x49,
			0x45, 0x4e, 0x44, (byte) 0xae, 0x42, 0x60, (byte) 0x82 };

	

	/**
	 * 加载时装动画
	 * @param key 时装动画ID
	 * @return 动画内存对象
	 */
	public static SpriteSheet loadFashionAnimation(String key) {
		if (fashionAnimations == null) {
			fashionAnimations = new HashMap();
			// Fashion rows are read as AnimationData, via loadUiAnimFrames.
			fashionData = DataTableLoader.loadUiAnimFrames("data/anfashion.rui");
		}
		SpriteSheet a;
		if (fashionAnimations.containsKey(key)) {
			a = (SpriteSheet) fashionAnimations.get(key);
		} else {
			a = SpriteSheet.loadFile("fashion/" + key + ".act");
			fashionAnimations.put(key, a);
			// The key must exist in anfashion.rui. Frame names and times are paired by index, and
			// the loop runs over the times array's length.
			AnimationData fad = (AnimationData) fashionData.get(key);
			String[] frames = fad.getFrameNames();
			int[] durs = fad.getFrameTimes();
			for (int i = 0; i < durs.length; i++) {
				a.loadBitmapFor("fashion/" + frames[i] + ".av", durs[i]);
			}
		}
		return a;
	}
	
	/**
	 * 释放时装动画
	 * @param key 时装动画ID
	 */
	public static void releaseFashionAnimations(String key){
		if (key == null || fashionAnimations == null) {
			return;
		}
		if (key.equals("")) {
			Set ens = fashionAnimations.entrySet();
			Iterator it = ens.iterator();
			while (it.hasNext()) {
				Entry en = (Entry) it.next();
				SpriteSheet a = (SpriteSheet) en.getValue();
				if (a != null) {
					a.release();
				}
				en.setValue(null);
			}
			fashionAnimations.clear();
			fashionAnimations = null;
			DataTableLoader.releaseUiAnimFrames(fashionData);
			fashionData = null;
		} else {
			SpriteSheet a = (SpriteSheet) fashionAnimations.get(key);
			if (a != null) {
				a.release();
			}
			fashionAnimations.remove(key);
		}
	}
    //---------------- 负责资源的加载与卸载  ---------------- 
	
	/**
	 * 加载建筑动画
	 * @param key 建筑动画ID
	 * @return 建筑动画内存对象
	 */
	public static SpriteSheet loadBuildAnimation(String key) {
		if (buildAnimations == null) {
			buildAnimations = new HashMap();
			// The building frame table is loaded only with a new map and freed only by
			// releaseBuildAnimations("").
			buildData = DataTableLoader.loadBuildAnimMapping("data/buildan.rui");
		}
		SpriteSheet a;
		if (buildAnimations.containsKey(key)) {
			a = (SpriteSheet) buildAnimations.get(key);
		} else {
			a = SpriteSheet.loadFile("build/" + key + ".act");
			buildAnimations.put(key, a);
			// AnimationData3 rows supply tags, used as frame file names under build/, and values
			// paired by index.
			AnimationData3 bad = (AnimationData3) buildData.get(key);
			String[] tags = bad.getTags();
			int[] vals = bad.getValues();
			for (int i = 0; i < vals.length; i++) {
				a.loadBitmapFor("build/" + tags[i] + ".av", vals[i]);
			}
		}
		return a;
	}
	
	/**
	 * 释放建筑动画
	 * @param key 建筑动画ID
	 */
	public static void releaseBuildAnimations(String key){
		if (key == null || buildAnimations == null) {
			return;
		}
		if (key.equals("")) {
			Set ens = buildAnimations.entrySet();
			Iterator it = ens.iterator();
			while (it.hasNext()) {
				Entry en = (Entry) it.next();
				SpriteSheet a = (SpriteSheet) en.getValue();
				if (a != null) {
					a.release();
				}
				en.setValue(null);
			}
			buildAnimations.clear();
			buildAnimations = null;
			DataTableLoader.releaseBuildAnimMapping(buildData);
			buildData = null;
		} else {
			SpriteSheet a = (SpriteSheet) buildAnimations.get(key);
			if (a != null) {
				a.release();
			}
			buildAnimations.remove(key);
		}
	}
	
    //---------------- 负责资源的加载与卸载  ---------------- 
	
	/**
	 * 加载球员头像
	 * @param key 球员头像ID
	 * @return 球员头像对象
	 */
	public static Bitmap loadAvatarBitmap(String key) {
		// Keys that are null, empty, or lack either '-' or '_' are rejected with null before the
		// cache is touched. For example, "3-12_5" passes and "312" does not.
		if (key == null || key.equals("") || key.indexOf("-") < 0
				|| key.indexOf("_") < 0) {
			return null;
		}
		if (avatarBitmaps == null) {
			avatarBitmaps = new HashMap();
		}
		Bitmap bit;
		if (avatarBitmaps.containsKey(key)) {
			bit = (Bitmap) avatarBitmaps.get(key);
		} else {
			// parseKind and parseSuffix both read the key. Kinds 6 and 7 load
			// Avatar/<kind>/<suffix>.av, so their folder comes from the parsed parts rather than
			// the raw key.
			byte kind = PlayerData3.parseKind(key);
			String suffix = PlayerData3.parseSuffix(key);
			if (kind == 6 || kind == 7) {

				bit = GameUtils.loadBitmap("Avatar/" + kind + "/"
						+ suffix + ".av");
			} else {
				// Every other kind turns each '-' into a folder level, so "3-12_5" becomes
				// Avatar/3/12_5.av.
				bit = GameUtils.loadBitmap("Avatar/" + key.replaceAll("-", "/")
						+ ".av");
			}
			// Cached even when null, so a missing avatar is not looked up again until released.
			avatarBitmaps.put(key, bit);
		}
		return bit;
	}

	/** 释放球员头像
	 * @param key 球员头像ID
	 */
	public static void releaseAvatarBitmaps(String key) {
		if (avatarBitmaps == null) {
			return;
		}
		// Unlike the loader, this method does not check for null; key must be non-null, and ""
		// frees every avatar.
		if (key.equals("")) {
			Set ens = avatarBitmaps.entrySet();
			Iterator it = ens.iterator();
			while (it.hasNext()) {
				Entry en = (Entry) it.next();
				Bitmap bit = (Bitmap) en.getValue();
				if (bit != null) {
					bit.recycle();
				}
				en.setValue(null);
			}
			avatarBitmaps.clear();
			avatarBitmaps = null;
		} else {
			Bitmap bit = (Bitmap) avatarBitmaps.get(key);
			if (bit != null) {
				bit.recycle();
			}
			avatarBitmaps.remove(key);
		}
	}

	/**
	 * 加载队徽图标
	 * @param key 队徽图标ID
	 * @return 队徽图标对象
	 */
	public static Bitmap loadIconBitmap(String key) {
		if (iconBitmaps == null) {
			iconBitmaps = new HashMap();
		}
		Bitmap bit;
		if (iconBitmaps.containsKey(key)) {
			bit = (Bitmap) iconBitmaps.get(key);
		} else {
			// Reads icon/<key>.av; repeated keys return the same instance until released.
			bit = GameUtils.loadBitmap("icon/" + key + ".av");
			iconBitmaps.put(key, bit);
		}
		return bit;
	}
	
	/**
	 * 释放队徽图标
	 * @param key 队徽图标ID
	 */
	public static void releaseIconBitmaps(String key) {
		if (iconBitmaps == null) {
			return;
		}
		if (key.equals("")) {
			Set ens = iconBitmaps.entrySet();
			Iterator it = ens.iterator();
			while (it.hasNext()) {
				Entry en = (Entry) it.next();
				Bitmap bit = (Bitmap) en.getValue();
				if (bit != null) {
					bit.recycle();

				}
				en.setValue(null);
			}
			iconBitmaps.clear();
			iconBitmaps = null;
		} else {
			Bitmap bit = (Bitmap) iconBitmaps.get(key);
			if (bit != null) {
				bit.recycle();

			}
			iconBitmaps.remove(key);
		}
	}

	/**
	 * 加载队旗图片资源
	 * @param key 队旗ID
	 * @return 内存对象
	 */
	public static Bitmap loadFlagBitmap(String key) {
		if (flagBitmaps == null) {
			flagBitmaps = new HashMap();
		}
		Bitmap bit;
		if (flagBitmaps.containsKey(key)) {
			bit = (Bitmap) flagBitmaps.get(key);
		} else {
			// Reads flag/<key>.av, with null results cached.
			bit = GameUtils.loadBitmap("flag/" + key + ".av");
			flagBitmaps.put(key, bit);
		}
		return bit;
	}
	
	/**
	 * 释放队旗图片资源
	 * @param key 队旗ID
	 */
	public static void releaseFlagBitmaps(String key){
		if (flagBitmaps == null) {
			return;
		}
		if (key.equals("")) {
			Set ens = flagBitmaps.entrySet();
			Iterator it = ens.iterator();
			while (it.hasNext()) {
				Entry en = (Entry) it.next();
				Bitmap bit = (Bitmap) en.getValue();
				if (bit != null) {
					bit.recycle();
				}
				en.setValue(null);
			}
			flagBitmaps.clear();
			flagBitmaps = null;
		} else {
			Bitmap bit = (Bitmap) flagBitmaps.get(key);
			if (bit != null) {
				bit.recycle();
			}
			flagBitmaps.remove(key);
		}
	}
	
	/**
	 * 加载战斗中的战术语图片资源
	 * @param key 战术语ID
	 * @return 内存图片对象
	 */
	public static Bitmap loadTacticsBitmap(String key) {
		if (tacticsBitmaps == null) {
			tacticsBitmaps = new HashMap();
		}
		Bitmap bit;
		if (tacticsBitmaps.containsKey(key)) {
			bit = (Bitmap) tacticsBitmaps.get(key);
		} else {
			// Reads tacticsan/<key>.av. These images are plain bitmaps, not SpriteSheets, despite
			// the folder sharing the animation naming.
			bit = GameUtils.loadBitmap("tacticsan/" + key + ".av");
			tacticsBitmaps.put(key, bit);
		}
		return bit;
	}
	
	/**
	 * 释放战斗中的战术语图片资源
	 * @param key 战术语ID
	 */
	public static void releaseTacticsBitmaps(String key){
		if (tacticsBitmaps == null) {
			return;
		}
		if (key.equals("")) {
			Set ens = tacticsBitmaps.entrySet();
			Iterator it = ens.iterator();
			while (it.hasNext()) {
				Entry en = (Entry) it.next();
				Bitmap bit = (Bitmap) en.getValue();
				if (bit != null) {
					bit.recycle();
				}
				en.setValue(null);
			}
			tacticsBitmaps.clear();
			tacticsBitmaps = null;
		} else {
			Bitmap bit = (Bitmap) tacticsBitmaps.get(key);
			if (bit != null) {
				bit.recycle();
			}
			tacticsBitmaps.remove(key);
		}
	}
	
	/*
	 * BallMapID, Bitmap
	 */
	public static Bitmap loadBallMapBackgroundBitmap(String key) {
		// Background images keyed by ball map ID, read from ballmapbackground/<key>.av, with null
		// results cached.
		if (ballMapBackgroundBitmaps == null) {
			ballMapBackgroundBitmaps = new HashMap();
		}
		Bitmap bit;
		if (ballMapBackgroundBitmaps.containsKey(key)) {
			bit = (Bitmap) ballMapBackgroundBitmaps.get(key);
		} else {
			bit = GameUtils.loadBitmap("ballmapbackground/" + key + ".av");
			ballMapBackgroundBitmaps.put(key, bit);
		}
		return bit;
	}
	/**
	 * Same release contract as the other bitmap caches: key must be non-null, and "" frees every
	 * background and drops the map.
	 */
	public static void releaseBallMapBackgroundBitmaps(String key){
		if (ballMapBackgroundBitmaps == null) {
			return;
		}
		if (key.equals("")) {
			Set ens = ballMapBackgroundBitmaps.entrySet();
			Iterator it = ens.iterator();
			while (it.hasNext()) {
				Entry en = (Entry) it.next();
				Bitmap bit = (Bitmap) en.getValue();
				if (bit != null) {
					bit.recycle();
				}
				en.setValue(null);
			}
			ballMapBackgroundBitmaps.clear();
			ballMapBackgroundBitmaps = null;
		} else {
			Bitmap bit = (Bitmap) ballMapBackgroundBitmaps.get(key);
			if (bit != null) {
				bit.recycle();
			}
			ballMapBackgroundBitmaps.remove(key);
		}
	}
	
	
	/**
	 * 加载联盟图片
	 * @param key 联盟图片ID
	 * @return 内存图片对象
	 */
	public static Bitmap loadAllianceBitmap(String key) {
		if (allianceBitmaps == null) {
			allianceBitmaps = new HashMap();
		}
		Bitmap bit;
		if (allianceBitmaps.containsKey(key)) {
			bit = (Bitmap) allianceBitmaps.get(key);
		} else {
			// Reads alliance/<key>.av. Dungeon images under alliance/fuben use a separate map, so
			// keys never mix between them.
			bit = GameUtils.loadBitmap("alliance/" + key + ".av");
			allianceBitmaps.put(key, bit);
		}
		return bit;
	}

	/**
	 * 释放联盟图片
	 * @param key 联盟图片ID
	 */
	public static void releaseAllianceBitmaps(String key){
		if (allianceBitmaps == null) {
			return;
		}
		if (key.equals("")) {
			Set ens = allianceBitmaps.entrySet();
			Iterator it = ens.iterator();
			while (it.hasNext()) {
				Entry en = (Entry) it.next();
				Bitmap bit = (Bitmap) en.getValue();
				if (bit != null) {
					bit.recycle();
				}
				en.setValue(null);
			}
			allianceBitmaps.clear();
			allianceBitmaps = null;
		} else {
			Bitmap bit = (Bitmap) allianceBitmaps.get(key);
			if (bit != null) {
				bit.recycle();
			}
			allianceBitmaps.remove(key);
		}
	}
	
	/**
	 * 加载联盟副本图片
	 * @param key 联盟副本图片ID
	 * @return 内存对象
	 */
	public static Bitmap loadAllianceFubenBitmap(String key) {
		if(allianceFubenBitmaps == null) {
			allianceFubenBitmaps = new HashMap();
		}
		Bitmap bit;
		if(allianceFubenBitmaps.containsKey(key)) {
			bit = (Bitmap) allianceFubenBitmaps.get(key);
		}else {
			// Reads alliance/fuben/<key>.av; a null result is cached and returned on later calls.
			bit = GameUtils.loadBitmap("alliance/fuben/" + key + ".av");
			allianceFubenBitmaps.put(key, bit);
		}
		return bit;
	}
	
	/**
	 * 释放联盟副本图片
	 * @param key 联盟副本图片ID
	 */
	public static void releaseAllianceFubenBitmaps(String key){
		if (allianceFubenBitmaps == null) {
			return;
		}
		// "" frees every dungeon image. Plain alliance images are untouched because they sit in
		// allianceBitmaps.
		if (key.equals("")) {
			Set ens = allianceFubenBitmaps.entrySet();
			Iterator it = ens.iterator();
			while (it.hasNext()) {
				Entry en = (Entry) it.next();
				Bitmap bit = (Bitmap) en.getValue();
				if (bit != null) {
					bit.recycle();
				}
				en.setValue(null);
			}
			allianceFubenBitmaps.clear();
			allianceFubenBitmaps = null;
		} else {
			Bitmap bit = (Bitmap) allianceFubenBitmaps.get(key);
			if (bit != null) {
				bit.recycle();
			}
			allianceFubenBitmaps.remove(key);
		}
	}
	


	/** 联盟建筑动画
	 */
	private static HashMap allianceBuildAnimations;

	/** 联盟建筑  SPX  data
	 */
	private static HashMap allianceBuildData;


	
}
