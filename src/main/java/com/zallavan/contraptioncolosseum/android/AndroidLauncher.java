/*
 * Starts the game on Android by building the libGDX settings with the wake lock on and registering
 * one consumable offer with the Google Play store settings. It then passes the purchase manager,
 * store settings and the store page address to NetHelper, and only after that launches the game
 * object.
 */
package com.zallavan.contraptioncolosseum.android;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.zallavan.contraptioncolosseum.ContraptionColosseum;
import com.zallavan.contraptioncolosseum.net.NetHelper;

public class AndroidLauncher extends AndroidApplication {
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		// Keeps the device awake while the game runs.
		config.useWakelock = true;
		
        PurchaseManagerConfig storeConfig = new PurchaseManagerConfig();
        storeConfig.addStoreParam(PurchaseManagerConfig.STORE_NAME_ANDROID_GOOGLE, "YOUR_GOOGLE_PLAY_PUBLIC_KEY");
        // The offer uses the same identifier in the game and in the Google store, and as a
        // consumable it can be bought more than once.
        storeConfig.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier("one_random_part").putIdentifierForStore(PurchaseManagerConfig.STORE_NAME_ANDROID_GOOGLE, "one_random_part"));
        
        // Set before initialize, so these are already in place when the game object starts up.
        NetHelper.setPurchaseManagerAndConfig(PurchaseSystem.getManager(), storeConfig);
        NetHelper.setUpdateUrl("https://play.google.com/store/apps/details?id=com.zallavan.contraptioncolosseum.android");
		initialize(new ContraptionColosseum(), config);
	}
}
