/*
 * Shows one assist task as a row: an icon with the task code drawn over it, and two clickable
 * labels whose text and id depend on the task's state. setState registers the row as the task's
 * callback and rebuilds the labels, and refreshChildren ticks the task's countdown. A label click
 * reaches onAttach, which fills the AssistActivity module with values from the task and sends a
 * module 56 command chosen by the label's id.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class RewardStatusRow extends ListenableWidget {
   private TextLabel lowerLabel;
   private Bitmap background;
   private Bitmap icon;
   private TextLabel upperLabel;
   private AssistTask state;

   public RewardStatusRow(int x, int y, int width) {
      this.background = GameResourceCache.loadActivityBitmap("725");
      this.icon = GameResourceCache.loadActivityBitmap("724");
      this.setPosition(x, y);
      // Row height comes from the icon bitmap.
      this.setSize(width, this.icon.getHeight());
      this.setStateFlag((byte)22);
      this.setImage0(this.background);
      // Both labels report clicks to this row; their placeholder text is replaced by
      // refreshLabels.
      this.upperLabel = new TextLabel(215, this.getHeight() >> 1);
      this.upperLabel.setText(LanguageStrings.getString((short)817));
      this.upperLabel.setListener(this);
      this.upperLabel.setColors(-1, -16777216);
      this.upperLabel.setZAnchor(6);
      this.addComponent(this.upperLabel);
      this.lowerLabel = new TextLabel(405, this.getHeight() >> 1);
      this.lowerLabel.setText(LanguageStrings.getString((short)817));
      this.lowerLabel.setListener(this);
      this.lowerLabel.setColors(-256, -16777216);
      this.lowerLabel.setZAnchor(6);
      this.addComponent(this.lowerLabel);
   }

   public void refreshLabels() {
      // Without a task, both labels are blanked.
      if(this.state == null) {
         this.upperLabel.setText("");
         this.lowerLabel.setText("");
      } else if(this.state.getState() == 2) {
         // Shows the name and count of the first task entry, with colours set by element index.
         this.upperLabel.setText(this.state.getNames()[0] + "" + this.state.getCounts()[0] + LanguageStrings.getString((short)925) + "");
         this.upperLabel.setElementStyle(0, -1, -16777216);
         this.upperLabel.setElementStyle(1, -16711936, -16777216);
         this.upperLabel.setElementStyle(2, -1, -16777216);
         this.upperLabel.setId(2);
         this.lowerLabel.setText(LanguageStrings.getString((short)818) + this.state.getExtra() + LanguageStrings.getString((short)819));
         this.lowerLabel.setElementStyle(0, -1, -16777216);
         this.lowerLabel.setElementStyle(1, -256, -16777216);
         this.lowerLabel.setElementStyle(2, -1, -16777216);
         this.lowerLabel.setId(3);
      } else {
         // Other states show the remaining seconds, formatted by formatHms, in the upper label,
         // and the first name and count in the lower label.
         this.upperLabel.setText(LanguageStrings.getString((short)440) + GameUtils.formatHms(this.state.getRemainingSeconds()) + LanguageStrings.getString((short)820));
         this.upperLabel.setElementStyle(0, -1, -16777216);
         this.upperLabel.setElementStyle(1, -256, -16777216);
         this.upperLabel.setElementStyle(2, -1, -16777216);
         this.upperLabel.setId(0);
         this.lowerLabel.setText(this.state.getNames()[0] + "" + this.state.getCounts()[0] + LanguageStrings.getString((short)821));
         this.lowerLabel.setElementStyle(0, -256, -16777216);
         this.lowerLabel.setElementStyle(1, -1, -16777216);
         this.lowerLabel.setElementStyle(2, -16711936, -16777216);
         this.lowerLabel.setElementStyle(3, -1, -16777216);
         this.lowerLabel.setId(1);
      }

   }

   public void setState(AssistTask data) {
      this.state = data;
      if(this.state != null) {
         this.state.setCallback(this);
      }

      this.refreshLabels();
   }

   @Override
   public void onAttach(UiElement obj) {
      super.onAttach(obj);
      // Module 56 must be an AssistActivity, or the cast throws.
      AssistActivity activity = (AssistActivity)PacketDispatcher.getInstance().getModule((byte)56);
      int id = obj.getId();
      // Id 1 sends the first cost as the limit with command 4. Ids 2 and 3 send the task index
      // with type 1 or 2 and command 1. Id 0, the countdown label, sends nothing.
      if(id == 1) {
         activity.setLimit(this.state.getCosts()[0]);
         GameSocket.getInstance().sendCommand((byte)56, (byte)4);
      } else if(id == 2) {
         activity.setType((byte)1);
         activity.setRewardId(this.state.getIndex());
         GameSocket.getInstance().sendCommand((byte)56, (byte)1);
      } else if(id == 3) {
         activity.setType((byte)2);
         activity.setRewardId(this.state.getIndex());
         GameSocket.getInstance().sendCommand((byte)56, (byte)1);
      }

   }

   @Override
   public void drawWithPaint(Canvas canvas, Paint paint) {
      super.drawWithPaint(canvas, paint);
      if(this.inView && this.active && this.state != null) {
         this.draw(canvas);
         int x = this.getScreenX();
         int y = this.getScreenY();
         GameUtils.drawBitmapAnchored(canvas, paint, this.icon, x + 3, y + this.getHeight() / 2, 6);
         // The code is drawn at the same anchor point as the icon, over it.
         String msg = this.state.getCode() + "";
         GameUtils.drawText(canvas, GuideColors.font20, msg, -1, x + 3, y + this.getHeight() / 2, 6);
      }

   }

   @Override
   public void destroy() {
      super.destroy();
   }

   @Override
   protected void refreshChildren() {
      super.refreshChildren();
      // Each refresh advances the task's countdown; the labels are not rebuilt here.
      if(this.state != null) {
         this.state.updateCountdown();
      }

   }
}
