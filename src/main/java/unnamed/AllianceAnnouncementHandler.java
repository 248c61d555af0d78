/*
 * Turns a confirmed alliance announcement edit into a network request. On button index 100 from an
 * AccountInputDialog, it packs the announcement and declaration texts into a JSON object. It
 * stages the alliance and the JSON text on the shared AllianceNetHandler, then sends command 63/7.
 */
package unnamed;

import org.json.JSONObject;

final class AllianceAnnouncementHandler implements ClickListener2 {
    @Override
    public void onClick(ToastPanel dialog, int index) {
        switch (index) {
            case 100:
                if (dialog instanceof AccountInputDialog) {
                    try {
                        AccountInputDialog inputDialog = (AccountInputDialog) dialog;
                        JSONObject json = new JSONObject();
                        json.put("announcement", inputDialog.getAnnouncementText());
                        json.put("declaration", inputDialog.getDeclarationText());
                        String jsonText = json.toString();
                        AllianceNetHandler allianceNet = AllianceNetHandler.getInstance();
                        // The source alliance and the payload are set on the singleton before the
                        // command goes out. A failure while building or sending is logged and
                        // swallowed, and other indexes or dialog types do nothing.
                        allianceNet.setAlliance(inputDialog.getSource());
                        allianceNet.setSentJson(jsonText);
                        GameSocket.getInstance().sendCommand((byte) 63, (byte) 7);
                    } catch (Exception e) {
                        Logger.log("%%%…异常~~编辑 联盟公告发布时，数据异常...");
                    }
                }
                break;
            default:
                break;
        }
    }
}
