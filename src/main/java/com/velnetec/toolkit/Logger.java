/*
 * Writes each message to standard output behind a bracketed level tag, and every level prints with
 * no filtering.
 */
package com.velnetec.toolkit;

public class Logger {

	public void debug(String msg) {
		System.out.println("【debug】" + msg);
	}
	
	public void error(String msg) {
		System.out.println("【error】" + msg);
	}
	
	public void info(String msg) {
		System.out.println("【info】" + msg);
	}
	
	public void warn(String msg) {
		System.out.println("【warn】" + msg);
	}
	
}
