package com.renmelor.download;

/**
 * One content pack the test mode offers: the text of its button and the screen resolution the
 * pack is made for.
 */
public class DownloadTest {
	private String buttonText;
	private String resolution;
	/** Size of the pack as the content server gives it; 0 while unknown. */
	long size;
	
	public DownloadTest(String buttonTextIn, String resolutionIn) {
		buttonText = buttonTextIn;
		resolution = resolutionIn;
	}
	
	public String getButtonText() {
		return buttonText;
	}
	
	public String getResolution() {
		return resolution;
	}
}
