/*
 * Serializable type whose only member is its fixed serialVersionUID.
 */
package com.prinonex.bean;

import java.io.Serializable;

public class KdgsModel implements Serializable{

	private static final long serialVersionUID = 1L;

}
