package com.pd.sdk;

public final class EmptyStub {

}
