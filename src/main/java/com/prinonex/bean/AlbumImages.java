/*
 * Serializable holder for one album image string, exposed through a plain getter and setter.
 */
package com.prinonex.bean;

import java.io.Serializable;

public class AlbumImages implements Serializable {
	private static final long serialVersionUID = 1L;
	private String album_image;

	public String getAlbum_image() {
		return album_image;
	}

	public void setAlbum_image(String album_image) {
		this.album_image = album_image;
	}
	
	
}
