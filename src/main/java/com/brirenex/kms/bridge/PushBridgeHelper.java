/*
 * Declares a public class with no fields or methods.
 */
package com.brirenex.kms.bridge;

public class PushBridgeHelper {
    //push相关的接口暂时没有
}
