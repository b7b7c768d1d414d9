/*
 * Stand-in for the PES web-service client type PatientCatalogEvaluationRecordForCM (the PES server
 * can't be had here): one catalog's record, whose response message carries the CDA document as the
 * text of its first attachment.
 */
package d1.ws;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

public class PatientCatalogEvaluationRecordForCM {
	private final String catalogCode;
	private final ResponseMessage responseMessage = new ResponseMessage();

	public PatientCatalogEvaluationRecordForCM(String catalogCode, String document) {
		this.catalogCode = catalogCode;
		responseMessage.attachment.add(new Attachment(document));
	}

	public String getCatalogCode() {
		return catalogCode;
	}

	public ResponseMessage getResponseMessage() {
		return responseMessage;
	}

	public static class ResponseMessage {
		private final List<Attachment> attachment = new ArrayList<Attachment>();

		public List<Attachment> getAttachment() {
			return attachment;
		}
	}

	public static class Attachment {
		private final JAXBElement<String> text;

		Attachment(String document) {
			text = new JAXBElement<String>(new QName("text"), String.class, document);
		}

		public JAXBElement<String> getText() {
			return text;
		}
	}
}
