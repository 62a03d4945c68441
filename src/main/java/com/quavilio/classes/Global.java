/*
 * Holds one shared compile-time constant count for other classes.
 */
package com.quavilio.classes;

public class Global {

	public static final int num_ques_in_bank = 369;

}
