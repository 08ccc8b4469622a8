package com.zallavan.contraptioncolosseum.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.zallavan.contraptioncolosseum.ContraptionColosseum;
import com.zallavan.contraptioncolosseum.net.NetHelper;
import com.zallavan.contraptioncolosseum.stubs.UnpaidPurchaseManager;

/**
 * Desktop start: does the host's part that AndroidLauncher does on a phone, with the billing
 * stand-in as the store.
 */
public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Contraption Colosseum");
		config.setWindowedMode(1200, 720);
		// This must come before the application is built: the Lwjgl3Application constructor runs
		// the game loop and only returns when the window closes, so anything after it would be too
		// late for the game's start.
		handOverStore();
		new Lwjgl3Application(new ContraptionColosseum(), config);
	}

	/** Makes the billing stand-in the store and hands it, its config and the update link to NetHelper. */
	public static void handOverStore() {
		PurchaseSystem.setManager(new UnpaidPurchaseManager());
		PurchaseManagerConfig storeConfig = new PurchaseManagerConfig();
		// A consumable offer can be bought again and again, so the part can be bought more than
		// once.
		storeConfig.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier("one_random_part"));

		NetHelper.setPurchaseManagerAndConfig(PurchaseSystem.getManager(), storeConfig);
		// The desktop build gets the same update link as the phone build.
		NetHelper.setUpdateUrl("https://play.google.com/store/apps/details?id=com.zallavan.contraptioncolosseum.android");
	}
}
