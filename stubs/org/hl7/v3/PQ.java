/*
 * Stand-in for org.hl7.v3.PQ, an HL7 v3 physical quantity class that no registry serves:
 * only the members PatientCareSummaryService calls.
 */
package org.hl7.v3;

public class PQ {
	private String value;
	private String unit;

	public String getValue() {
		return value;
	}

	public String getUnit() {
		return unit;
	}
}
