/*
 * Linear search by equals(); a null array gives false instead of throwing.
 */
package com.aldano.sdk.utils;

public class ArraysUtil {

	public static boolean contain(Object[] array,Object obj){
		if(array==null)
			return false;
		for (Object object : array) {
			if(object.equals(obj)){
				return true;
			}
		}
		return false;
	}
}
