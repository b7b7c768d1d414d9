package com.cm.repo.util;

/**
 * The patient has no consolidated CCD to be evaluated against.
 */
public class DroolsPatientNotFoundException extends Exception {
	private static final long serialVersionUID = 1L;

	public DroolsPatientNotFoundException(String message) {
		super(message);
	}
}
