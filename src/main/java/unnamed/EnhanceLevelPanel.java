package unnamed;

public class EnhanceLevelPanel extends FilterAdapter {
   public EnhanceLevelPanel(int[] selectedLevels, String[] options, int[] optionTypes) {
      super(options, optionTypes, "强化等级");
      // A null or empty selection falls back to the default from getAllIndices().
      if (selectedLevels != null && selectedLevels.length > 0) {
         this.setSelection(selectedLevels, true);
      } else {
         this.setSelection(this.getAllIndices(), true);
      }

   }
}
