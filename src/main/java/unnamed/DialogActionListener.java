package unnamed;

final class DialogActionListener implements ClickListener2 {
	@Override
	public void onClick(ToastPanel receiver, int action) {
		// Action 100 calls ChoiceDialog2.open; only 101 plays a fixed text; others are
		// ignored.
		switch (action) {
			case 100:
				ChoiceDialog2.open();
				break;
			case 101:
				GameUtils.showToast("此类型对应逻辑无处理。需要自己写 GameAboutDialog..");
				break;
		}
	}
}
