/*
 * Success delivers a zip path and an audio path, and errors arrive through ErrorCallback.
 */
package com.melrelix.livesdk.modules.gamefolder_v2;

import com.melrelix.livesdk.commons.net.ErrorCallback;

public interface AudioListener extends ErrorCallback{
	
	public void getAudioSucc(String zipPath,String audioPath);

}
