package com.google.android.gms.plus;

/** Stand-in for Google+'s older client: GameSDK only holds a field of this type. */
public class PlusClient {
}
