package com.pd.sdk;

/** Common base of the platform-compat helpers; it holds nothing itself. */
public abstract class CompatBase {
}
