/*
 * Shows a hero's details in two child views, a PlayerInfoWindow2 and a PlayerInfoWindow placed to
 * its right. Each static opener constructs the dialog, attaches its own listener, shows it, and
 * then calls onOpened. onOpened stores the hero, the target member and this dialog in the shared
 * ModuleHandler79 singleton and sends a command to the server, so the shown content is filled in
 * later. hide releases both children, and destroy also unregisters this dialog from
 * ModuleHandler79 and clears the detail on the LineupPanel that scene 14 holds.
 */
package unnamed;

import com.zalrovik.game.main.GameActivity;

/**
 * Dialog centred on the design screen showing a BallHero beside a PlayerInfoWindow. It runs in one of
 * two modes: by type, with the member taken from PlayerData, or with an explicitly given
 * member.
 */
public class BallHeroInfoDialog extends ToastPanel {
    private PlayerInfoWindow2 infoView;
    private PlayerInfoWindow buttonBar;
    private BallHero player;
    private byte type;
    private PlayerAvatar member;
    private boolean typeMode;

    public BallHeroInfoDialog(BallHero ball, byte type) {
        super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 538, 435);
        this.type = type;
        // Type mode still takes its member from the PlayerData singleton, so onOpened has a target
        // role in both modes.
        this.member = PlayerData.getInstance();
        this.typeMode = true;
        this.init(ball);
    }

    public BallHeroInfoDialog(BallHero ball, PlayerAvatar member) {
        super(GameActivity.getDesignWidth() >> 1, GameActivity.getDesignHeight() >> 1, 538, 435);
        this.type = 0;
        this.member = member;
        this.typeMode = false;
        this.init(ball);
    }

    public static BallHeroInfoDialog openByType(BallHero ball, byte type) {
        BallHeroInfoDialog dialog = new BallHeroInfoDialog(ball, type);
        // Listener choice is the only difference between the openers: ContextMenuHandler here,
        // BallHeroInfoHandler for openByMember. show runs before onOpened in both.
        dialog.setListener(new ContextMenuHandler());
        dialog.show();
        dialog.onOpened(ball);
        return dialog;
    }

    public static final BallHeroInfoDialog openByMember(BallHero ball, PlayerAvatar member) {
        BallHeroInfoDialog dialog = new BallHeroInfoDialog(ball, member);
        dialog.setListener(new BallHeroInfoHandler());
        dialog.show();
        dialog.onOpened(ball);
        return dialog;
    }

    private void init(BallHero ball) {
        this.setZAnchor(3);
        this.setScrollEnabled(false);
        this.player = ball;
        // isTypeMode only returns typeMode. Type mode builds the info view from the type
        // byte, member mode from the member.
        if(this.isTypeMode()) {
            this.infoView = new PlayerInfoWindow2(this.type);
        } else {
            this.infoView = new PlayerInfoWindow2(this.member);
        }

        if(this.infoView == null) {
            throw new NullPointerException("异常。BallHeroInforEffectDialog.java -- > init()。");
        } else {
            this.infoView.setBallHero(this.player);
            this.infoView.setListener(new InfoListener(this));
            if(this.isTypeMode()) {
                // In type mode the info view sits at x 0, y half the height, on layer 6. In member
                // mode it sits at the origin on layer 20.
                this.infoView.setPosition(0, this.getHeight() >> 1);
                this.infoView.setZAnchor(6);
            } else {
                this.infoView.setPosition(0, 0);
                this.infoView.setZAnchor(20);
            }

            this.addSubLayout((ContainerLayout)this.infoView);
            this.buttonBar = new PlayerInfoWindow();
            this.buttonBar.setPlayer(this.player);
            this.buttonBar.setScrollEnabled(false);
            // The button bar's x equals the info view's width, so it starts right where the info
            // view ends.
            this.buttonBar.setPosition(this.infoView.getWidth(), this.getHeight() >> 1);
            this.buttonBar.setZAnchor(6);
            this.addSubLayout(this.buttonBar);
        }
    }

    private boolean isTypeMode() {
        return this.typeMode;
    }

    public BallHero getHero() {
        return this.player;
    }

    public void setPlayer(BallHero ball) {
        // A null hero is ignored. Each child is updated only while it still exists, since hide
        // nulls both.
        if(ball != null) {
            this.player = ball;
            if(this.infoView != null) {
                this.infoView.setBallHero(this.player);
            }

            if(this.buttonBar != null) {
                this.buttonBar.setPlayer(this.player);
            }
        }

    }

    void onOpened(BallHero ball) {
        // The handler gets the hero, target and listener before the command goes out, so a reply
        // can reach this dialog.
        ModuleHandler79 handler = ModuleHandler79.getInstance();
        handler.setHeroInfo(ball);
        handler.setTargetRole(this.member);
        handler.setSceneListener(this);
        GameSocket network = GameSocket.getInstance();
        network.sendCommand((byte)79, (byte)2);
        Logger.log("<<---------球员详细对话框打开成功，需要继续请求服务器发更新对话框中显示的内容 V91版本内容----------------->>");
    }

    public PlayerInfoWindow2 getInfoView() {
        return this.infoView;
    }

    @Override
    public void destroy() {
        super.destroy();
        this.infoView = null;
        this.buttonBar = null;
        this.player = null;
        this.member = null;
        // After this the handler no longer calls back into the destroyed dialog.
        ModuleHandler79.getInstance().setSceneListener((BallHeroInfoDialog)null);
        ((LineupPanel) SceneManager.getInstance().getScene((byte)14)).clearDetail();
    }

    @Override
    public void hide() {
        // Each child is hidden and then nulled here, so after hide, setPlayer leaves the children
        // alone.
        if(this.infoView != null) {
            this.infoView.hide();
            this.infoView = null;
        }

        if(this.buttonBar != null) {
            this.buttonBar.hide();
            this.buttonBar = null;
        }

        super.hide();
    }
}
