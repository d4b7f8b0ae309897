/*
 * The picture addresses found for a record key; the DAO always sets a list, empty when no row
 * matches.
 */
package com.belterex.Drive.vo;

import com.jsits.commons.domain.EhsObject;

import java.util.List;

// 图片地址
public class DrivePicImageResp extends EhsObject {

	private List<String> imageList;

	public List<String> getImageList() {
		return imageList;
	}

	public void setImageList(List<String> imageList) {
		this.imageList = imageList;
	}
}
