package com.melrelix.livesdk.modules.incrementupdate;

import com.melrelix.livesdk.commons.net.ErrorCallback;
import com.melrelix.livesdk.modules.incrementupdate.model.NewVersion;

/**
 * 更新模块 接口
 */
public interface NewVersionListener extends ErrorCallback{
	/**
	 * 获取新版本更新回调
	 * @param model 返回新版本更新信息
	 */
	public void onGetNewVersionSucc(NewVersion model);
}
