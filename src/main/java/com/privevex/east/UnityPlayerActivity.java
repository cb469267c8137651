/*
 * Adds nothing to UnityPlayerNativeActivity and exposes it under this name.
 */
package com.privevex.east;

public class UnityPlayerActivity extends UnityPlayerNativeActivity {
}
