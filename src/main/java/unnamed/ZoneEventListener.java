package unnamed;

class ZoneEventListener implements ResultCallback {

    final MainMenuScene panel;

    ZoneEventListener(MainMenuScene panel) {
        this.panel = panel;
    }

    @Override
    public void onResult(ListenableWidget sender, UiElement component, int id) {
        // Only AllianceNameDialog senders are handled, and ids other than 70 and 72 are ignored.
        if (sender instanceof AllianceNameDialog) {
            AllianceNameDialog tipPanel1 = (AllianceNameDialog) sender;
            switch (id) {
                case 70:
                    panel.setState((byte) 1);
                    break;
                case 72:// 注册
                    // Registration is sent only when validateInputs() returns true, after the values
                    // are stored on the panel as account and password.
                    if (tipPanel1.validateInputs()) {
                        panel.account = tipPanel1.getNameText();
                        panel.password = tipPanel1.getNotice();
                        LoginRequestManager.getInstance().requestRegister(panel.account, panel.password);
                    }
                    break;
            }
        }
    }
}
