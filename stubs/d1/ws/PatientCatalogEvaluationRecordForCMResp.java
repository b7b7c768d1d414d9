/*
 * Stand-in for the PES web-service client type PatientCatalogEvaluationRecordForCMResp (the PES
 * server can't be had here): the records of one evaluation call.
 */
package d1.ws;

import java.util.ArrayList;
import java.util.List;

public class PatientCatalogEvaluationRecordForCMResp {
	private final List<PatientCatalogEvaluationRecordForCM> patientCatalogEvaluationRecordForCMList = new ArrayList<PatientCatalogEvaluationRecordForCM>();

	public List<PatientCatalogEvaluationRecordForCM> getPatientCatalogEvaluationRecordForCMList() {
		return patientCatalogEvaluationRecordForCMList;
	}
}
