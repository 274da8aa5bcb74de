/*
 * Manages one banner ad and one interstitial for the Unity activity, and every public entry point
 * posts its work to the UI thread of UnityPlayer.currentActivity. Interstitials move between two
 * atomic slots. preloadInterstitial puts a new ad in the loading slot, and it reaches the current
 * slot either at once or through its Listener. showInterstitial then takes it out of the current
 * slot and displays it. createAd builds a banner inside a shared transparent overlay and restarts
 * the refresh handler, and destroyAd, showAd and hideAd act on that banner.
 */
package com.jalnorix.tech.mmedia;

import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMException;
import com.millennialmedia.android.MMInterstitial;
import com.millennialmedia.android.MMRequest;
import com.millennialmedia.android.MMSDK;
import com.millennialmedia.android.RequestListener;
import com.jalnorix.tech.core.UnityPluginFacade;
import com.unity3d.player.UnityPlayer;

import java.util.concurrent.atomic.AtomicReference;

public final class MMediaAds {

	/**
	 * A null apid is ignored. Only the loading slot is checked, so a call made while a ready
	 * interstitial sits in the current slot builds a new one, which replaces it once loaded.
	 */
	public static void preloadInterstitial( final String apid ) {
		if( apid != null ) {
			UnityPlayer.currentActivity.runOnUiThread( new Runnable() {
				@Override
				public void run() {
					MMInterstitial ad = mLoadingInterstitial.get();
					if( ad == null ) {
						ad = new MMInterstitial( UnityPlayer.currentActivity );
						// The ad is placed in the loading slot before fetching, so the Listener's
						// compareAndSet finds this exact instance.
						mLoadingInterstitial.set( ad );
						ad.setMMRequest( new MMRequest() );
						ad.setApid( apid );
						// An ad that is already available skips the fetch and is promoted straight
						// away.
						if( ad.isAdAvailable() ) {
							mCurrentInterstitial.set( ad );
							mLoadingInterstitial.set( null );
						}
						else {
							ad.setListener( new Listener( ad ) );
							ad.fetch();
						}
					}
				}
			} );
		}
	}

	/**
	 * Does nothing when no interstitial is ready. compareAndSet clears the slot only if it still
	 * holds this ad, so each ad is displayed once and a newer one is never wiped.
	 */
	public static void showInterstitial() {
		UnityPlayer.currentActivity.runOnUiThread( new Runnable() {
			@Override
			public void run() {
				MMInterstitial ad = mCurrentInterstitial.get();
				if( ( ad != null ) && ad.isAdAvailable() ) {
					mCurrentInterstitial.compareAndSet( ad, null );
					ad.display();
				}
			}
		} );
	}

	/**
	 * Read without posting to the UI thread; null before createAd or after destroyAd.
	 */
	public static MMAdView getCurrentAd() {
		return mCurrentAd;
	}

	/**
	 * An existing banner is kept unless overrideExisting is true.
	 */
	public static void createAd( final String apid, final boolean bottom, final boolean overrideExisting, final boolean onlySmall ) {
		UnityPlayer.currentActivity.runOnUiThread( new Runnable() {
			@Override
			public void run() {

				if( ( mCurrentAd != null ) && !overrideExisting ) { return; }

				Activity activity = UnityPlayer.currentActivity;

				// The transparent overlay is created once and reused, and covers the whole content
				// area.
				if( mLayout == null ) {
					mLayout = new RelativeLayout( activity );
					mLayout.setBackgroundColor( Color.TRANSPARENT );
					FrameLayout.LayoutParams overlayParams = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT );
					activity.addContentView( mLayout, overlayParams );
				}

				// Sizes are compared in pixels, largest first. Example: on a 1280 px wide screen
				// at density 2.0, 728 dp is 1456 px and does not fit, while 480 dp is 960 px and
				// fits, giving 480x60. With onlySmall the size is always 320x50.
				int placementWidth = BANNER_AD_WIDTH;
				int placementHeight = BANNER_AD_HEIGHT;
				if( !onlySmall ) {
					if( canFit( IAB_LEADERBOARD_WIDTH, activity ) ) {
						placementWidth = IAB_LEADERBOARD_WIDTH;
						placementHeight = IAB_LEADERBOARD_HEIGHT;
					}
					else if( canFit( MED_BANNER_WIDTH, activity ) ) {
						placementWidth = MED_BANNER_WIDTH;
						placementHeight = MED_BANNER_HEIGHT;
					}
				}

				// The old banner is hidden and detached before its replacement is added to the
				// same overlay.
				if( mCurrentAd != null ) {
					mCurrentAd.setVisibility( View.GONE );
					mLayout.removeView( mCurrentAd );
				}

				mCurrentAd = new MMAdView( activity );
				mCurrentAd.setApid( apid );
				mCurrentAd.setMMRequest( new MMRequest() );
				mCurrentAd.setId( MMSDK.getDefaultAdId() );
				// The ad view gets the size in dp, while its layout params below need it in
				// pixels.
				mCurrentAd.setWidth( placementWidth );
				mCurrentAd.setHeight( placementHeight );

				int pxWidth = (int)TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, placementWidth, activity.getResources().getDisplayMetrics() );
				int pxHeight = (int)TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, placementHeight, activity.getResources().getDisplayMetrics() );
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams( pxWidth, pxHeight );
				layoutParams.addRule( bottom ? RelativeLayout.ALIGN_PARENT_BOTTOM : RelativeLayout.ALIGN_PARENT_TOP );
				layoutParams.addRule( RelativeLayout.CENTER_HORIZONTAL );
				mCurrentAd.setLayoutParams( layoutParams );
				mLayout.addView( mCurrentAd );

				// Requests the first ad. The refresh handler is then registered through the
				// activity and reset, so the next refresh comes one full interval later.
				mCurrentAd.getAd();

				( (UnityPluginFacade)UnityPlayer.currentActivity ).registerActivityPlugin( MMediaAdsRefreshHandler.class ).reset();
			}
		} );
	}

	/**
	 * Only the banner is dropped; the overlay stays attached for reuse by the next createAd.
	 */
	public static void destroyAd() {
		UnityPlayer.currentActivity.runOnUiThread( new Runnable() {
			@Override
			public void run() {
				if( mCurrentAd != null ) {
					mCurrentAd.setVisibility( View.GONE );
					if( mLayout != null ) mLayout.removeView( mCurrentAd );
					mCurrentAd = null;
				}
			}
		} );
	}

	public static void showAd() {
		UnityPlayer.currentActivity.runOnUiThread( new Runnable() {
			@Override
			public void run() {
				if( mCurrentAd != null ) {
					mCurrentAd.setVisibility( View.VISIBLE );
				}
			}

		} );
	}

	/**
	 * The banner stays current while hidden, so the refresh handler keeps calling getAd on it.
	 */
	public static void hideAd() {
		UnityPlayer.currentActivity.runOnUiThread( new Runnable() {
			@Override
			public void run() {
				if( mCurrentAd != null ) {
					mCurrentAd.setVisibility( View.GONE );
				}
			}
		} );
	}

	// ---------------------------------------------------

	private static class Listener extends RequestListener.RequestListenerImpl {

		/**
		 * Holds the interstitial this listener was attached to until one callback arrives.
		 */
		private MMInterstitial ad;

		public Listener( MMInterstitial ad ) {
			this.ad = ad;
		}

		@Override
		public void requestFailed( MMAd mmad, MMException ex ) {
			// The loading slot is cleared only if it still holds this ad, so a newer preload is
			// left alone.
			boolean wasLoading = mLoadingInterstitial.compareAndSet( this.ad, null );
			// An ad already in the cache counts as a successful load when it is still available
			if( ex.getCode() == MMException.CACHE_NOT_EMPTY && this.ad.isAdAvailable() && wasLoading ) {
				mCurrentInterstitial.set( this.ad );
			}
			// After either callback, the listener detaches itself and drops its reference.
			this.ad.setListener( null );
			this.ad = null;
		}

		@Override
		public void requestCompleted(MMAd mmad) {
			// Promotes the ad only if it was still the one loading.
			if( mLoadingInterstitial.compareAndSet( this.ad, null) ) {
				mCurrentInterstitial.set( this.ad );
			}
			this.ad.setListener( null );
			this.ad = null;
		}
	}

	/**
	 * Checks width only, comparing the ad's dp width converted to pixels against the screen width
	 * in pixels.
	 */
	private static boolean canFit( int adWidth, Activity activity ) {
		int pxWidth = (int)TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, adWidth, activity.getResources().getDisplayMetrics() );
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		return ( metrics.widthPixels >= pxWidth );
	}

	// ---------------------------------------------------

	private static final int IAB_LEADERBOARD_WIDTH = 728;
	/**
	 * Banner sizes in dp, tried by createAd from largest to smallest.
	 */
	private static final int IAB_LEADERBOARD_HEIGHT = 90;

	private static final int MED_BANNER_WIDTH = 480;
	private static final int MED_BANNER_HEIGHT = 60;

	private static final int BANNER_AD_WIDTH = 320;
	private static final int BANNER_AD_HEIGHT = 50;

	// ---------------------------------------------------

	private static RelativeLayout mLayout;
	/**
	 * Written only on the UI thread.
	 */
	private static MMAdView mCurrentAd;

	/**
	 * Holds an interstitial ready to display. Together with the loading slot, it lets the listener
	 * callbacks and showInterstitial hand ads over with compareAndSet.
	 */
	private static AtomicReference<MMInterstitial> mCurrentInterstitial = new AtomicReference<MMInterstitial>();
	/**
	 * Holds the interstitial whose fetch is in progress.
	 */
	private static AtomicReference<MMInterstitial> mLoadingInterstitial = new AtomicReference<MMInterstitial>();

}
