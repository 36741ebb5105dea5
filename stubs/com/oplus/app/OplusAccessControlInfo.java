// Stand-in for the vendor OS record of one app's lock state.
package com.oplus.app;

public class OplusAccessControlInfo {
}
