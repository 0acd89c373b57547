/*
 * Checks mobile and Wi-Fi state on each connectivity broadcast. When both are down it adds a text
 * banner at the top of the receiving activity; otherwise it hides the last banner. A static field
 * keeps that banner across broadcasts and across receiver instances.
 */
package cn.alrino.oggs.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NetState extends BroadcastReceiver{
	private static TextView tv;

	@Override
	public void onReceive(Context context, Intent arg1) {
		
		ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		NetworkInfo gprs =  manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		// Either link being connected counts as online and takes the else branch.
		if((gprs == null || !gprs.isConnected()) && !wifi.isConnected()){
			
			//===============动态添加布局================START
			if(tv != null){
				// The old banner is hidden before the static field is replaced, so repeated
				// offline broadcasts show just one banner.
				tv.setVisibility(View.GONE);
			}
			// addContentView below needs the context to be an Activity, so this receiver must get
			// an activity context.
			tv = new TextView(context);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			params.topMargin = 0;
			params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			tv.setText("我擦擦擦...dynamic layout");
			((Activity) context).addContentView(tv, params);
			//===============动态添加布局================END
		}else{
	
			if(tv != null){
				tv.setVisibility(View.GONE);
			}
			
		}
	}

}
