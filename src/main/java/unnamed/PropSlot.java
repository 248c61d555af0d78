package unnamed;

public class PropSlot {
	private byte type; //类型
	private ImageSlot effect; //法术效果
	private ResourceEntry sprite; //模型
	
	/**
	 * @return the type
	 */
	public byte getType() {
		return type;
	}
	/**
	 * @param type the type to set
	 */
	public void setType(byte type) {
		this.type = type;
	}
	/**
	 * @param effect the effect to set
	 */
	public void setEffect(ImageSlot effect) {
		this.effect = effect;
	}
	/**
	 * @param sprite the sprite to set
	 */
	public void setSprite(ResourceEntry sprite) {
		this.sprite = sprite;
	}
	/**
	 * @return the effect
	 */
	public ImageSlot getEffect() {
		return effect;
	}
	/**
	 * @return the sprite
	 */
	public ResourceEntry getSprite() {
		return sprite;
	}
	/**
	 * Both resources are cleared and nulled, so a second call does nothing.
	 */
	public void release(){
		if(effect!=null){
			effect.clear();
			effect = null;
		}
		if(sprite!=null){
			sprite.clear();
			sprite = null;
		}
	}

}
