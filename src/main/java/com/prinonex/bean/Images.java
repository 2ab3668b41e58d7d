/*
 * Wraps a single image path string so lists of images can be parsed and serialized as objects.
 */
package com.prinonex.bean;

import java.io.Serializable;

/**图片**/
public class Images implements Serializable {
	private static final long serialVersionUID = 1L;
	private String image; // 图片路径

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
