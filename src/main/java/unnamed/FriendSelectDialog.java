/*
 * Shows a row of hero cards, one per BallHeroInfo in a list, for a target player set with
 * setTarget. Under the cards sit a panel of flag/star labels and a confirm button. setFriends
 * rebuilds the cards, labels and button from a new list, while updateFriend and
 * updateConfirmButton adjust one card or the button afterwards. Card callbacks come through
 * onResult, which stages ids on the HeroSummonPage taken from scene 10 and sends a socket command.
 * The confirm button does the same with pending action 1 instead of 0, and it can be touched only
 * while at least one card reports isSelected.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class FriendSelectDialog extends SettingsPanel
        implements ResultCallback {
    private Button2 confirmButton;
    private IconTextView[] statusLabels;
    private BattleItemPanel[] friendCells;
    private int targetId;
    private boolean hasAvailable = false;
    private ArrayList friends;
    /**
     * Looked up once at construction and cast. Every path that sends a command first or afterwards
     * stores the pending action, target id, card id or flag on it.
     */
    private HeroSummonPage friendController = (HeroSummonPage) SceneManager.getInstance().getScene((byte) 10);

    public FriendSelectDialog() {
        super(765, 425);
    }

    //根据选中状态刷新确定按钮
    public void updateConfirmButton() {
        // Returns early without a button or cards, so the button keeps its previous touchable
        // state.
        if (confirmButton == null ||
                friends == null || friends.size() <= 0) {
            return;
        }
        hasAvailable = false;
        // Cards [false, true, false] set hasAvailable to true and enable the button; all false
        // disables it.
        for(int i =0;i<friends.size();i++)
        {
            if(((BallHeroInfo)friends.get(i)).isSelected())
            {
                hasAvailable = true;
            }
        }

        confirmButton.setTouchable(hasAvailable);
        // Mirrors the same state into the controller's ListEntry checked flag when one exists.
        ListEntry entry = friendController.getListener();
        if (entry != null) {
            entry.setChecked(hasAvailable);
        }
    }

    /**
     * Card data is changed before the bounds check, so pos must be valid for friends or the list
     * throws IndexOutOfBoundsException. The cell and label refresh only when pos is within
     * friendCells; flag 2 and star 5 show as "2/5". The confirm button is not re-evaluated here.
     */
    public void updateFriend(byte pos, byte star, byte flag, boolean available) {
        BallHeroInfo card = (BallHeroInfo) friends.get(pos);
        card.setRole(star);
        card.setTeam(flag);
        card.setSelected(available);
        if (friendCells == null || friendCells.length <= 0 || pos < 0 ||
                pos > friendCells.length - 1) {
            return;
        }
        friendCells[pos].setItem(card);
        statusLabels[pos].setBottomText(flag + "/" + star);
    }

    @Override
    public void onResult(ListenableWidget sender, UiElement element, int index) {
        // Only codes 3 and 4 are handled. Both treat the sender as a BattleItemPanel and use its
        // id, which setFriends sets to the card's position, as the pending flag.
        if (index == 3) {
            BattleItemPanel selected = (BattleItemPanel) sender;
            friendController.setPendingAction((byte) 0);
            friendController.setSelectedId(targetId);
            friendController.setPendingCardId(selected.getItem().getSeatId());
            friendController.setPendingFlag((byte) sender.getId());
            GameSocket.getInstance().sendCommand((byte) 32, (byte) 3);
        } else if (index == 4) {
            // Code 4 hands the codec a BallHero carrying the card's seat id and selected state,
            // plus the target id, before sending. The controller fields are staged after the send.
            BattleItemPanel selected = (BattleItemPanel) sender;
            int seatId=selected.getItem().getSeatId();
            boolean check = selected.getItem().isSelected();
            friendController.setPendingCardId(seatId);
            BallHero hero = new BallHero();
            hero.setId(seatId);
            hero.setSelected(check);
            BallHeroPacketCodec codec = BallHeroPacketCodec.getInstance();
            codec.setCurrentHero(hero);
            codec.setPlayerView(targetId, (byte) 2);
            codec.setModeId((byte) 8);
            GameSocket.getInstance().sendCommandWithParam((byte) 9, (byte) 6, (byte) 61);

            friendController.setPendingAction((byte) 0);
            friendController.setSelectedId(targetId);
            friendController.setPendingCardId(selected.getItem().getSeatId());
            friendController.setPendingFlag((byte) sender.getId());
        }
    }

    /**
     * A null name keeps the current title, but the id is still stored.
     */
    public void setTarget(String name, int id) {
        if (name != null) {
            setText(name + LanguageStrings.getString((short) 355));
        }

        this.targetId = id;
    }

    /**
     * Releases every previous card and clears the old list before adopting the new one. Passing
     * the list already held would therefore empty it first and end at the early return.
     */
    public void setFriends(ArrayList friends) {
        contentPanel.releaseChildren();

        int i;
        if (statusLabels != null) {
            for (i = 0; i < statusLabels.length; i++) {
                statusLabels[i] = null;
            }
            statusLabels = null;
        }

        i = 0;
        if (this.friends != null) {
            for (; i < this.friends.size(); i++) {
                BallHeroInfo card = (BallHeroInfo) this.friends.get(i);
                if (card != null) {
                    card.release();
                }
            }
            this.friends.clear();
            this.friends = null;
        }

        this.friends = friends;
        // A null or empty list returns with the panel cleared and no new button.
        if (this.friends == null || this.friends.size() == 0) {
            return;
        }

        ContainerLayout contentHead = new ContainerLayout(
                this.contentPanel.getWidth() >> 1, 10,
                this.contentPanel.getWidth() - 20, 0);

        int cardSpace = 0;
        hasAvailable = false;
        friendCells = new BattleItemPanel[this.friends.size()];

        for (i = 0; i < friendCells.length; ++i) {
            BallHeroInfo card = (BallHeroInfo) this.friends.get(i);
            friendCells[i] = new BattleItemPanel((byte) 2);
            friendCells[i].setItem(card);
            friendCells[i].setId(i);
            cardSpace = friendCells[i].getWidth();
            // Cards go left to right, card width plus 5 apart, so 100 px cards sit at x = 0, 105
            // and 210.
            friendCells[i].setPosition((cardSpace + 5) * i, 0);
            contentHead.addSubLayout(friendCells[i]);
            friendCells[i].setListener((ResultCallback)this);
            if (card.isSelected()) {
                hasAvailable = true;
            }
        }
        // The width is always five card slots, because << binds looser than +: cardSpace +
        // ((cardSpace + 5) << 2). 100 px cards give 100 + 420 = 520, whatever the card count.
        contentHead.setWidth(cardSpace + (cardSpace + 5 << 2));
        contentHead.setZAnchor(17);
        contentHead.setHeight(contentHead.getContentHeight());
        this.contentPanel.addSubLayout(contentHead);


        // The status panel sits 6 px below the cards at the same x and width, 65 px tall.
        ContainerLayout statusPanel = new ContainerLayout(
                contentHead.getLocalX(), contentHead.getBottom() + 6,
                contentHead.getWidth(), 65);
        statusPanel.setStateFlag((byte) 34);
        statusPanel.setImage0(GameResourceCache.loadUiBitmap(156));
        statusPanel.setVisible(false);
        Bitmap skillIcon = GameResourceCache.loadUiBitmap(56);
        this.statusLabels = new IconTextView[this.friendCells.length];
        for (i = 0; i < this.statusLabels.length; i++) {
            // Each label takes its card's x and width, so labels line up under the cards.
            this.statusLabels[i] = new IconTextView(
                    this.friendCells[i].getLocalX(), statusPanel.getHeight() >> 1,
                    this.friendCells[i].getWidth(), skillIcon.getHeight());
            this.statusLabels[i].setTopText(LanguageStrings.getString((short) 356));

            if (i < this.friends.size()) {
                byte flag = ((BallHeroInfo) this.friends.get(i)).getTeam();
                byte star = ((BallHeroInfo) this.friends.get(i)).getRole();
                this.statusLabels[i].setBottomText(flag + "/" + star);
            }
            this.statusLabels[i].setZAnchor(6);
            statusPanel.addSubLayout(this.statusLabels[i]);
        }
        this.contentPanel.addSubLayout(statusPanel);

        confirmButton = new Button2(this.contentPanel.getWidth() >> 1,
                this.contentPanel.getHeight() - 15);
        confirmButton.setImages(
                GameResourceCache.loadUiBitmap(52),
                GameResourceCache.loadUiBitmap(51));
        confirmButton.setColors(0xFFF1F1F1, 0xFF7180A7);
        confirmButton.setLabel(LanguageStrings.getString((short) 357));
        confirmButton.setTouchable(hasAvailable);
        confirmButton.setFont(GuideColors.font25);
        confirmButton.setAlignFlags(3);
        confirmButton.setZAnchor(33);
        this.contentPanel.addComponent(confirmButton);
    }

    @Override
    public void update() {
        super.update();

        if (closeButton.isPressed()) {
            hide();
        } else if (confirmButton != null && confirmButton.isPressed()) {
            // Pending action 1 marks a confirm, while card actions in onResult use 0.
            friendController.setPendingAction((byte) 1);
            friendController.setSelectedId(this.targetId);
            GameSocket.getInstance().sendCommand((byte) 32, (byte) 3);
        }
    }

    /**
     * Calls only finishInit, not the base class's show.
     */
    @Override
    public void show() {
        finishInit();
    }


    @Override
    public void destroy() {
        super.destroy();
        int i = 0;
        if (this.friends != null) {
            for (i = 0; i < this.friends.size(); i++) {
                BallHeroInfo card = (BallHeroInfo) this.friends.get(i);
                if (card != null) {
                    card.release();
                }
            }
            this.friends.clear();
            this.friends = null;
        }
        confirmButton = null;
        friendController = null;
        if (friendCells != null) {
            for (i = 0; i < this.friendCells.length; i++) {
                friendCells[i] = null;
            }
            friendCells = null;
        }
        if (statusLabels != null) {
            for (i = 0; i < this.statusLabels.length; i++) {
                this.statusLabels[i] = null;
            }
            this.statusLabels = null;
        }
    }

}
