/*
 * Abstract task that produces a Result from a billing service; finish is an overridable no-op
 * hook.
 */
package com.jalnorix.tech.inapp;

import com.android.vending.billing.IInAppBillingService;

public abstract class BillingTask<Result> {
	protected abstract Result process( IInAppBillingService service );

	protected void finish( IInAppBillingService service, Result result )  { }
}
