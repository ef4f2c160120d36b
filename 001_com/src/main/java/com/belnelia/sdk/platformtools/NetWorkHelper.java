/*
 * Watches connectivity broadcasts and reports each change to the subclass through onNetWorkChange,
 * passing both the previous and current internet and Wi-Fi state. work registers the receiver and
 * unWork removes it, and each is guarded by isWorking so repeated calls do nothing. The remembered
 * state is updated only after the callback returns.
 */
package com.belnelia.sdk.platformtools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public abstract class NetWorkHelper {
	
	/**
	 * Last state seen by the receiver; both fields start false, so the first broadcast reports the
	 * old state as offline.
	 */
	boolean hasInternet=false;
	boolean isWIFI=false;
	
	Context context =null;
	
	public NetWorkHelper(Context context)
	{
		this.context=context.getApplicationContext();
	}
	
	boolean isWorking=false;
	public synchronized void work()
	{
		if(isWorking)
		{
			return;
		}
		registerNetworkReceiver();
		
		isWorking=true;
	}
	
	public synchronized void unWork()
	{
		if(!isWorking)
		{
			return;
		}
		context.unregisterReceiver(internetChangedReceiver);
		
		isWorking =false;
	}
	
	BroadcastReceiver internetChangedReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			Log.d(TAG, "refersh network");
			
			boolean hasInternetNow=hasInternet();
			boolean isWifiNow=isWifi();
			
			onNetWorkChange(hasInternet,isWIFI,hasInternetNow,isWifiNow);
			
			hasInternet=hasInternetNow;
			isWIFI=isWifiNow;
		}
	};
	
	public void registerNetworkReceiver() {
		Log.i(TAG, "registerReceiver network");
		this.context.registerReceiver(internetChangedReceiver,
			new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}
	
	/**
	 * True if any network the system lists is CONNECTED, not just the active one; false when the
	 * connectivity service is unavailable.
	 */
	public boolean hasInternet(){
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) {
			return false;
		} else {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	public boolean isWifi(){
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Having no active network counts as not being on Wi-Fi.
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
		}
		return false;
	}
	public abstract void onNetWorkChange(boolean hasInternetOld,boolean isWIFIOld,boolean hasInternetNew,boolean isWIFINew);
	
	private static final String TAG = "NetWorkHelper";

}
