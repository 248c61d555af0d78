/*
 * Holds a kind byte and an array of ItemInfo8 slots. releaseSlots clears each non-null slot and
 * drops the array, and a second call does nothing.
 */
package unnamed;

public class ItemBox {

	public  byte getKind() {
		return kind;
	}
	public void setKind(byte kind) {
		this.kind = kind;
	}
	private byte kind;
	public  void setSlots(ItemInfo8[] slots) {
		this.slots=slots;
	}
	
	private ItemInfo8[] slots;
	
	
	public ItemInfo8[] getSlots() {
		return slots;
	}
	
	public  void releaseSlots() {
		if (slots!=null) {
			for (int i = 0; i < slots.length; i++) {
				if (slots[i]!=null) {
					slots[i].clear();
					slots[i]=null;
				}
			}
			
			slots=null;
		}
	}

}
