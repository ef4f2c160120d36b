/*
 * Fetches, in the background, the list of groups this client may use and keeps it in a static map
 * keyed by group id, which checkSDKAuth consults. authGroup starts a network listener and launches
 * the fetch if a connection already exists; the listener starts the fetch again when connectivity
 * returns. isAccessing keeps at most one fetch running. hasAccessList marks the list as settled,
 * after which the listener is dropped.
 */
package com.belnelia.sdk.platformtools;

import com.belnelia.sdk.openapi.ESDKAbility;
import com.belnelia.sdk.openapi.HttpApiListener;
import com.belnelia.sdk.openapi.SendAppAuthorize;
import com.belnelia.sdk.openapi.YKAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class AppAuthorize{

	private static final Map<String, SendAppAuthorize.Resp.Group> map = new HashMap<String, SendAppAuthorize.Resp.Group>();
 	static int tryTime = 0;
	private static final int tryMaxTime = 10;
	static NetWorkHelper helper;
	static boolean hasAccessList = false;
	private static boolean isAccessing = false;

	public static void authGroup(){
		if(helper == null){
			helper = new AppAuthorizeNetWorkHelper(YKAPIFactory.getContext());
		}
		helper.work();
		if(helper.hasInternet()){
			authOnThread();
		}
	}

	static void authOnThread() {

		// The flag is checked here, again inside the thread and once more under the map lock, so
		// only one thread gets to set isAccessing.
		if(isAccessing){
			return;
		}

		new Thread() {
			@Override
			public void run() {
				if(isAccessing){
					return;
				}
				synchronized(map){
					if(isAccessing){
						return;
					}
					isAccessing = true;
				}
				getAuthGroupList();
			}

		}.start();
	}

	private static void getAuthGroupList() {

		if(!helper.hasInternet()||hasAccessList){
			return;
		}

		SendAppAuthorize.Req req = new SendAppAuthorize.Req();
		req.clientid = YKAPIFactory.getClientId();


		SendAppAuthorize.Resp resp = new SendAppAuthorize.Resp();

		HttpApiListener<SendAppAuthorize.Req, SendAppAuthorize.Resp> listener =
				new HttpApiListener<SendAppAuthorize.Req, SendAppAuthorize.Resp>(req, resp) {

			@Override
			public void onApiResp() {
				map.clear();
				if (resp.jsonResponse.isSuccess()) {
					for (SendAppAuthorize.Resp.Group g : resp.groups) {
						map.put(g.gid, g);
					}
					Log.d("AppAuthorize", " 获取SDK能力列表 "+map);
					hasAccessList = true;
					helper.unWork();
					isAccessing = false;
				} else {
					Log.e("AppAuthorize", " 获取SDK能力列表失败 "+resp.jsonResponse.desc);
					// Codes -110 and -107 end the attempts and mark the list as loaded while the
					// map is still empty from the clear above, so checkSDKAuth then rejects every
					// ability.
					if(resp.jsonResponse.code == -110){
						hasAccessList = true;
						helper.unWork();
					}else if(resp.jsonResponse.code == -107){
						Log.e("AppAuthorize", " 请开通分组权限["+req.action+"]");
						hasAccessList = true;
						helper.unWork();
					}
					//其它错误，重新尝试访问
					else{
						tryTime++;
						if(tryTime < tryMaxTime){
							// The wait grows linearly: the third failure sleeps 1500 ms, and after
							// the ninth retry, which waits 4500 ms, tryTime reaches 10 and the
							// fetch stops.
							int sleep = tryTime*500;
							try {
								Thread.sleep(sleep);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							Log.e("AppAuthorize", " try++ "+tryTime);
							getAuthGroupList();
						}else{
							Log.e("AppAuthorize", " 获取SDK能力列表失败 "+resp.jsonResponse.desc);
							isAccessing = false;
						}

					}
				}
			}
		};
		YKAPIFactory.createYkAPI().sendHttpReq(req, listener);
	}


	public static boolean isSDKAuth(ESDKAbility ab){
		return true;
	}

	public static void checkSDKAuth(ESDKAbility ab) {
		if(!hasAccessList){
			throw new RuntimeException("获取能力列表失败");
		}
		SendAppAuthorize.Resp.Group group = map.get(ab.abid);
		// A group passes only if it is present and has status 1, so an unknown id throws just like
		// a disabled one.
		final boolean auth = group == null ? false : group.status == 1;
		if (!auth) {
			throw new RuntimeException("无此SDK能力" + ab + "权限");
		}
		Log.d("AppAuthorize", "SDK能力" + ab + "权限通过");
	}
}
