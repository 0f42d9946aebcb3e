/*
 * Opens the released build of a WeChat mini program through the WeChat open SDK, using the app id
 * and the mini program's original id held in the two constants.
 */
package com.ralbevex.out.utils;

import android.content.Context;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxUtils {


	//微信app_id
	private static final String WX_ID = "YOUR_WX_APP_ID";

	//小程序原始id
	private static final String PROGRAM_ID = "YOUR_MINI_PROGRAM_ID";


	public static void startWx(Context context) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, WX_ID);
		WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
		req.userName = PROGRAM_ID;
		req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
		api.sendReq(req);

	}
}
