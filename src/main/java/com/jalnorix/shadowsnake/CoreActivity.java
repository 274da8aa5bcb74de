package com.jalnorix.shadowsnake;

/**
 * It is a wrapper for com.jalnorix.tech.util.CoreActivity
 *
 */
public class CoreActivity extends com.jalnorix.tech.util.CoreActivity {
}
