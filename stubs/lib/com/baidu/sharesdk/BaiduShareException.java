/*
 * Stand-in for the Baidu social share SDK's com.baidu.sharesdk.BaiduShareException (not available
 * here): the error a ShareListener is told about.
 */
package com.baidu.sharesdk;

public class BaiduShareException extends Exception {
}
