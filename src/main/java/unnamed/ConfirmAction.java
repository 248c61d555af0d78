package unnamed;

class ConfirmAction implements ClickListener2 {
   final BallHeroPacketCodec owner;
   final int level;
   final String prefix;
   final int index;

   ConfirmAction(BallHeroPacketCodec owner, int level, String prefix, int index) {
      this.owner = owner;
      this.level = level;
      this.prefix = prefix;
      this.index = index;
   }

   @Override
   public void onClick(ToastPanel panel, int button) {
      switch(button) {
      case 0:
         // Below level 1, a confirmation dialog is shown instead of sending. Its right button has
         // no listener and only dismisses.
         if(this.level < 1) {
            MessageDialog dialog = new MessageDialog();
            dialog.setMessage(this.prefix + LanguageStrings.getString((short)313));
            dialog.showMessage(this.prefix + LanguageStrings.getString((short)310));
            dialog.setLeftButton(LanguageStrings.getString((short)251), new EnhanceConfirmListener(this));
            dialog.setRightButton(LanguageStrings.getString((short)66), null);
            dialog.show();
         } else {
            LineupPanel lineupPanel = (LineupPanel)SceneManager.getInstance().getScene((byte)14);
            BallHeroPacketCodec codec = BallHeroPacketCodec.getInstance();
            // The session id and enhance type are set on the codec before hide() and the socket
            // send run. The enhancer may be null, in which case both of those enhancer steps are
            // skipped.
            codec.setSessionId(lineupPanel.getDetail().getHero().getId());
            EnhanceDialog enhancer = codec.getEnhancer();
            if(enhancer != null) {
               codec.setEnhanceType(enhancer.getEnhanceType());
               enhancer.hide();
            }

            GameSocket.getInstance().sendCommandWithParam((byte)9, (byte)32, (byte)68);
         }
      default:
      }
   }
}
