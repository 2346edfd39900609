/*
 * Declares an empty public class with no fields or methods.
 */
package com.brirenex.kms.bridge;

public class KMSBridgeHelper {
}
