/*
 * Shop entry widget for one goods slot: setGoods stores the slot, takes its effect for the icon
 * and name, and calls showPrices to pick one currency icon, type and amount from the slot's
 * payment list. drawWithPaint adds its content only when an effect is set and the widget is in
 * view and active, laying out goods icon, name and a price row that falls back to text when no
 * price icon was found.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class GoodsPriceView extends ListenableWidget {
    private Bitmap priceIcon;
    private int priceType;
    private int priceAmount;
    private Bitmap goodsIcon;
    private ItemData4 currentPrice;
    private ItemSlot4 goods;

    public GoodsPriceView(int width, int height) {
	setSize(width, height);
	setStateFlag((byte) 35);
	setImage0(GameResourceCache.loadUiBitmap(191));
	goodsIcon = GameResourceCache.loadUiBitmap(34);
    }

    private void showPrices(ItemSlot4 info) {
	// Reset first so a slot without usable payments leaves no icon and type 0, which draws the
	// text fallback.
	this.priceIcon = null;
	this.priceType = 0;
	this.priceAmount = 0;
	ArrayList methods = info.getEntries();
	if ((methods == null) || (methods.size() <= 0)) {
	    Logger.log("警告。。。initMoneyData()..商品【" + info.getEffect().getItemName() + "】对应的价格列表不存在~~");
	    return;
	}
	int len = methods.size();
	Logger.log("..商品【" + info.getEffect().getItemName() + "】_对应的价格类别：" + len);
	for (int i = 0; i < len; i++) {
	    ProductInfo payment = (ProductInfo) methods.get(i);
	    if (payment == null) {
	    } else {
		ArrayList types = payment.getValues();
		ArrayList costs = payment.getCounts();
		if ((types == null) || (types.size() <= 0)) {
		    Logger.log("警告..商品【" + info.getEffect().getItemName() + "】_第【" + i + "】种价格没有对应支付货币类型~~");
		    continue;
		}
		// Types and costs are paired by index, so a payment with differing lengths is skipped.
		if (types.size() != costs.size()) {
		    Logger.log("异常..请检查***商品【" + info.getEffect().getItemName() + "】支付货币类型长度与消耗货币数量长度不一致~~");
		    continue;
		}
		for (int j = 0; j < types.size(); j++) {
		    byte t = ((Byte) types.get(j)).byteValue();
		    int cost = ((Integer) costs.get(j)).intValue();
		    Logger.log("_第(" + i + ")种支付方式_支持【" + ProductInfo.getTypeName((int) t) + "】支付,消耗：" + cost);
		    // Only the first currency of each payment is kept, and a later valid payment
		    // overwrites an earlier one: payments [type 3 cost 100] then [type 22 cost 5, type 3
		    // cost 50] end as type 22, amount 5.
		    if (j < 1) {
			this.priceIcon = PlayerData.iconOf(t);
			this.priceType = t;
			this.priceAmount = cost;
		    }
		}
	    }
	}
	// A selected slot swaps only the icon for bitmap 580; type and amount stay.
	if (info.isSelected()) {
	    this.priceIcon = GameResourceCache.loadUiBitmap(580);
	}
	Logger.log("\n");
	Logger.log("\n");
	Logger.log("\n");
	Logger.log("\n ============================================ \n");
    }

    @Override
    public void drawWithPaint(Canvas g, Paint gp) {
	super.drawWithPaint(g, gp);
	if ((this.inView) && (this.active) && (this.currentPrice != null)) {
	    draw(g);
	    int x = getScreenX();
	    int y = getScreenY();
	    int w = getWidth();
	    int h = getHeight();

	    int x0 = x + 5;
	    int y0 = y + h / 2;
	    GameUtils.drawBitmapAnchored(g, gp, this.goodsIcon, x0, y0, 6);

	    GameUtils.setCanvasSmoothing(g, true);
	    GameUtils.drawBitmapAnchored(g, gp, this.currentPrice.getIcon(), x0 + this.goodsIcon.getWidth() / 2, y0,
		    3);

	    // Advance past the goods icon plus a 5 px gap so the name is drawn to its right.
	    x0 += (5 + this.goodsIcon.getWidth());

	    Bitmap panel = GameResourceCache.loadUiBitmap(321);
	    // The panel sits 3 px above the bottom edge and is stretched to 150 px, starting 152 px
	    // from the right edge.
	    int panelY = y + (h - panel.getHeight() - 3);
	    GameUtils.drawHorizontalStretch(g, gp, panel, getScreenX() + (getWidth() - 152), panelY, 150);
	    GameUtils.drawText(g, GuideColors.font20, this.currentPrice.getItemName(), this.currentPrice.getRarityColor(), x0,
		    y0, 36);
	    int y2 = panelY + (panel.getHeight() >> 1);

	    if (this.priceIcon != null) {
		int x2 = x + (w - 100);
		GameUtils.drawBitmapAnchored(g, gp, this.priceIcon, x2, y2, 6);
		x2 += (this.priceIcon.getWidth() + 2);

		String num = "";
		// Types 21 to 26 get an x prefix, so type 22 with amount 3 shows x3; other types show the
		// bare number.
		switch (this.priceType) {
		case 21:
		case 22:
		case 23:
		case 24:
		case 25:
		case 26:
		    num = "x" + this.priceAmount;
		    break;
		default:
		    num = this.priceAmount + "";
		}
		GameUtils.drawText(g, GuideColors.font18, num, -12529409, x2, y2, 6);
	    } else {
		int x2 = x + (w - 120);
		String num = "";
		switch (this.priceType) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		    // The renown type's name, in place of a price icon, then the amount.
		    num = "" + PlayerData.getInstance().getSlot((byte) this.priceType).typeName() + this.priceAmount;
		    break;
		default:
		    // Unlisted types show string 632, then type and amount split by a bar, so type 9
		    // costing 40 appends 9|40.
		    num = LanguageStrings.getString((short) 632) + this.priceType + "|" + this.priceAmount;
		}
		GameUtils.drawText(g, GuideColors.font14, num, -12529409, x2, y2, 6);
	    }
	    if (this.goods.getIcon() != null) {
		GameUtils.drawBitmapAnchored(g, gp, this.goods.getIcon(), x, y, 20);
	    }
	    GameUtils.setCanvasSmoothing(g, false);
	}
    }

    public void setGoods(ItemSlot4 d) {
	// A null slot is ignored and the previous goods and prices stay shown.
	if (d != null) {
	    this.goods = d;
	    this.currentPrice = this.goods.getEffect();
	    showPrices(this.goods);
	}
    }

    @Override
    public void destroy() {
	super.destroy();
	this.currentPrice = null;
	this.goods = null;
	this.goodsIcon = null;
	this.priceIcon = null;
    }
}
