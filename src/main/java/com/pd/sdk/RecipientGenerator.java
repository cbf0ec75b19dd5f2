/*
 * Declares a single callback that builds a CMS RecipientInfo from a Pair2 and may throw
 * CMSException.
 */
package com.pd.sdk;

import org.bouncycastle.asn1.cms.RecipientInfo;

import org.bouncycastle.cms.CMSException;

// RecipientGenerator接口根据输入生成接收者信息。
public interface RecipientGenerator {
    RecipientInfo generate(Pair2 pair) throws CMSException;
}
