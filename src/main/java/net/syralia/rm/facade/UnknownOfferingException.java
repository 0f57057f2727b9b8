/*
 * A checked exception carrying an offering reference, which toString prefixes with "unknown
 * offering: ".
 */
package net.syralia.rm.facade;

public class UnknownOfferingException extends Exception {
	public UnknownOfferingException(String offeringHref) {
		super(offeringHref);
	}
	public String toString() {
		return "unknown offering: " + getMessage();
	}
}
