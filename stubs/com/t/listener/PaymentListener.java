// Stand-in for the vendor SDK's PaymentListener: what the SDK tells of a payment.
package com.t.listener;

public interface PaymentListener {
	void setupHelperFailed();
	void paymentStart(String receiptString);
	void paymentSuccess(String receiptString);
	void paymentFailed(String receiptString);
	void otherPaymentFinish();
}
