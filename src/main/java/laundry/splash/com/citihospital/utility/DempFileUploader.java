/*
 * Uploads patient records and media files to a server as multipart POST requests through Apache
 * HttpClient. Both public methods build an HTTP Basic Authorization header from the user name and
 * password read through SharedPrefValues with the stored Activity. They then add the form parts,
 * execute the request synchronously and read the response body as text. savePatientMultipart sends
 * patient fields with an optional file, while saveAudioVideo sends media metadata with a file it
 * requires. The two private methods build sample records and pass them to the public methods on a
 * new instance that shares the same Activity.
 */
package laundry.splash.com.citihospital.utility;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import laundry.splash.com.citihospital.model.Media;
import laundry.splash.com.citihospital.model.Patient;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

public class DempFileUploader {

	/**
	 * The Activity serves only as the Context through which the stored credentials are read.
	 */
	Activity act;
	public DempFileUploader(Activity act) {
		this.act = act;
	}

	/**
	 * Builds a sample Media record and a local file, then sends them through the public
	 * saveAudioVideo on a second instance. The server's reply is discarded.
	 */
	private void saveAudioVideo() throws Exception {
		DempFileUploader dempFileUploader = new DempFileUploader(act);
		File file = new File("D:/VID-20170213-WA0004.mp4");
		Media media = new Media();
		media.setPatientId(1010L);
		media.setFileType(2);
		media.setRemark("File Uploaded");
		media.setCreatedBy(1);

		String url = "https://hospital-api.example:8090/HospitalApi/file/upload";
		dempFileUploader.saveAudioVideo(url, file, media);

	}

	/**
	 * Builds a sample Patient and a local file, sends them through savePatientMultipart and prints
	 * the reply.
	 */
	private void savePatient() throws Exception {
		Patient patient = new Patient();
		patient.setFirstName("Test");
		patient.setMiddleName("K");
		patient.setLastName("Patient");
		patient.setDob("01-03-1984");
		patient.setAdharNumber("000000000000");
		patient.setGender("Female");
		patient.setContactNumber("0000000000");
		patient.setOtherNumber("0000000000");
		patient.setCity("Sample City");
		patient.setAddress("Sample Street Sample City");
		patient.setCreatedBy(1);

		DempFileUploader dempFileUploader = new DempFileUploader(act);
		String url = "https://hospital-api.example:8090/HospitalApi/file/save-patient";
		File file = new File("D:/VID-20170831-WA0004.mp4");
		String response = dempFileUploader.savePatientMultipart(url, file,
				patient);
		System.out.println(response);
	}

	/**
	 * Errors inside the try are printed, not thrown. The result is the response body, or whatever
	 * had been read before an exception, or "" when the request failed before any reading.
	 */
	public String savePatientMultipart(String url, File file, Patient patient)
			throws Exception {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(url);
		
		String authuserName = SharedPrefValues.getUserName(act);
		String authPassword = SharedPrefValues.getPassword(act);
		
		// The header value is "user:password" in ASCII, then Base64. Example: user "a" and
		// password "b" give "a:b", which encodes to "YTpi", so the header is "Basic YTpi".
		// Characters outside ASCII become '?' before encoding.
		StringBuffer authString = new StringBuffer(authuserName).append(":").append(authPassword);
		byte[] authEncBytes = Base64.encodeBase64(authString.toString().getBytes(Charset.forName("US-ASCII")));
		String authStringEnc = new String(authEncBytes);
		httpPost.setHeader("AUTHORIZATION", "Basic "+authStringEnc);
		httpPost.setHeader("Accept", "application/json");
		httpPost.setHeader("X-Stream", "true");
		
		StringBuffer stringBuffer = new StringBuffer();

		try {
			MultipartEntity multipartEntity = new MultipartEntity();
			// Each null patient field is sent as an empty string, so the server always receives
			// every named part.
			multipartEntity.addPart("firstName", new StringBody(
					patient.getFirstName() != null ? patient.getFirstName()
							: ""));
			multipartEntity.addPart("lastName", new StringBody(
					patient.getLastName() != null ? patient.getLastName() : ""));
			multipartEntity
					.addPart("middleName", new StringBody(
							patient.getMiddleName() != null ? patient
									.getMiddleName() : ""));
			multipartEntity.addPart(
					"dob",
					new StringBody(patient.getDob() != null ? patient.getDob()
							: ""));
			multipartEntity.addPart("adharNumber", new StringBody(
					patient.getAdharNumber() != null ? patient.getAdharNumber()
							: ""));
			multipartEntity
					.addPart("contactNumber", new StringBody(
							patient.getContactNumber() != null ? patient
									.getContactNumber() : ""));
			multipartEntity.addPart("otherNumber",
					new StringBody(patient.getOtherNumber() != null ? patient.getOtherNumber() : ""));
			multipartEntity.addPart("address",
					new StringBody(patient.getAddress() != null ? patient.getAddress() : ""));
			multipartEntity.addPart("createdBy",
					new StringBody(patient.getCreatedBy() + ""));
			multipartEntity.addPart("gender", new StringBody(patient.getGender() != null ? patient.getGender() : ""));
			multipartEntity.addPart("city", new StringBody(patient.getCity() != null ? patient.getCity() : ""));
			// The fileName part is always sent, empty when there is no file, while the attached
			// part is added only when a file is given.
			if (file != null) {
				multipartEntity
						.addPart("fileName", new StringBody(file.getName()));
			} else {
				multipartEntity.addPart("fileName", new StringBody(""));
			}

			if (file != null) {
				multipartEntity.addPart("attached", new FileBody(file,
						"application/octect-stream"));
			}

			httpPost.setEntity(multipartEntity);
			// execute blocks until the server answers, so the calling thread waits for the whole
			// upload.
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse != null) {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(httpResponse.getEntity()
								.getContent()));
				String line = null;
				// readLine drops line breaks, so a body of several lines comes back joined into a
				// single line.
				while ((line = reader.readLine()) != null) {
					stringBuffer.append(line);
				}
				System.out.println(stringBuffer.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stringBuffer.toString();
	}

	/**
	 * Returns the response body, or null when the request throws or no response comes back. A null
	 * file makes file.getName() throw inside the try, so that call also returns null.
	 */
	public String saveAudioVideo(String url, File file, Media media)
			throws Exception {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(url);
		
		String authuserName = SharedPrefValues.getUserName(act);
		String authPassword = SharedPrefValues.getPassword(act);
		
		StringBuffer authString = new StringBuffer(authuserName).append(":").append(authPassword);
		byte[] authEncBytes = Base64.encodeBase64(authString.toString().getBytes(Charset.forName("US-ASCII")));
		String authStringEnc = new String(authEncBytes);
		httpPost.setHeader("AUTHORIZATION", "Basic "+authStringEnc);
		httpPost.setHeader("Accept", "application/json");
		httpPost.setHeader("X-Stream", "true");
		
		
		try {
			MultipartEntity multipartEntity = new MultipartEntity();
			// Numeric fields are turned into text by appending an empty string, since a multipart
			// form carries only strings and files.
			multipartEntity.addPart("patientId",
					new StringBody(media.getPatientId() + ""));
			multipartEntity.addPart("remark",
					new StringBody(media.getRemark()));
			multipartEntity.addPart("fileType",
					new StringBody(media.getFileType() + ""));
			multipartEntity.addPart("fileName", new StringBody(file.getName()));
			multipartEntity.addPart("createdBy",
					new StringBody(media.getCreatedBy() + ""));
			multipartEntity.addPart("attached", new FileBody(file,
					"application/octect-stream"));

			httpPost.setEntity(multipartEntity);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			StringBuffer sb = new StringBuffer();
			if (httpResponse != null) {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(httpResponse.getEntity()
								.getContent()));
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				System.out.println(sb.toString());
				return sb.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
}
