/*
 * A 400 by 405 settings panel that lays out one reward view per AdSlot, in rows of three under a
 * title button. In update it turns a press of the close button, the title button or a slot into
 * listener4 callbacks and socket commands. update indexes slots, so setItems has to run first.
 * selectItem marks the slot whose ad id matches as loaded and shows a reward on its view.
 */
package unnamed;

	public class ItemGridPanel extends SettingsPanel {

		private Button2 titleButton;

		private FloatingRewardView[] slots;

		private AdSlot[] items;

		public ItemGridPanel() {
			super(400, 405);
		}

		/**
		 * A linear search by ad id: only the first match is updated, and nothing happens before
		 * setItems has run.
		 */
		public void selectItem(byte adId, int itemId) {
			if (items == null || slots == null) {
				return;
			}

			for (int i = 0; i < items.length; i++) {
				if (items[i].getAdId() == adId) {
					items[i].setLoaded(true);
					slots[i].setSource(items[i]);
					slots[i].showReward(itemId);
					break;
				}
			}
		}

		public void setItems(AdSlot[] items) {
			this.items = items;

			// Clearing the content panel makes a second call rebuild everything instead of adding
			// to the old views.
			contentPanel.releaseChildren();

			if (slots != null) {
				for (int i = 0; i < slots.length; i++) {
					slots[i] = null;
				}

				slots = null;
			}

			titleButton = new Button2(contentPanel.getWidth() >> 1,
					contentPanel.getHeight() - 13);
			titleButton.setImages(GameResourceCache.loadUiBitmap(110), GameResourceCache
					.loadUiBitmap(111));
			titleButton.setLabel(LanguageStrings.getString((short) 60));
			titleButton.setFont(GuideColors.font22);
			titleButton.setTextColor(-1);
			titleButton.setZAnchor(33);
			contentPanel.addComponent(titleButton);

			slots = new FloatingRewardView[items.length];

			int itemWidth = 89;
			int itemHeight = GameResourceCache.loadUiBitmap(172).getHeight();
			int totalWidth = 287;

			// Centres a 287-pixel block, which is three 89-wide views plus two 10-pixel gaps.
			// Since >> binds looser than -, this is (width - 287) / 2.
			int dx = contentPanel.getWidth() - totalWidth >> 1;

			int dy = 17;
			int tx = dx;

			// 处理排列方式
			for (int i = 0; i < slots.length; i++) {
				int ix = i % 3;
				
				slots[i] = new FloatingRewardView(dx, dy, itemWidth, itemHeight,
						(byte) 2);
				slots[i].setSource(items[i]);
				// After the third view in a row, x goes back to the left edge and y moves 13
				// pixels below that view; otherwise x steps 10 pixels right. Example: indexes 0, 1
				// and 2 sit at dx, dx+99 and dx+198, and index 3 starts the next row.
				if (ix == 2) {
					dx = tx;
					dy = slots[i].getBottom() + 13;
				} else {
					dx = slots[i].getRight() + 10;
				}

				contentPanel.addSubLayout(slots[i]);
			}
		}

		@Override
		public void update() {
			super.update();

			// At most one press is handled per update, checked in this order: close, then title,
			// then the first pressed slot.
			if (closeButton != null && closeButton.isPressed()) {
				if (listener4 != null) {
					listener4.onClick(this, 1);
				}

				hide();
			} else if (titleButton != null && titleButton.isPressed()) {
				// A title press reports action 0 and sends command 22/19, without hiding the
				// panel.
				if (listener4 != null) {
					listener4.onClick(this, 0);
				}

				GameSocket.getInstance().sendCommand((byte) 22,
						(byte) 19);
			} else {
				for (int i = 0; i < slots.length; i++) {
					if (slots[i].isPressed()) {
						// A pressed slot with no source shows message 61 and ends the update
						// early.
						if (slots[i].getSource() == null) {
							MessageDialog.createMessage(LanguageStrings
									.getString((short) 61));
							return;
						}

						// Scene 15 is cast to ForgeScene and given the slot's ad id before command
						// 22/18 is sent.
						ForgeScene inventory = (ForgeScene) SceneManager
								.getInstance().getScene((byte) 15);
						inventory.setSelectedType(slots[i].getSource()
								.getAdId());

						GameSocket.getInstance().sendCommand((byte) 22,
								(byte) 18);
						break;
					}
				}
			}
		}

		@Override
		public void show() {
			// show is overridden to call only finishInit.
			finishInit();
		}

		@Override
		public void destroy() {
			super.destroy();

			if (slots != null) {
				for (int i = 0; i < slots.length; i++) {
					slots[i] = null;
				}

				slots = null;
			}

			// Each AdSlot is reset before its reference is dropped, so destroy also clears the
			// objects that were passed to setItems.
			if (items != null) {
				for (int i = 0; i < items.length; i++) {
					if (items[i] != null) {
						items[i].reset();
						items[i] = null;
					}
				}

				items = null;
			}

			titleButton = null;
		}
	}
