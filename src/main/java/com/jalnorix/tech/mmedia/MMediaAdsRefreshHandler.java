/*
 * Keeps the current banner refreshing through a self-rescheduling message. Each MSG_REFRESH_BANNER
 * calls getAd and posts itself again after 30 seconds, but only while MMediaAds still has a
 * banner. onPause removes pending messages, onResume triggers an immediate refresh, and reset
 * restarts the countdown. The Parcelable part carries no state.
 */
package com.jalnorix.tech.mmedia;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;

import com.millennialmedia.android.MMAdView;
import com.jalnorix.tech.core.UnityActivityPlugin;

public class MMediaAdsRefreshHandler extends Handler implements UnityActivityPlugin {

	@Override
	public boolean processResult( Activity activity, int requestCode, int resultCode, Intent data) {
		// Consumes no activity results.
		return false;
	}

	@Override
	public void onResume( Activity activity ) {
		MMAdView ad = MMediaAds.getCurrentAd();
		if( ad != null ) {
			// Refreshes at once on resume, and handleMessage then continues the 30-second chain.
			sendEmptyMessage( MSG_REFRESH_BANNER );
		}

	}

	@Override
	public void onPause( Activity activity ) {
		removeMessages( MSG_REFRESH_BANNER );
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel( Parcel dest, int flags ) { }

	@Override
	public void handleMessage( Message msg ) {
		switch( msg.what ) {
			case MSG_REFRESH_BANNER: {
				MMAdView ad = MMediaAds.getCurrentAd();
				if( ad != null ) {
					ad.getAd();
					// The chain stops by itself once the banner is destroyed, because no further
					// message is posted.
					sendEmptyMessageDelayed( MSG_REFRESH_BANNER, TIME_TO_REFRESH_IN_MILLIS );
				}
			} break;
		}
	}

	public void reset() {
		// Removing pending messages first keeps at most one scheduled chain.
		removeMessages( MSG_REFRESH_BANNER );
		if( MMediaAds.getCurrentAd() != null ) {
			sendEmptyMessageDelayed( MSG_REFRESH_BANNER, TIME_TO_REFRESH_IN_MILLIS );
		}
	}

	// ----

    public static final Parcelable.Creator<MMediaAdsRefreshHandler> CREATOR = new Parcelable.Creator<MMediaAdsRefreshHandler>() {

		@Override
		public MMediaAdsRefreshHandler createFromParcel( Parcel source ) {
			return new MMediaAdsRefreshHandler();
		}

		@Override
		public MMediaAdsRefreshHandler[] newArray( int size ) {
			return new MMediaAdsRefreshHandler[size];
		}
	};

	// ----

	private static final long TIME_TO_REFRESH_IN_MILLIS = 30000L;
	private static final int MSG_REFRESH_BANNER = 4;

}
