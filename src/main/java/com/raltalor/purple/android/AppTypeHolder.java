package com.raltalor.purple.android;

/**
 * Empty holder class with no members, so it can't be instantiated usefully and carries no state.
 */
public final class AppTypeHolder {

}
