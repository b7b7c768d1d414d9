/*
 * Stand-in for the client of the patient evaluation service (PES), the maker's rules server, which
 * can't be had here. It evaluates nothing: each asked catalog is answered with the CDA document the
 * user put in <folder>/<ppId>/<catalogCode>.xml, and a catalog without such a file gets no record.
 * The folder is the system property d1.pes.folder; without it the service counts as unreachable.
 */
package d1.ws;

import d1.pes.types.CatalogCodeList;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.xml.ws.WebServiceException;

public class D1PESServiceUtil {
	public static final String FOLDER_PROPERTY = "d1.pes.folder";

	public PatientCatalogEvaluationRecordForCMResp evaluatePatient_hl7_v3_cda_r2_CatalogList_xmlOptions_Consolidated(
			CatalogCodeList catalogCodeList, String ppId) {
		String folder = System.getProperty(FOLDER_PROPERTY);
		if (folder == null) {
			throw new WebServiceException("PES unreachable: the system property " + FOLDER_PROPERTY + " is not set");
		}
		PatientCatalogEvaluationRecordForCMResp response = new PatientCatalogEvaluationRecordForCMResp();
		for (String catalogCode : catalogCodeList.getCatalogCode()) {
			Path document = Paths.get(folder, ppId, catalogCode + ".xml");
			if (Files.exists(document)) {
				try {
					response.getPatientCatalogEvaluationRecordForCMList().add(
							new PatientCatalogEvaluationRecordForCM(catalogCode, Files.readString(document)));
				} catch (IOException e) {
					throw new WebServiceException(e);
				}
			}
		}
		return response;
	}
}
