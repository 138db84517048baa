/*
 * Checked exception signalling a cancelled activation operation, with no message or cause.
 */
package com.xiaomi.accountsdk.activate;

public class OperationCancelledException extends Exception {
    
    public OperationCancelledException() {
        super();
    }
}
