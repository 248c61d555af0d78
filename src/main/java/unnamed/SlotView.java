/*
 * Tracks one slot of a CardData owner with its type, label, two short values and a state that
 * drives an animated sprite. States 0 and 2 loop actions 0 and 2, and state 1 plays action 1 once.
 * draw shows the sprite only in states 0 and 1. activate, called each frame, advances the sprite;
 * once the state 1 animation finishes it reports the slot type to the server and moves to state 2.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

public class SlotView {
    final CardData owner;
    private byte type;
    private String label;
    private short valueA;
    private short valueB;
    private byte state;
    private AnimatedSprite sprite;

    public SlotView(CardData cardData) {
        this.owner = cardData;
        this.sprite = new AnimatedSprite(GameResourceCache.loadAnAnimation("74"));
    }

    public byte getType() {
        return this.type;
    }

    public void setType(byte b2) {
        this.type = b2;
    }

    public void draw(Canvas canvas, Paint paint, int n, int n2) {
        if (this.state == 0 || this.state == 1) {
            this.sprite.setPosition(n, n2);
            this.sprite.draw(canvas, paint);
        }
    }

    public void setLabel(String string) {
        this.label = string;
    }

    public void setValueA(short s) {
        this.valueA = s;
    }

    public String getLabel() {
        return this.label;
    }

    public void setState(byte b2) {
        this.state = b2;
        // Every state change resets the scale and stops the sprite, then restarts it so the chosen
        // action plays from its start. Values outside 0 to 2 set no action, but the sprite is
        // still stopped and restarted.
        this.sprite.setScale(0.5f);
        this.sprite.stop();
        switch (b2) {
            case 0: {
                this.sprite.setActionIndex(0);
                this.sprite.setRepeats(-1);
                break;
            }
            case 1: {
                this.sprite.setActionIndex(1);
                this.sprite.setRepeats(1);
                break;
            }
            case 2: {
                this.sprite.setActionIndex(2);
                this.sprite.setRepeats(-1);
                break;
            }
        }
        this.sprite.restart();
    }

    public void setValueB(short s) {
        this.valueB = s;
    }

    public short getValueA() {
        return this.valueA;
    }

    public short getValueB() {
        return this.valueB;
    }

    public byte getState() {
        return this.state;
    }

    // once the one-shot animation of state 1 ends, the slot is reported to the server
    public void activate() {
        this.sprite.update();
        if (this.state == 1 && this.sprite.isFinished()) {
            SlotStateCodec slotStateCodec = (SlotStateCodec) PacketDispatcher.getInstance().getModule((byte) 52);
            // The type is stored on the codec module before command 52/3 is sent. Switching to
            // state 2 right after makes the report happen only once.
            slotStateCodec.setPlayerIndex(this.type);
            GameSocket.getInstance().sendCommand((byte) 52, (byte) 3);
            this.setState((byte) 2);
        }
    }

    public void release() {
        // Repeat calls do nothing once the sprite has been cleared.
        if (this.sprite != null) {
            this.sprite.release();
            this.sprite = null;
        }
    }
}
