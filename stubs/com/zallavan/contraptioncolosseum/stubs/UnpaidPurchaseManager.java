// Stand-in for the app store's billing service (gdx-pay's PurchaseManager on a phone): the
// desktop start has no store, so every purchase answers unpaid and no part is ever handed out.
package com.zallavan.contraptioncolosseum.stubs;

import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;

public class UnpaidPurchaseManager implements PurchaseManager {
	PurchaseObserver observer;

	public String storeName() {
		return "Unpaid desktop store";
	}

	/**
	 * Ignores config and autoFetchInformation; gdx-pay stores fetch product information here.
	 */
	public void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetchInformation) {
		this.observer = observer;
		observer.handleInstall();
	}

	public boolean installed() {
		return observer != null;
	}

	public void dispose() {
		observer = null;
	}

	public void purchase(String identifier) {
		observer.handlePurchaseError(new Exception("No payment was made for " + identifier));
	}

	public void purchaseRestore() {
		observer.handleRestore(new Transaction[0]);
	}

	public Information getInformation(String identifier) {
		return Information.UNAVAILABLE;
	}
}
