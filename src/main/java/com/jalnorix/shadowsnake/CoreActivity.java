package com.jalnorix.shadowsnake;

/**
 * It is a wrapper for com.jalnorix.tech.core.CoreActivity
 *
 */
public class CoreActivity extends com.jalnorix.tech.core.CoreActivity {
}
