/*
 * Click handler for a TeamFormationPanel's dialog. Index 1 requests fusion of the dialog's item,
 * hides the dialog and refreshes the will list. A full item only shows a toast and leaves the
 * dialog open. Other indexes do nothing.
 */
package unnamed;

class OnChooseListener implements ClickListener2
{
    final TeamFormationPanel owner;

    OnChooseListener(TeamFormationPanel panel)
    {
        owner = panel;
    }

    @Override
    public void onClick(ToastPanel source, int i)
    {
        switch(i)
        {
        case 0:
        default:
            break;

        case 1:
            // The cast means the source must be a MessageDialog3.
            ItemInfo6 info = ((MessageDialog3)source).getOwner();
            if(info.isFull())
            {
                GameUtils.showToast(info.getName() + "\u5DF2\u8FBE\u5230\u6700\u5927\u7B49\u7EA7\u3002");
                break;
            }
            Logger.log("\u70B9\u51FB\u4E86\u7403\u5458\u878D\u5408:" + info.getName());
            owner.requestWillFusion(info.getItemId());
            source.hide();
            owner.refreshWillList();
            break;
        }
    }
}
