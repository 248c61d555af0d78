/*
 * Holds one activity entry's display and reward data, ordered by an int priority through
 * Comparable so lists of entries can be sorted. Setters fill each field, and getters hand the
 * stored references back as they are. Icon ids become bitmaps on demand through GameResourceCache,
 * keyed by the id's decimal text. Sub-items are AssistTask objects, searched and removed by their
 * getIndex value. release resets or clears each owned sub-object and then drops the reference,
 * while owner, action and the scalar fields keep their values.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class ActivityEntry2 implements Comparable {
   /**
    * Set once in the constructor and never reassigned.
    */
   final TeamInfo2 owner;
   private int activityId;
   private int priority;
   private short iconId;
   private String text;
   private TextStyleData richText;
   private short[] iconFrames;
   private boolean enabled;
   private DetailInfo detail;
   /**
    * Raw list: findSubItem, removeSubItem and release cast every element they reach to AssistTask,
    * so any other element type throws ClassCastException there.
    */
   private ArrayList subItems;
   private ItemData3 action;
   private CooldownItem reward;
   private byte kind;
   private GiftRewardList condition;
   private ExtraInfo extra;
   private TaskInfo tipInfo;
   private EffectInfo effect;

   public ActivityEntry2(TeamInfo2 info) {
      this.owner = info;
   }

   /**
    * Returns the difference of the two priorities. For example, priority 3 against 5 gives -2, so
    * an ascending sort puts the lower priority first.
    */
   public int comparePriority(ActivityEntry2 or) {
      return this.priority - or.priority;
   }

   public void setKind(byte kind) {
      this.kind = kind;
   }

   public void setActivityId(int activityId) {
      this.activityId = activityId;
   }

   public void setExtra(ExtraInfo extra) {
      this.extra = extra;
   }

   public void setAction(ItemData3 action) {
      this.action = action;
   }

   public void setCondition(GiftRewardList condition) {
      this.condition = condition;
   }

   public void setText(String text) {
      this.text = text;
   }

   public void setSubItems(ArrayList subItems) {
      this.subItems = subItems;
   }

   public void setReward(CooldownItem reward) {
      this.reward = reward;
   }

   public void setDetail(DetailInfo detail) {
      this.detail = detail;
   }

   public void setRichText(TextStyleData richText) {
      this.richText = richText;
   }

   public void setEffect(EffectInfo effect) {
      this.effect = effect;
   }

   public void setTipInfo(TaskInfo tipInfo) {
      this.tipInfo = tipInfo;
   }

   public void setIconId(short iconId) {
      this.iconId = iconId;
   }

   public void setEnabled(boolean state) {
      this.enabled = state;
   }

   public void setIconFrames(short[] iconFrames) {
      this.iconFrames = iconFrames;
   }

   public boolean isEnabled() {
      return this.enabled;
   }

   public int getActivityId() {
      return this.activityId;
   }

   public void setPriority(int priority) {
      this.priority = priority;
   }

   /**
    * Linear scan that returns the first task whose getIndex equals id. It returns null when the
    * list is unset or nothing matches.
    */
   public AssistTask findSubItem(int id) {
      if (this.subItems != null) {
         for(int assistItem = 0; assistItem < this.subItems.size(); ++assistItem) {
            AssistTask task = (AssistTask)this.subItems.get(assistItem);
            if (task.getIndex() == id) {
               return task;
            }
         }

         return null;
      } else {
         return null;
      }
   }

   public Bitmap getIcon() {
      // The key is the icon id as decimal text, so iconId 12 loads "12".
      return GameResourceCache.loadActivityBitmap("" + this.iconId);
   }

   @Override
   public int compareTo(Object val) {
      // The argument is cast, so comparing with anything other than an ActivityEntry2 throws
      // ClassCastException.
      return this.comparePriority((ActivityEntry2)val);
   }

   /**
    * Removes only the first task with a matching index and resets it once it is out of the list;
    * later tasks with the same index stay. A missing list or no match changes nothing.
    */
   public void removeSubItem(int id) {
      if (this.subItems != null) {
         for(int assistItem = 0; assistItem < this.subItems.size(); ++assistItem) {
            AssistTask task = (AssistTask)this.subItems.get(assistItem);
            if (task.getIndex() == id) {
               this.subItems.remove(assistItem);
               task.reset();
               return;
            }
         }
      }

   }

   public Bitmap[] getIconFrames() {
      Bitmap[] resultFrames = null;
      // Returns null when no frames were set; an empty frame array gives an empty bitmap array.
      if (this.iconFrames == null) {
         return null;
      } else {
         resultFrames = new Bitmap[this.iconFrames.length];

         for(int frame = 0; frame < resultFrames.length; ++frame) {
            // Each frame id is loaded the same way as getIcon, so frame ids 5 and 6 load "5" and
            // "6".
            resultFrames[frame] = GameResourceCache.loadActivityBitmap("" + this.iconFrames[frame]);
         }

         return resultFrames;
      }
   }

   public String getText() {
      return this.text;
   }

   public TextStyleData getRichText() {
      return this.richText;
   }

   public DetailInfo getDetail() {
      return this.detail;
   }

   public ArrayList getSubItems() {
      return this.subItems;
   }

   public ItemData3 getAction() {
      return this.action;
   }

   public GiftRewardList getCondition() {
      return this.condition;
   }

   public ExtraInfo getExtra() {
      return this.extra;
   }

   public TaskInfo getTipInfo() {
      return this.tipInfo;
   }

   public EffectInfo getEffect() {
      return this.effect;
   }

   public CooldownItem getReward() {
      return this.reward;
   }

   public byte getKind() {
      return this.kind;
   }

   /**
    * Every owned object is cleared before its field is nulled, and each null check lets release
    * run again without failing.
    */
   public void release() {
      this.text = null;
      if (this.richText != null) {
         this.richText.clear();
         this.richText = null;
      }

      this.iconFrames = null;
      if (this.detail != null) {
         this.detail.release();
         this.detail = null;
      }

      if (this.subItems != null) {
         // Null entries are skipped; the others are reset before the list itself is emptied.
         for(int assistItem = 0; assistItem < this.subItems.size(); ++assistItem) {
            AssistTask task = (AssistTask)this.subItems.get(assistItem);
            if (task != null) {
               task.reset();
            }
         }

         this.subItems.clear();
         this.subItems = null;
      }

      if (this.tipInfo != null) {
         this.tipInfo.release();
         this.tipInfo = null;
      }

      if (this.condition != null) {
         this.condition.clearAll();
         this.condition = null;
      }

      if (this.extra != null) {
         this.extra.release();
         this.extra = null;
      }

      if (this.effect != null) {
         this.effect.release();
         this.effect = null;
      }

      if (this.reward != null) {
         this.reward.clear();
         this.reward = null;
      }

   }

   @Override
   public String toString() {
      // Only writes the fields to the log; the returned string is always empty.
      Logger.log("" + ("activityID:" + this.activityId + "iocnId:" + this.iconId + "text:" + this.text + "richTextInfo:" + this.richText + "priority:" + this.priority + "iocnId:" + this.iconId));
      return "";
   }
}
