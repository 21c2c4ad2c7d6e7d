/*
 * Both logging methods have empty bodies, so calls produce no output.
 */
package com.galvovex.product.util;

public class LogUtil {
	public static void logInfo(String tag,String msg){
	} 
	public static void logError(String tag,String msg){
	} 
}
