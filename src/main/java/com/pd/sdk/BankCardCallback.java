package com.pd.sdk;

import dalravex.bankcard.EXBankCardInfo;

/**
 * Reports one bank-card outcome: either the recognised card, or a failure code with a message.
 */
public interface BankCardCallback {

    void success(EXBankCardInfo info);

    void fail(int code, String message);
}
