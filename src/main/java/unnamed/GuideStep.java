/*
 * Reads one guide step record from a stream in a fixed field order and exposes the values through
 * getters.
 */
package unnamed;

import java.io.DataInputStream;

public class GuideStep {
	
	private int version;
	private int code;
	private String name;
	private byte kind;
	private String[] tips;
	private int[] targets;
	private int nextStep;
	private int prevStep;			
	private int duration;
	private boolean skippable;			
	private int[] ids;

	/**
	 * Stream order: version, code (ints), name (UTF), kind (byte), a count byte and that many UTF
	 * tips, a count byte and that many int targets, then next, prev and duration (ints), a
	 * skippable int (1 means true), and a count byte with that many int ids.
	 */
	public GuideStep(DataInputStream dis) {
		// Any read failure is only logged, and every field not yet read keeps its default: null
		// arrays, 0 or false.
		try {													
			version = dis.readInt();
			code = dis.readInt();
			name = dis.readUTF();
			kind = dis.readByte();
			// Counts are signed bytes; a negative one throws NegativeArraySizeException, which the
			// catch below takes.
			byte length1 = dis.readByte();
			tips = new String[length1];
			for (int i = 0; i < length1; i++) {
				tips[i] = dis.readUTF();
				// A stored backslash followed by n becomes a real line break.
				tips[i] = tips[i].replace("\\n", "\n");
			}
			targets = new int[dis.readByte()];
			for (int i = 0; i < targets.length; i++)
				targets[i] = dis.readInt();
			nextStep = dis.readInt();
			prevStep = dis.readInt();
			duration = dis.readInt();
			skippable = dis.readInt() == 1;	
			byte length2 = dis.readByte();
			ids = new int[length2];
			for (int i = 0; i < length2; i++) {
				ids[i] = dis.readInt();
			}
		} catch (Exception e) {
			Logger.log("<<------新手引导数据读取异常------>>");
		}
	}
	
	public int getVersion() {
		return version;
	}
	
	/**
	 * False for an index out of range, and for a tip that is null, empty or "0".
	 */
	public boolean hasTip(int type) {
		if (tips == null || type < 0 || type >= tips.length) {
			return false;
		} else {
			return tips[type] != null && !"".equals(tips[type]) && !"0".equals(tips[type]);
		}
	}
	
	public boolean isSkippable() {
		return skippable;
	}
	
	public int getCode() {
		return code;
	}
	
	/**
	 * Any value of -1 or below means no next step.
	 */
	public boolean hasNextStep() {
		return nextStep > -1;
	}
	
	public String getName() {
		return name;
	}
	
	public byte getKind() {
		return kind;
	}
	
	public String[] getTips() {
		return tips;
	}
	
	public int[] getTargets() {
		return targets;
	}

	public int getNextStep() {
		return nextStep;
	}
	
	public int getPrevStep() {
		return prevStep;
	}
	
	public int getDuration() {
		return duration;
	}
	
	public int[] getIds() {
		return ids;
	}
	
	/**
	 * After release, the name and the tips, targets and ids arrays are null, so their getters
	 * return null.
	 */
	public void release() {
		name = null;
		if (tips != null) {
			for (int i = 0; i < tips.length; i++) {
				tips[i] = null;
			}
			tips = null;
		}
		targets = null;
		ids = null;
	}

}
