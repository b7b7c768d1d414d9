/*
 * Builds and stores a patient's treatment-protocol conditions from HL7 CDA documents, and merges
 * stored results back into the protocol lookup for display. processPatient drives the flow. It
 * requires a non-blank consolidated document from PesDao and loads the protocol lookup. It then
 * sends the eligibility catalogs of not-yet-eligible protocols to the catalog evaluation service,
 * and sends the record catalogs of every eligible protocol in a second call. Each returned record
 * document is mined by extractPatientRecommendedProtocolConditions for dated, valued conditions
 * matched to each protocol's rule codes, and the result is saved through CareSummaryDao.
 * getPatientProtocols is the read side, copying saved dates and values onto the lookup conditions.
 * The only shared state is the two injected DAOs; every other value lives in method locals.
 */
package com.cm.service;

import com.cm.repo.bean.PatientProtocolBean;
import com.cm.repo.bean.PatientsInfoSchedulerBean;
import com.cm.repo.bean.ProtocolBean;
import com.cm.repo.bean.ProtocolConditionBean;
import com.cm.repo.dao.CareSummaryDao;
import com.cm.repo.dao.PesDao;
import com.cm.repo.util.CMConstants;
import com.cm.repo.util.DroolsPatientNotFoundException;
import com.persivia.ptf.common.utils.FormatValues;

import d1.pes.types.CatalogCodeList;
import d1.ws.D1PESServiceUtil;
import d1.ws.PatientCatalogEvaluationRecordForCM;
import d1.ws.PatientCatalogEvaluationRecordForCMResp;

import hl7OrgV3.CD;
import hl7OrgV3.ClinicalDocumentDocument1;
import hl7OrgV3.IVLTS;
import hl7OrgV3.POCDMT000040Act;
import hl7OrgV3.POCDMT000040Component3;
import hl7OrgV3.POCDMT000040Entry;
import hl7OrgV3.POCDMT000040EntryRelationship;
import hl7OrgV3.POCDMT000040Observation;
import hl7OrgV3.POCDMT000040Procedure;
import hl7OrgV3.POCDMT000040SubstanceAdministration;
import hl7OrgV3.REAL;
import hl7OrgV3.ST;
import hl7OrgV3.SXCMTS;
import hl7OrgV3.impl.PQImpl;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.ws.WebServiceException;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.xmlbeans.SimpleValue;
import org.hl7.v3.PQ;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring singleton bean with no per-call fields, so concurrent calls share only the injected DAOs.
 */
@Service("patientCareSummaryService")
public class PatientCareSummaryService {
	private final Logger logger = LoggerFactory.getLogger(PatientCareSummaryService.class);

	/**
	 * Reads and writes protocol lookups, saved patient conditions and the care-summary schedule;
	 * every persistence call here goes through it except the document fetch.
	 */
	@Autowired
	private CareSummaryDao careSummaryDao;

	/**
	 * Used only to fetch the consolidated document whose blankness decides whether processPatient
	 * runs at all.
	 */
	@Autowired
	private PesDao cmPesDao;

	/**
	 * Returns protocol name mapped to conditions for every lookup protocol that has saved patient
	 * data. A lookup protocol is reported when a saved protocol with the same id (ignoring case)
	 * has a condition matching one of its conditions by both name and condition text, or when that
	 * saved protocol is flagged eligible. Matching lookup beans receive the saved dates, value and
	 * unit in place, so the returned sets hold the lookup's own bean objects. Protocols with equal
	 * names overwrite each other in the map, the later one winning.
	 */
	public Map<String, Set<ProtocolConditionBean>> getPatientProtocols(
			String patientkey) throws Exception {
		logger.info("Entering in  getPatientProtocols");
		final Map<String, Set<ProtocolConditionBean>> specific = new HashMap<String, Set<ProtocolConditionBean>>();

		final Map<ProtocolBean, List<ProtocolConditionBean>> allProtocols = getTreatmentProtocolsLookUp(patientkey);
		// The nested loops compare every lookup protocol with every saved one, so the work grows
		// with the product of both map sizes.
		final Map<PatientProtocolBean,List<ProtocolConditionBean>> patientProtocols =  getPatientSavedTreatmentProtocols(patientkey);
		boolean reportProtocol = false;

		for (Map.Entry<ProtocolBean,List<ProtocolConditionBean>> protocols : allProtocols.entrySet()) {
			for (Map.Entry<PatientProtocolBean,List<ProtocolConditionBean>> pProtocols : patientProtocols.entrySet()) {
				if (protocols.getKey().getProtocolId().equalsIgnoreCase(pProtocols.getKey().getProtocolId())) {

					for (ProtocolConditionBean patientresult : pProtocols.getValue()) {
						for (ProtocolConditionBean allresult : protocols.getValue()) {
							// A blank saved name or condition text never matches anything;
							// equalsIgnoreCase is called on the saved side, so a null lookup field
							// simply fails the match.
							if (StringUtils.isNotBlank(patientresult.getProtocolCondition())
									&& StringUtils.isNotBlank( patientresult.getProtocolConditionName())
									&& patientresult.getProtocolConditionName().equalsIgnoreCase(allresult.getProtocolConditionName())
									&& patientresult.getProtocolCondition().equalsIgnoreCase(allresult.getProtocolCondition())) {

								allresult.setEventLowDate(patientresult.getEventLowDate());
								allresult.setEventHighDate(patientresult.getEventHighDate());
								allresult.setResultValue(patientresult.getResultValue());
								allresult.setResultUnit(patientresult.getResultUnit());
								reportProtocol = true;
							}
							// This eligibility check sits inside both condition loops, so it takes
							// effect only when the saved protocol and the lookup protocol each
							// have at least one condition.
							if (!reportProtocol) {
								if (pProtocols.getKey().isProtocolEligible()) {
									reportProtocol = true;
								}
							}
						}
					}


					if (reportProtocol) {
						//getting a unique set of associated rules 
						final Set<ProtocolConditionBean> specificList = new HashSet<ProtocolConditionBean>(protocols.getValue());
						// The HashSet drops conditions equal under ProtocolConditionBean.equals,
						// so a set can hold fewer beans than the lookup list; the key is the
						// protocol name, not its id.
						specific.put(protocols.getKey().getProtocolName(),specificList);
						// Cleared after each report so a match never carries over to the next
						// saved-protocol pairing.
						reportProtocol = false;
					}
				}
			}
		}
		logger.info("Successfully executed getPatientProtocols");
		return specific;
	}

	private Map<ProtocolBean, List<ProtocolConditionBean>> getTreatmentProtocolsLookUp(
			final String patientKey) throws Exception {
		return careSummaryDao.getTreatmentProtocolsLookup(patientKey);
	}

	private  Map<PatientProtocolBean,List<ProtocolConditionBean>> getPatientSavedTreatmentProtocols(final String patientkey) throws Exception {
		return careSummaryDao.getPatientSavedTreatmentProtocols(patientkey);
	}

	/**
	 * With deletePreviousProtocols set, the patient's saved rows are deleted first and the new
	 * list is added only if the delete returns true; a false return leaves the list unsaved
	 * without any error. Without the flag the list is appended to whatever is already stored.
	 */
	public void savePatientTreatmentProtocolsInfo(String patientKey,
			List<ProtocolConditionBean> listPatientProtocols, boolean deletePreviousProtocols) throws Exception {
		if(deletePreviousProtocols){
			if(careSummaryDao.deletePatientTreatmentProtocolsInfo(patientKey)){
				careSummaryDao.addPatientTreatmentProtocolsInfo(patientKey,listPatientProtocols);
			}
		}
		else{
			careSummaryDao.addPatientTreatmentProtocolsInfo(patientKey,listPatientProtocols);
		}
	}

	/**
	 * Returns the DAO's success flag unchanged.
	 */
	public boolean updateCareSummaryScheduler(String patientKey,
			String statusId, String comments) throws Exception {
		return careSummaryDao.updateCareSummaryScheduler(patientKey, statusId,
				comments);
	}

	public void addCareSummarySchedule(String patientKey, String sender)
			throws Exception {
		careSummaryDao.addCareSummarySchedule(patientKey, sender);

	}

	public ArrayList<PatientsInfoSchedulerBean> getCareSummarySchedulesInfo()
			throws Exception {
		return careSummaryDao.getCareSummarySchedulesInfo();

	}

	/**
	 * Evaluates one patient against every lookup protocol and stores the outcome. The order
	 * matters: eligibility catalogs are evaluated first because their responses decide which
	 * record catalogs go into the second call, and only then are record responses parsed per
	 * eligible protocol. ppId identifies the patient to the evaluation service and the document
	 * fetch, while patientKey keys the lookup and the saved rows; mrn, enterpriseId and practiceId
	 * are not read.
	 */
	public void processPatient(String patientKey, String ppId, String mrn,
			String enterpriseId, String practiceId) throws ConnectException, NoClassDefFoundError, ExceptionInInitializerError, WebServiceException, DroolsPatientNotFoundException, Exception {

		// The document content is not used further; it only gates the run, a null or blank value
		// raising DroolsPatientNotFoundException before any protocol work.
		String ccdXml = cmPesDao.getConsolidatedCCD(ppId);

		if(StringUtils.isBlank(ccdXml))
		{
			throw new DroolsPatientNotFoundException("Patient Not Found In Drools DB");
		}

		logger.info("Fetching Protocols");
		final Map<ProtocolBean, List<ProtocolConditionBean>> allProtocols = getTreatmentProtocolsLookUp(patientKey);
		logger.info("Finished Fetching Protocols");

		List<ProtocolConditionBean> patientProtocols = new ArrayList<ProtocolConditionBean>();
		List<String> eligibleProtocolIds= new ArrayList<String>();
		// With no lookup protocols both lists stay empty, so nothing is saved and the patient's
		// earlier rows are left untouched.
		if(allProtocols.size() >0)
		{
			D1PESServiceUtil objD1PESServiceUtil = new D1PESServiceUtil();
			Set<String> eligibilityCatalogsSet = new HashSet<String>();
			List<PatientCatalogEvaluationRecordForCM> listEligibleCatalogSpecificResponse = null;
			List<PatientCatalogEvaluationRecordForCM> listRecommendationCatalogSpecificResponse = null;

			//Gather the eligibility catalogs of protocols not yet eligible
			for (Map.Entry<ProtocolBean,List<ProtocolConditionBean>> protocols : allProtocols.entrySet()) {
				ProtocolBean protocol = protocols.getKey();
				// Already-eligible protocols need no eligibility evaluation; the set sends each
				// catalog code once even when several protocols share it.
				if(! protocol.isEligible())
				{
					eligibilityCatalogsSet.add(protocol.getEligibilityCatalog());
				}
			}
			//Evaluate patient for eligibilityCatalogCodes
			if (! CollectionUtils.isEmpty(eligibilityCatalogsSet)) {
				System.out.println(eligibilityCatalogsSet);
				CatalogCodeList catalogCodeList = new CatalogCodeList();
				catalogCodeList.getCatalogCode().addAll(eligibilityCatalogsSet);
				
				// One call covers all gathered codes; the response list holds records that
				// extractCCDXmlUsingCatalog matches back by catalog code. A null response leaves
				// the list null.
				PatientCatalogEvaluationRecordForCMResp catalogsEvaluationResponse = objD1PESServiceUtil.evaluatePatient_hl7_v3_cda_r2_CatalogList_xmlOptions_Consolidated(catalogCodeList, ppId);
				
				if(catalogsEvaluationResponse != null){
					listEligibleCatalogSpecificResponse = catalogsEvaluationResponse.getPatientCatalogEvaluationRecordForCMList();
				}
			}


			Set<String> recommendationCatalogsSet = new HashSet<String>();
			Set<String> identifiedEligibleCatalogsSet= new HashSet<String>();
			for (Map.Entry<ProtocolBean,List<ProtocolConditionBean>> protocols : allProtocols.entrySet()) {
				//Get Catalog on which record to evaluate. If protocol eligibility is already set, evaluate that rule here. Otherwise, evaluate from corresponding eligibilityCatalog
				ProtocolBean protocol = protocols.getKey();

				// Short-circuiting means isCatalogEligibleAfterEvaluation runs only for protocols
				// not already eligible. If the eligibility response list is null, that method gets
				// no document text and throws, ending the whole run.
				if (protocol.isEligible()
						|| isCatalogEligibleAfterEvaluation(
								protocol.getEligibilityCatalog(),
								listEligibleCatalogSpecificResponse)) {

					// Blank eligibility catalogs are left out of the set; an already-eligible
					// protocol without one still contributes its record catalog below.
					if(StringUtils.isNotBlank(protocol.getEligibilityCatalog()))
					{
						identifiedEligibleCatalogsSet.add(protocol.getEligibilityCatalog());
					}
					// Record catalogs are gathered only for eligible protocols, so the second call
					// evaluates nothing for ineligible ones.
					recommendationCatalogsSet.add(protocol.getRecordCatalog());
				}
			}

			if (!CollectionUtils.isEmpty(recommendationCatalogsSet)) {
				System.out.println(recommendationCatalogsSet);
				CatalogCodeList catalogCodeList = new CatalogCodeList();
				catalogCodeList.getCatalogCode().addAll(recommendationCatalogsSet);
				
				// Second evaluation call; its records are looked up per protocol below by record
				// catalog code.
				PatientCatalogEvaluationRecordForCMResp catalogsEvaluationResponse =objD1PESServiceUtil.evaluatePatient_hl7_v3_cda_r2_CatalogList_xmlOptions_Consolidated(catalogCodeList, ppId);
				if(catalogsEvaluationResponse != null){
					listRecommendationCatalogSpecificResponse = catalogsEvaluationResponse.getPatientCatalogEvaluationRecordForCMList();
				}
			}
			for (Map.Entry<ProtocolBean,List<ProtocolConditionBean>> protocols : allProtocols.entrySet()) {
				ProtocolBean protocol = protocols.getKey();
				
				
				// Reuses the set built above instead of evaluating eligibility again; protocols
				// sharing an eligibility catalog code get the same answer.
				if (protocol.isEligible() || identifiedEligibleCatalogsSet.contains(protocol.getEligibilityCatalog())) {

					// Ids are kept unique so the single remove call below clears an id completely.
					if(! eligibleProtocolIds.contains(protocol.getProtocolId()))
					{
						eligibleProtocolIds.add(protocol.getProtocolId());
					}

					//Extract Patient data from each catalog and compare conditions
					ClinicalDocumentDocument1 clinicalBean = extractPatientForEligibilityOrRecommendationCatalog(
							protocol.getRecordCatalog(),
							listRecommendationCatalogSpecificResponse);
					// Conditions from every eligible protocol are pooled into one list that is
					// saved in a single call.
					patientProtocols.addAll(extractPatientRecommendedProtocolConditions(
							clinicalBean, protocols.getValue()));

					
				}
			}
		}

		boolean deleteProtocols = false;

		// Saving takes up to two calls. Ids whose protocol produced at least one condition are
		// dropped from eligibleProtocolIds, and the pooled conditions are saved with deletion,
		// replacing the patient's earlier rows. Example: protocols A and B are eligible, A yields
		// two conditions and B none; this save deletes the old rows and inserts A's two, leaving
		// eligibleProtocolIds as [B].
		if(CollectionUtils.isNotEmpty(patientProtocols))
		{
			logger.info("Going to save treatment protocols info");
			for (ProtocolConditionBean patientProtocol : patientProtocols) {
				if(eligibleProtocolIds.contains(patientProtocol.getProtocolId()))
				{
					eligibleProtocolIds.remove(patientProtocol.getProtocolId());
				}
			}

			deleteProtocols = true;
			savePatientTreatmentProtocolsInfo(patientKey, patientProtocols,deleteProtocols);
			logger.info("Finished Fetching Protocols");

		}
		// Eligible protocols with no extracted condition are stored as bare beans holding only the
		// id and the eligible flag. When neither list has entries nothing is saved and earlier
		// rows stay as they were.
		if( CollectionUtils.isNotEmpty(eligibleProtocolIds))
		{
			List<ProtocolConditionBean> eligibleProtocols = new ArrayList<ProtocolConditionBean>();
			for(String eligibleProtocolId : eligibleProtocolIds)
			{
				ProtocolConditionBean bean = new ProtocolConditionBean();
				bean.setProtocolId(eligibleProtocolId);
				bean.setProtocolEligible(true);
				eligibleProtocols.add(bean);
			}

			if(CollectionUtils.isNotEmpty(eligibleProtocols))
			{
				// The delete flag is inverted: if the first save already deleted, this one must
				// append or it would wipe those rows; if nothing was saved yet, this save does the
				// delete. In the example above, B's bare bean is appended without a delete.
				if(deleteProtocols)
				{
					deleteProtocols = false;
				}
				else
				{
					deleteProtocols = true;
				}
				savePatientTreatmentProtocolsInfo(patientKey, eligibleProtocols,deleteProtocols);
			}


		}
	}

	/**
	 * Judges eligibility by document shape only: true as soon as any section of the structured
	 * body has at least one entry, false when every section is empty. Entry content is not
	 * inspected.
	 */
	public boolean isCatalogEligibleAfterEvaluation(String catalogCode ,List<PatientCatalogEvaluationRecordForCM> listCatalogSpecificResponse) throws ConnectException, NoClassDefFoundError, ExceptionInInitializerError, WebServiceException, DroolsPatientNotFoundException, Exception {
		
		boolean isCatalogEligible=false;

		String clinicalResponseXml = extractCCDXmlUsingCatalog(catalogCode, listCatalogSpecificResponse);
		ClinicalDocumentDocument1 clinicalBean = null;
		// A missing response surfaces here as a parse failure and is rethrown with its cause. As
		// a result, processPatient aborts before anything is saved.
		try {
			clinicalBean = ClinicalDocumentDocument1.Factory
					.parse(clinicalResponseXml);
		} catch (Exception ex) {
			logger.info("pesResponse for catalog " + catalogCode + " is missing or malformed");
			throw new Exception("pesResponse for catalog " + catalogCode + " is missing or malformed", ex);
		}
		POCDMT000040Component3[] components = clinicalBean.getClinicalDocument()
				.getComponent().getStructuredBody().getComponentArray();
		for (int i = 0; i < components.length; i++) {
			POCDMT000040Component3 comp = components[i];
			POCDMT000040Entry[] entryArray = comp.getSection().getEntryArray();
			if (entryArray.length > 0) {
				isCatalogEligible = true;
				break;
			}
		}
		return isCatalogEligible;
	}
	/**
	 * Returns the text of the first attachment of the first record whose catalog code equals
	 * catalogCode ignoring case, or null when no record matches. Every exception inside, including
	 * a null list, a null code or a record without attachments, is swallowed and also yields null,
	 * so callers only notice when parsing that null text fails.
	 */
	public String extractCCDXmlUsingCatalog(String catalogCode ,List<PatientCatalogEvaluationRecordForCM> listCatalogSpecificResponse)
			throws ConnectException, Exception
	{
		String responseStr=null;
		try
		{
			for (PatientCatalogEvaluationRecordForCM item: listCatalogSpecificResponse)
			{
				if(catalogCode.equalsIgnoreCase(item.getCatalogCode()))
				{
					responseStr = item.getResponseMessage().getAttachment().get(0).getText().getValue();
					// Stops at the first match; later records with the same code are ignored.
					break;
				}
			}

		}
		catch(Exception e)
		{
			responseStr = null;
			System.out.println("No Response From Submit Consolidated CCD -->");
		}
		return responseStr;
	}


	/**
	 * Looks up the record catalog's response text and parses it into a CDA document. A missing or
	 * unparsable response is logged and rethrown as a checked Exception carrying the original
	 * cause, instead of being returned as null.
	 */
	public ClinicalDocumentDocument1 extractPatientForEligibilityOrRecommendationCatalog(String recommendationCatalogCode ,List<PatientCatalogEvaluationRecordForCM> listRecommendationCatalogSpecificResponse)
			throws ConnectException, NoClassDefFoundError, ExceptionInInitializerError, WebServiceException, DroolsPatientNotFoundException, Exception {

		String clinicalResponseXml = extractCCDXmlUsingCatalog(recommendationCatalogCode, listRecommendationCatalogSpecificResponse);
		ClinicalDocumentDocument1 clinicalBean = null;
		try {
			clinicalBean = ClinicalDocumentDocument1.Factory
					.parse(clinicalResponseXml);

		} catch (Exception ex) {
			logger.info("pesResponse for catalog " + recommendationCatalogCode + " is missing or malformed");
			throw new Exception("pesResponse for catalog " + recommendationCatalogCode + " is missing or malformed", ex);
		}
		return clinicalBean;
	}

	/**
	 * True only for the two codes the vitals pass routes into the systolic (8480-6) and diastolic
	 * (8462-4) lists, ignoring case. loincCode must not be null, since equalsIgnoreCase is called
	 * on it; callers check isSetCode first.
	 */
	public boolean isBPVitalFoundFromCMF(String loincCode) {
		boolean isBPFound = false;
		if (loincCode.equalsIgnoreCase("8480-6")
				|| loincCode
						.equalsIgnoreCase("8462-4")) {
			isBPFound = true;
		}

		return isBPFound;

	}
	
	/**
	 * Membership test against a fixed list of nine codes, ignoring case; the condition extractor
	 * uses it only to keep those codes from being tagged RESULTSTYPE. Like isBPVitalFoundFromCMF
	 * it needs a non-null code.
	 */
	public boolean isAVital(String loincCode) {
		boolean isVitalFound = false;
		if (loincCode.equalsIgnoreCase("9279-1")
				|| loincCode.equalsIgnoreCase("8867-4")
				|| loincCode.equalsIgnoreCase("8887-2")
				|| loincCode.equalsIgnoreCase("2708-6")
				|| loincCode.equalsIgnoreCase("8310-5")
				|| loincCode.equalsIgnoreCase("8302-2")
				|| loincCode.equalsIgnoreCase("9843-4")
				|| loincCode.equalsIgnoreCase("29463-7")
				|| loincCode.equalsIgnoreCase("39156-5")) {
			isVitalFound = true;
		}

		return isVitalFound;

	}

	/**
	 * Turns one parsed document into final conditions for one protocol's condition list. Each
	 * top-level entry's observation is scanned in five passes over its entry relationships,
	 * collecting candidate beans that all carry the entry's observation code as rule code: causal
	 * results, blood-pressure pairs, diagnosis acts, procedures and medications. A candidate
	 * without a usable low date is dropped. Per entry code the candidates are sorted and
	 * deduplicated, and the first is joined with each associated condition whose rule code
	 * matches. A null document or empty condition list returns an empty list.
	 */
	public List<ProtocolConditionBean> extractPatientRecommendedProtocolConditions(
			ClinicalDocumentDocument1 clinicalBean,
			List<ProtocolConditionBean> associatedProtocolsConditions) throws Exception {

		List<ProtocolConditionBean> finalConditions = new ArrayList<ProtocolConditionBean>();
		// Scratch calendar reused for every year check below; it carries nothing from one bean to
		// the next.
		Calendar c = Calendar.getInstance();



		// Keyed by entry observation code; a later entry with the same code replaces the earlier
		// list, so only the last such entry counts.
		Map<String, List<ProtocolConditionBean>> mainMapRuleWithConditionList = new HashMap<String, List<ProtocolConditionBean>>();

		if(clinicalBean!=null && CollectionUtils.isNotEmpty(associatedProtocolsConditions) ){


			POCDMT000040Component3[] components = clinicalBean.getClinicalDocument()
					.getComponent().getStructuredBody().getComponentArray();
			for (int i = 0; i < components.length; i++) {
				POCDMT000040Component3 comp = components[i];
				POCDMT000040Entry[] entryArray = comp.getSection().getEntryArray();
				for (POCDMT000040Entry compEntry : entryArray) {
					List<ProtocolConditionBean> conditionList = new ArrayList<ProtocolConditionBean>();

					// Each entry is expected to hold an observation; its code becomes the rule
					// code of every bean built for this entry.
					POCDMT000040Observation obs = compEntry.getObservation();
					POCDMT000040EntryRelationship[] erArray = obs
							.getEntryRelationshipArray();


					for (int j = 0; j < erArray.length; j++) {
						POCDMT000040EntryRelationship entryRelationShip = erArray[j];
						// Pass one: causal (caus) relationships with an event-mood observation,
						// whose inner OBS observations other than blood-pressure readings become
						// result beans.
						if (entryRelationShip.getTypeCode() != null
								&& entryRelationShip.getTypeCode().toString()
								.equalsIgnoreCase("caus")) {
							POCDMT000040Observation observation = entryRelationShip
									.getObservation();
							if (observation != null
									&& observation.getMoodCode() != null
									&& observation.getMoodCode().toString()
									.equalsIgnoreCase("EVN")) {
								POCDMT000040EntryRelationship[] observationsInnerER = observation
										.getEntryRelationshipArray();
								// Set only when an inner observation produced a kept bean;
								// otherwise the causal observation itself supplies one fallback
								// bean below.
								boolean innerObservationDateFound = false;

								for (int k = 0; k < observationsInnerER.length; k++) {
									if (observationsInnerER[k].getObservation() != null
											&& observationsInnerER[k]
													.getObservation().getClassCode()
													.equalsIgnoreCase("OBS")
													) {

										POCDMT000040Observation innerObservation = observationsInnerER[k]
												.getObservation();


										if (innerObservation == null || 
												innerObservation.getCode() == null ||
												!innerObservation.getCode().isSetCode() || !isBPVitalFoundFromCMF(innerObservation.getCode().getCode() )) {


											ProtocolConditionBean bean = new ProtocolConditionBean();
											bean.setRuleCode(obs.getCode().getCode());
											// Coded results outside both the blood-pressure and
											// the vitals lists are tagged RESULTSTYPE; uncoded
											// ones and vitals get no type.
											if(innerObservation != null && innerObservation.getCode() != null && innerObservation.getCode().isSetCode() && !isBPVitalFoundFromCMF(innerObservation.getCode().getCode() ) &&
													!isAVital(innerObservation.getCode().getCode() ) )
											{
												bean.setType("RESULTSTYPE");
											}

											String lowTime = null;
											// Any missing link in the effectiveTime chain throws
											// inside the try and leaves lowTime null, which
											// formatDateForStaging turns into the 1900-01-01
											// placeholder.
											try {
												lowTime = innerObservation.getEffectiveTime().getLow().getValue();
											} catch (Exception e) {
											}
											lowTime = formatDateForStaging(lowTime); 

											bean.setAnchorAdmitDate(CMConstants.dateTimeFormatter24hr_parseDate(lowTime));
											c.setTime(bean.getAnchorAdmitDate());

											// Any anchor date in year 1900 is cleared, so the bean
											// fails the null test below and is never added; this
											// is how placeholder dates drop undated observations.
											if(c.get(Calendar.YEAR)==1900){
												bean.setAnchorAdmitDate(null);
											}

											if(bean.getAnchorAdmitDate()!=null){
												// Kept dates are stored after a parse and format
												// round trip through CMConstants; a missing high
												// time stays as the placeholder and leaves
												// eventHighDate unset.
												if(!lowTime.contains("1900-01-01")){
													bean.setEventLowDate(CMConstants.dateTimeFormatter24hr_formatDate(CMConstants.dateTimeFormatter24hr_parseDate(lowTime)));
												}

												String highTime = null;
												try {
													highTime = innerObservation.getEffectiveTime().getHigh().getValue();
												} catch (Exception e) {
												}
												highTime = formatDateForStaging(highTime); 


												if(!highTime.contains("1900-01-01")){
													bean.setEventHighDate(CMConstants.dateTimeFormatter24hr_formatDate(CMConstants.dateTimeFormatter24hr_parseDate(highTime)));
												}
												// Only the first value is read. The type tests are
												// separate ifs, not an else chain, so a value
												// matching more than one type keeps the last
												// assignment. capitalize upper-cases just the first
												// character, e.g. positive becomes Positive.
												if(innerObservation.getValueArray().length > 0){
													if(innerObservation.getValueArray(0) instanceof PQImpl) {



														PQImpl pq = (PQImpl) innerObservation.getValueArray(0);
														bean.setResultUnit(pq.getUnit());
														bean.setResultValue(pq.getValue() != null?StringUtils.capitalize(pq.getValue().toString()):null);											
													}

													if(innerObservation.getValueArray(0) instanceof PQ) {


														PQ pq = (PQ) innerObservation.getValueArray(0);
														bean.setResultUnit(pq.getUnit());
														bean.setResultValue(StringUtils.capitalize(pq.getValue()));											
													}
													if(innerObservation.getValueArray(0) instanceof ST) {


														ST st = (ST) innerObservation.getValueArray(0);
														bean.setResultValue(StringUtils.capitalize(((SimpleValue) st).getStringValue()));											
													}
													if(innerObservation.getValueArray(0) instanceof REAL) {


														REAL real = (REAL) innerObservation.getValueArray(0);
														bean.setResultValue(real.getValue() != null?StringUtils.capitalize(real.getValue().toString()):null);									
													}
													if(innerObservation.getValueArray(0) instanceof CD) {


														CD cd = (CD) innerObservation.getValueArray(0);
														bean.setResultValue(cd.getDisplayName()!=null?StringUtils.capitalize(cd.getDisplayName()):null);
															
													}
												
												
												
												}

												innerObservationDateFound = true;
												conditionList.add(bean);
											}
										}
									}
								}
								// Fallback bean from the causal observation's own effective time,
								// with no value or unit. It is also built when every inner
								// observation was a blood-pressure reading, since pass one skips
								// those.
								if (!innerObservationDateFound) {
									ProtocolConditionBean bean = new ProtocolConditionBean();
									bean.setRuleCode(obs.getCode().getCode());

									String lowTime = null;
									try {
										lowTime = observation.getEffectiveTime().getLow().getValue();
									} catch (Exception e) {								
									}
									lowTime = formatDateForStaging(lowTime); 

									bean.setAnchorAdmitDate(CMConstants.dateTimeFormatter24hr_parseDate(lowTime));
									c.setTime(bean.getAnchorAdmitDate());

									if(c.get(Calendar.YEAR)==1900){
										bean.setAnchorAdmitDate(null);
									}

									if(bean.getAnchorAdmitDate()!=null){
										if(!lowTime.contains("1900-01-01")){
											bean.setEventLowDate(CMConstants.dateTimeFormatter24hr_formatDate(CMConstants.dateTimeFormatter24hr_parseDate(lowTime)));
										}

										String highTime = null;
										try {
											highTime = observation.getEffectiveTime().getHigh().getValue();
										} catch (Exception e) {									
										}
										highTime = formatDateForStaging(highTime); 


										if(!highTime.contains("1900-01-01")){
											bean.setEventHighDate(CMConstants.dateTimeFormatter24hr_formatDate(CMConstants.dateTimeFormatter24hr_parseDate(highTime)));
										}
										
										conditionList.add(bean);
									}
								}
							} // end evn entry relation
						} // end of typecode (caus)
 					} // end of observation er array in the main entry relation
					//VITALS
					List<ProtocolConditionBean> bpSystolicList = new ArrayList<ProtocolConditionBean>();
					// Pass two repeats the causal traversal for blood-pressure inner observations
					// only, collecting systolic and diastolic readings separately for pairing.
					List<ProtocolConditionBean> bpDiastolicList = new ArrayList<ProtocolConditionBean>();
					for (int j = 0; j < erArray.length; j++) {
						POCDMT000040EntryRelationship entryRelationShip = erArray[j];
						if (entryRelationShip.getTypeCode() != null
								&& entryRelationShip.getTypeCode().toString()
								.equalsIgnoreCase("caus")) {
							POCDMT000040Observation observation = entryRelationShip
									.getObservation();
							if (observation != null
									&& observation.getMoodCode() != null
									&& observation.getMoodCode().toString()
									.equalsIgnoreCase("EVN")) {
								POCDMT000040EntryRelationship[] observationsInnerER = observation
										.getEntryRelationshipArray();


								for (int k = 0; k < observationsInnerER.length; k++) {
									if (observationsInnerER[k].getObservation() != null
											&& observationsInnerER[k]
													.getObservation().getClassCode()
													.equalsIgnoreCase("OBS")
											) {

										POCDMT000040Observation innerObservation = observationsInnerER[k]
												.getObservation();
										String bpCode = null;
										if (innerObservation != null && innerObservation.getCode() != null && innerObservation.getCode().isSetCode() && isBPVitalFoundFromCMF(innerObservation.getCode().getCode() )) {
											bpCode = innerObservation.getCode().getCode();
											ProtocolConditionBean bean = new ProtocolConditionBean();
											bean.setRuleCode(obs.getCode().getCode());



											String lowTime = null;
											try {
												lowTime = innerObservation.getEffectiveTime().getLow().getValue();
											} catch (Exception e) {
											}
											lowTime = formatDateForStaging(lowTime); 

											bean.setAnchorAdmitDate(CMConstants.dateTimeFormatter24hr_parseDate(lowTime));
											c.setTime(bean.getAnchorAdmitDate());

											if(c.get(Calendar.YEAR)==1900){
												bean.setAnchorAdmitDate(null);
											}

											if(bean.getAnchorAdmitDate()!=null){
												if(!lowTime.contains("1900-01-01")){
													bean.setEventLowDate(CMConstants.dateTimeFormatter24hr_formatDate(CMConstants.dateTimeFormatter24hr_parseDate(lowTime)));
												}

												String highTime = null;
												try {
													highTime = innerObservation.getEffectiveTime().getHigh().getValue();
												} catch (Exception e) {
												}
												highTime = formatDateForStaging(highTime); 


												if(!highTime.contains("1900-01-01")){
													bean.setEventHighDate(CMConstants.dateTimeFormatter24hr_formatDate(CMConstants.dateTimeFormatter24hr_parseDate(highTime)));
												}
												if(innerObservation.getValueArray().length > 0){
													if(innerObservation.getValueArray(0) instanceof PQImpl) {



														PQImpl pq = (PQImpl) innerObservation.getValueArray(0);
														bean.setResultUnit(pq.getUnit());
														bean.setResultValue(pq.getValue() != null?StringUtils.capitalize(pq.getValue().toString()):null);											
													}

													if(innerObservation.getValueArray(0) instanceof PQ) {


														PQ pq = (PQ) innerObservation.getValueArray(0);
														bean.setResultUnit(pq.getUnit());
														bean.setResultValue(StringUtils.capitalize(pq.getValue()));											
													}
													if(innerObservation.getValueArray(0) instanceof ST) {


														ST st = (ST) innerObservation.getValueArray(0);
														bean.setResultValue(StringUtils.capitalize(((SimpleValue) st).getStringValue()));											
													}
													if(innerObservation.getValueArray(0) instanceof REAL) {


														REAL real = (REAL) innerObservation.getValueArray(0);
														bean.setResultValue(real.getValue() != null?StringUtils.capitalize(real.getValue().toString()):null);									
													}
													if(innerObservation.getValueArray(0) instanceof CD) {


														CD cd = (CD) innerObservation.getValueArray(0);
														bean.setResultValue(cd.getDisplayName()!=null?StringUtils.capitalize(cd.getDisplayName()):null);
															
													}
											
													if(bean != null && StringUtils.isNotBlank(bean.getResultValue()))
													{
														// Any blood-pressure reading with a value gets the
														// unit mm Hg, replacing a unit read from a PQ value.
														bean.setResultUnit("mm Hg");
													}
												
												}


												if(bpCode.equalsIgnoreCase("8480-6"))
												{
													bpSystolicList.add(bean);
												}
												else if(bpCode.equalsIgnoreCase("8462-4"))
												{
													bpDiastolicList.add(bean);
												}

											}
										}
									}
								}
							} // end evn entry relation
						} // end of typecode (caus)
					} // end of observation er array in the main entry relation

					// A pair is reported only when both lists have readings. Each list is sorted
					// in reverse of the bean's natural order and its first element taken; if both
					// share the same anchor date and have values they merge into one bean, e.g.
					// 120 and 80 become 120/80 with the systolic dates. Otherwise no
					// blood-pressure bean is added for this entry.
					if(CollectionUtils.isNotEmpty(bpSystolicList) && CollectionUtils.isNotEmpty(bpDiastolicList))
					{
						Collections.sort(bpSystolicList,Collections.reverseOrder());
						Collections.sort(bpDiastolicList,Collections.reverseOrder());

						ProtocolConditionBean bpSystolicBean = bpSystolicList.get(0);
						ProtocolConditionBean bpDiastolicBean = bpDiastolicList.get(0);

						// Anchor dates cannot be null here, because beans enter the lists only
						// after passing the null test.
						if(bpSystolicBean.getAnchorAdmitDate().equals(bpDiastolicBean.getAnchorAdmitDate()) && StringUtils.isNotEmpty(bpSystolicBean.getResultValue()) && StringUtils.isNotEmpty(bpDiastolicBean.getResultValue()) )
						{
							bpSystolicBean.setResultValue(bpSystolicBean.getResultValue().concat("/").concat(bpDiastolicBean.getResultValue()));
							conditionList.add(bpSystolicBean);
						}
					}

					for (int j = 0; j < erArray.length; j++) {
						POCDMT000040EntryRelationship entryRelationShip = erArray[j];
						POCDMT000040Act diagnosis = entryRelationShip
								.getAct();
						// Pass three: each event-mood act counts as a diagnosis, and every
						// observation inside it becomes a bean valued Yes. A null inner
						// observation throws inside the date try, keeps the placeholder date and
						// is dropped.
						if(diagnosis !=null && diagnosis.getMoodCode().toString().equalsIgnoreCase("EVN")){
							POCDMT000040EntryRelationship[] diagnosisER = diagnosis.getEntryRelationshipArray();

							for (int k = 0; k < diagnosisER.length; k++) {
								POCDMT000040Observation diagnosisObs =diagnosisER[k].getObservation();
								ProtocolConditionBean bean = new ProtocolConditionBean();
								bean.setRuleCode(obs.getCode().getCode());

								String lowTime =  null;
								try {
									lowTime = diagnosisObs.getEffectiveTime().getLow().getValue();
								} catch (Exception e) {
								}
								lowTime = formatDateForStaging(lowTime); 

								bean.setAnchorAdmitDate(CMConstants.dateTimeFormatter24hr_parseDate(lowTime));
								c.setTime(bean.getAnchorAdmitDate());

								if(c.get(Calendar.YEAR)==1900){
									bean.setAnchorAdmitDate(null);
								}

								if(bean.getAnchorAdmitDate()!=null){
									if(!lowTime.contains("1900-01-01")){
										bean.setEventLowDate(CMConstants.dateTimeFormatter24hr_formatDate(CMConstants.dateTimeFormatter24hr_parseDate(lowTime)));
									}

									String highTime = null;
									try {
										highTime = diagnosisObs.getEffectiveTime().getHigh().getValue();
									} catch (Exception e) {								
									}
									highTime = formatDateForStaging(highTime); 


									if(!highTime.contains("1900-01-01")){
										bean.setEventHighDate(CMConstants.dateTimeFormatter24hr_formatDate(CMConstants.dateTimeFormatter24hr_parseDate(highTime)));
									}

									bean.setResultValue("Yes");
									conditionList.add(bean);
								}
							}
						}

					}
					for (int j = 0; j < erArray.length; j++) {
						POCDMT000040EntryRelationship entryRelationShip = erArray[j];
						POCDMT000040Procedure procedure = entryRelationShip
								.getProcedure();
						// Pass four: event-mood procedures of class PROC become PROCTYPE beans
						// valued Performed.
						if(procedure !=null && procedure.getMoodCode().toString().equalsIgnoreCase("EVN")  && procedure.getClassCode().toString().equalsIgnoreCase("PROC")){

							ProtocolConditionBean bean = new ProtocolConditionBean();
							bean.setRuleCode(obs.getCode().getCode());
							bean.setType("PROCTYPE");

							String lowTime = null;
							try {
								lowTime = procedure.getEffectiveTime().getLow().getValue();
							} catch (Exception e) {								
							}
							lowTime = formatDateForStaging(lowTime); 

							bean.setAnchorAdmitDate(CMConstants.dateTimeFormatter24hr_parseDate(lowTime));
							c.setTime(bean.getAnchorAdmitDate());

							if(c.get(Calendar.YEAR)==1900){
								bean.setAnchorAdmitDate(null);
							}

							if(bean.getAnchorAdmitDate()!=null){
								if(!lowTime.contains("1900-01-01")){
									bean.setEventLowDate(CMConstants.dateTimeFormatter24hr_formatDate(CMConstants.dateTimeFormatter24hr_parseDate(lowTime)));
								}

								String highTime = null;
								try {
									highTime = procedure.getEffectiveTime().getHigh().getValue();
								} catch (Exception e) {							
								}
								highTime = formatDateForStaging(highTime); 


								if(!highTime.contains("1900-01-01")){
									bean.setEventHighDate(CMConstants.dateTimeFormatter24hr_formatDate(CMConstants.dateTimeFormatter24hr_parseDate(highTime)));
								}
								bean.setResultValue("Performed");
								conditionList.add(bean);
							}
						}

					}

					for (int j = 0; j < erArray.length; j++) {
						POCDMT000040EntryRelationship entryRelationShip = erArray[j];
						POCDMT000040SubstanceAdministration medication = entryRelationShip
								.getSubstanceAdministration();
						// Pass five: event-mood substance administrations of class SBADM become
						// beans valued Yes.
						if(medication !=null && medication.getMoodCode().toString().equalsIgnoreCase("EVN") && medication.getClassCode().toString().equalsIgnoreCase("SBADM")  ){

							ProtocolConditionBean bean = new ProtocolConditionBean();
							bean.setRuleCode(obs.getCode().getCode());

							String lowTime = null;
							String highTime = null;


							try {
								try {



									// Only the first effective time is read, viewed as an
									// interval. A single point value fills lowTime and leaves
									// highTime null, so such a medication gets no high date;
									// otherwise the interval bounds are used. An empty array or a
									// failed type change leaves both null and the bean is dropped.
									SXCMTS[] timeArray = medication.getEffectiveTimeArray();
									if(timeArray.length > 0){
										final IVLTS effectiveTimeivl = (IVLTS) timeArray[0].changeType(IVLTS.type);

										final String time = effectiveTimeivl.getValue();
										if(time!=null)
										{
											lowTime = time;
										}
										else
										{
											lowTime = effectiveTimeivl.isSetLow() ? effectiveTimeivl.getLow().getValue() :null;
											highTime = effectiveTimeivl.isSetHigh() ? effectiveTimeivl.getHigh().getValue() :null;
										}
									}
								} catch (Exception e) {								

								}

								lowTime = formatDateForStaging(lowTime); 
								// A null highTime is normalized too, becoming the placeholder so
								// the contains test below has a string to check.
								highTime = formatDateForStaging(highTime); 

							}  catch (Exception e) {
								e.printStackTrace();
							}
							bean.setAnchorAdmitDate(CMConstants.dateTimeFormatter24hr_parseDate(lowTime));
							c.setTime(bean.getAnchorAdmitDate());

							if(c.get(Calendar.YEAR)==1900){
								bean.setAnchorAdmitDate(null);
							}

							if(bean.getAnchorAdmitDate()!=null){
								if(!lowTime.contains("1900-01-01")){
									bean.setEventLowDate(CMConstants.dateTimeFormatter24hr_formatDate(CMConstants.dateTimeFormatter24hr_parseDate(lowTime)));
								}


								if(!highTime.contains("1900-01-01")){
									bean.setEventHighDate(CMConstants.dateTimeFormatter24hr_formatDate(CMConstants.dateTimeFormatter24hr_parseDate(highTime)));
								}
								bean.setResultValue("Yes");

								conditionList.add(bean);
							}
						}

					}


					// Entries without a non-blank code contribute nothing, even if they produced
					// beans. Otherwise the list is sorted in reverse natural order and duplicates
					// under equals are removed keeping the first occurrence, so the first element
					// is the one the join below picks.
					if(obs.getCode() != null && StringUtils.isNotBlank(obs.getCode().getCode())) {
						if(!CollectionUtils.isEmpty(conditionList)) {
							Collections.sort(conditionList,Collections.reverseOrder());
							List<ProtocolConditionBean> removeDuplicate = new ArrayList<ProtocolConditionBean>();
							for(ProtocolConditionBean listObj:conditionList) {
								if(CollectionUtils.isEmpty(removeDuplicate) || !removeDuplicate.contains(listObj))
									removeDuplicate.add(listObj);
							}
							mainMapRuleWithConditionList.put(obs.getCode().getCode(), removeDuplicate);
						} else {
							// An empty list still records the code; the join skips empty lists.
							mainMapRuleWithConditionList.put(obs.getCode().getCode(), new ArrayList<ProtocolConditionBean>());
						}
					}

				}



			}
		}

		// Join step: each associated condition is paired with the first bean of every code list
		// whose rule code matches its own ignoring case. The new bean takes condition text, name
		// and protocol id from the associated condition and the extracted bean's rule code, types,
		// dates, value, unit and ranges, and is always flagged eligible.
		if(!mainMapRuleWithConditionList.isEmpty() && CollectionUtils.isNotEmpty(mainMapRuleWithConditionList.values())){
			for(ProtocolConditionBean protocolBean : associatedProtocolsConditions){			
				for(Map.Entry<String, List<ProtocolConditionBean>> entry : mainMapRuleWithConditionList.entrySet()){
					if(entry != null &&  CollectionUtils.isNotEmpty(entry.getValue())){
						ProtocolConditionBean intermediateProtocolBean = entry.getValue().get(0);

						if(protocolBean.getRuleCode().equalsIgnoreCase(intermediateProtocolBean.getRuleCode())){							
							ProtocolConditionBean finalBean = new ProtocolConditionBean(
									protocolBean.getProtocolCondition(), protocolBean.getProtocolConditionName(),
									intermediateProtocolBean.getRuleCode(), intermediateProtocolBean.getSectionType(), 
									intermediateProtocolBean.getEntryType(), intermediateProtocolBean.getEventLowDate(), 
									intermediateProtocolBean.getEventHighDate(), intermediateProtocolBean.getResultValue(), 
									intermediateProtocolBean.getResultUnit(), intermediateProtocolBean.getMinRange(), intermediateProtocolBean.getMaxRange()
									);
							finalBean.setProtocolEligible(true);
							finalBean.setProtocolId(protocolBean.getProtocolId());
							// For conditions whose value is hidden on the UI, any found value or
							// low date is shown as Performed and unit and ranges are cleared; with
							// neither, the bean keeps its empty value.
							if(protocolBean.isValueHiddenOnUI()){
								if(StringUtils.isNotBlank(finalBean.getResultValue()) || StringUtils.isNotBlank(finalBean.getEventLowDate())){
									finalBean.setResultValue("Performed");
									finalBean.setResultUnit(null);
									finalBean.setMinRange(null);
									finalBean.setMaxRange(null);
								}								
							}
							finalConditions.add(finalBean);
						}

						
					}
				}

			}
		}
		return finalConditions;
	}
	/**
	 * Normalizes an HL7 date or timestamp for staging. Null, unknown and UNK, ignoring case, give
	 * the placeholder 1900-01-01 00:00:00, which callers treat as no date. Strings of 14 or more
	 * characters lose a timezone suffix before conversion through FormatValues, and strings of
	 * exactly 8 characters are read as a date. Any other length, or any conversion failure,
	 * returns the input unchanged.
	 */
	private String formatDateForStaging(String dateString){
		String defaultDateString = "1900-01-01 00:00:00";
		String result = dateString;
		
		if(dateString == null || dateString.equalsIgnoreCase("unKnown") 
		    		    	|| dateString.equalsIgnoreCase("UNK")) 
		    	return defaultDateString;
		    else {		    	
		    	try {
		    		// HL7 timestamp, possibly with a timezone offset
		    		if(dateString.length() >=14) {
		    			String strWithoutSpecialChars = dateString;
		    			// Text from the first plus sign, or failing that the first hyphen, is cut
		    			// off, e.g. 20200131103000-0500 becomes 20200131103000.
		    			if(dateString.lastIndexOf('+') != -1) {
		    				try {
		    					strWithoutSpecialChars = dateString.split("\\+")[0];
		    				} catch(Exception ex) {
		    				}
		    			}
		    			else if(dateString.lastIndexOf('-') != -1) {
		    				try {
		    					strWithoutSpecialChars = dateString.split("-")[0];
		    				} catch(Exception ex) {
		    				}
		    			}
			    		try {
			    			result = FormatValues.formatHL7Ts_2_DateTime(FormatValues.formatHL7TsDateTime(strWithoutSpecialChars));
				    	} catch (Exception e){
				    	}
		    		}    
		    		// 8-digit date, either yyyyMMdd or MMddyyyy
		    		if(dateString.length() == 8) {
		    			// The first two digits decide the layout: above 12 cannot be a month, so
		    			// 20200131 is taken as yyyyMMdd and padded to 20200131000000; 12 or less
		    			// is taken as MMddyyyy, so 01312020 is reordered to 20200131000000.
		    			// Non-digit input throws from parseInt and is caught, returning the input.
		    			int first2digits = Integer.parseInt(dateString.substring(0,2));
		    			if( first2digits > 12) {
		    				result = FormatValues.formatHL7Ts_2_DateTime(FormatValues.formatHL7TsDateTime(dateString + "000000"));
		    			} else {
		    				result = FormatValues.formatHL7Ts_2_DateTime(FormatValues.formatHL7TsDateTime(dateString.substring(4) + dateString.substring(0,2)+ dateString.substring(2,4) + "000000"));
		    			}
		    		}    
		    	} catch (Exception e) {
		    	}
		    	return result;
		    } 
	}
}
