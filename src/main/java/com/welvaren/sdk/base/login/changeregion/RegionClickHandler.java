/*
 * Routes clicks from the region picker to actions by comparing the clicked view with the owner's
 * fields. Each indicator click lights one dot, dims the other and stores "asia" or "europe" in
 * owner.selectedRegion, which confirm reads later. No branch runs unless owner.listener is set.
 */
package com.welvaren.sdk.base.login.changeregion;

import android.view.View;

import com.welvaren.net.Welvaren;
import com.welvaren.sdk.base.login.changeregion.view.RegionPrefs;
import com.welvaren.sdk.base.ui.ResourceLoader;
import com.welvaren.sdk.log.Logger;

class RegionClickHandler implements View.OnClickListener{
	final RegionSelectView owner;
	RegionClickHandler(RegionSelectView owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		if (owner.listener != null)
		{
			if (v == owner.backButton)
			{
				Logger.debug("点击后退");
				if (owner.listener != null)
				{
					owner.listener.onBack();
				}
			}
			else if (v == owner.asiaIndicator)
			{
				owner.asiaIndicator.setBackgroundDrawable(ResourceLoader.getDrawable("point.png"));
				owner.europeIndicator.setBackgroundDrawable(ResourceLoader.getDrawable("off.png"));
				owner.selectedRegion = "asia";
				Logger.debug("选择了亚洲");

			}
			else if (v == owner.europeIndicator)
			{
				owner.asiaIndicator.setBackgroundDrawable(ResourceLoader.getDrawable("off.png"));
				owner.europeIndicator.setBackgroundDrawable(ResourceLoader.getDrawable("point.png"));
				owner.selectedRegion = "europe";
				Logger.debug("选择了欧洲");

			}
			else if (v == owner.cancelButton)
			{
				owner.listener.onCancel();
				Logger.debug("点击了取消");
			}
			else if (v == owner.confirmButton)
			{

				Logger.debug("点击了确认,选择地区为" + owner.selectedRegion);

				// A restart happens only for a non-null choice that differs, ignoring case, from
				// RegionPrefs.getCurrentLocation(); for example, "Asia" against a stored "asia"
				// counts as no change.
				if (owner.selectedRegion != null && !owner.selectedRegion.equalsIgnoreCase(RegionPrefs.getCurrentLocation()))
				{

					Logger.debug("change location and restart");
					Welvaren.getInstance().changLocation(owner.context, owner.selectedRegion);
					// 退出当前游戏
					Welvaren.getInstance().onDestroy();
					RegionPrefs.restartApp(owner.context);
				}
				else
				{
					Logger.debug("no change location");
				}

				// Reached on both branches, so onConfirm is called even after the restart calls.
				owner.listener.onConfirm();

			}
		}
		else
		{
			Logger.error("mSelectLocationListener回调未设置");
		}
	}
}
