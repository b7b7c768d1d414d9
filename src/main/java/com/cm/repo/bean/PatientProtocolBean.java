/*
 * Holds one protocol from a patient's saved rows, as CareSummaryDao groups them, with
 * protocolEligible set when any row of that protocol is eligible.
 */
package com.cm.repo.bean;

/**
 * A treatment protocol as saved for a patient.
 */
public class PatientProtocolBean {
	private String protocolId;
	private boolean protocolEligible;

	public String getProtocolId() {
		return protocolId;
	}

	public void setProtocolId(String protocolId) {
		this.protocolId = protocolId;
	}

	public boolean isProtocolEligible() {
		return protocolEligible;
	}

	public void setProtocolEligible(boolean protocolEligible) {
		this.protocolEligible = protocolEligible;
	}
}
