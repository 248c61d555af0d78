/*
 * Stores a member id, level, icon id and quality for a badge card and builds its icon through
 * LineupPanel.loadIcon from the byte icon id.
 */
package unnamed;

import android.graphics.Bitmap;

public class ItemBadge extends AvatarCard {
   private int memberId;
   private int level;
   private byte iconId;
   private int quality;

   public int getMemberId() {
      return this.memberId;
   }

   public void setMemberId(int memberId) {
      this.memberId = memberId;
   }

   public int getLevel() {
      return this.level;
   }

   public void setIconId(byte iconId) {
      this.iconId = iconId;
   }

   public void setLevel(int level) {
      // Clamps negatives to zero, so -3 stores 0.
      if (level <= 0) {
         level = 0;
      }

      this.level = level;
   }

   public int getQuality() {
      return this.quality;
   }

   public void setQuality(int quality) {
      this.quality = quality;
   }

   @Override
   public Bitmap createIcon() {
      return LineupPanel.loadIcon((int)this.iconId);
   }

   @Override
   public void reset() {
      super.reset();
   }
}
