/*
 * For click type 100, casts the source to UpgradeDialog and, once it reports ready, passes its
 * current selection to checkName.
 */
package unnamed;

final class AirEventListener implements ClickListener2
{	
	@Override
	public void onClick(ToastPanel obj, int type)
	{
		if(type == 100)
		{
			UpgradeDialog _page = (UpgradeDialog)obj;
			if(_page.isReady())
			{ 
				_page.checkName(_page.getSelection());
			}
		}
	}
}
