/*
 * Stand-in for the host server's error that no firmware image is available.
 */
package net.syralia.fw.application;

/**
 * Thrown when a device needs a firmware image that is not available.
 */
public class ImageUnavailableException extends Exception {

	public ImageUnavailableException(String message) {
		super(message);
	}
}
