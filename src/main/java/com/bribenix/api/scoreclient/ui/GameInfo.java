package com.bribenix.api.scoreclient.ui;

/**
 * Game information
 */
public class GameInfo {
	/**
	 * Game title
	 */
	String title;
	
	/**
	 * Icon file path relative to assets directory
	 */
	String iconPath;
	
	/**
	 * Get title
	 * @return Title
	 */
	public String getTitle() {
		return title;
	}
	
	/**
	 * Get icon path
	 * @return Icon path
	 */
	public String getIconPath() {
		return iconPath;
	}
}
