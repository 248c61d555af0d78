/*
 * Row widget that shows one item's animated icon with a caption label that stays hidden. The
 * icon's action indexes come from the item's kind code unless an explicit category is passed.
 * Attach and detach events are forwarded to listener3 with 1 and 0, after the base handling.
 */
package unnamed;

public class ItemRowView extends ListenableWidget {
   private UiSprite slot;
   private PlayerInfo item;
   private TextLabel titleLabel;

   public ItemRowView(PlayerInfo spec, int category) {
      this.item = spec;
      this.slot = new UiSprite(GameResourceCache.loadAnAnimation("31"), 0, 80);
      // A category of -1 means the category is looked up from the kind code; any other value is
      // used as given.
      this.slot.setActionIndexes(category == -1?GuideColors.findCategory(spec.getKindCode()):category, GuideColors.findIconId(spec.getKindCode()));
      this.slot.getSprite().setRepeats(-1);
      // The animation is restarted after its repeat count is set, so it plays from the start.
      this.slot.getSprite().restart();
      this.slot.setId(spec.getKindCode());
      this.slot.setListener((ActorListener)this);
      // The width comes from the sprite's current value; the height is fixed at 80.
      this.setSize(this.slot.getSprite().getCurrentValue(), 80);
      this.titleLabel = new TextLabel(this.getWidth() >> 1, this.getHeight() - 7);
      this.titleLabel.setAlignFlags(33);
      this.titleLabel.setTextAndFont(spec.getLabel(), GuideColors.style1Font18);
      this.titleLabel.setColors(-1, -16777216);
      this.titleLabel.setVisible(false);
      this.addComponent(this.slot);
      this.addComponent(this.titleLabel);
      this.setId(spec.getKindCode());
      this.setTouchable(false);
   }

   public UiSprite getIconSprite() {
      return this.slot;
   }

   public void setValue(int category, int iconId) {
      this.slot.setActionIndexes(category, iconId);
   }

   @Override
   public void onAttach(UiElement element) {
      super.onAttach(element);
      if(this.listener3 != null) {
         this.listener3.onResult(this, element, 1);
      }

   }

   @Override
   public void onDetach(UiElement element) {
      super.onDetach(element);
      if(this.listener3 != null) {
         this.listener3.onResult(this, element, 0);
      }

   }

   public PlayerInfo getItem() {
      return this.item;
   }

   @Override
   public void setVisible(boolean visible) {
      super.setVisible(visible);
      this.slot.setVisible(visible);
      // The caption is forced hidden even when the row is shown, so visibility changes affect only
      // the icon.
      this.titleLabel.setVisible(false);
   }

   @Override
   public void destroy() {
      super.destroy();
      this.slot = null;
      this.titleLabel = null;
      this.item = null;
   }
}
