// Stand-in for the vendor view-extraction SDK; the app only checks that the class is there.
package com.oplus.viewextract;

public class ViewExtractSDK {
}
