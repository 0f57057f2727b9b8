// Stand-in for the host server's multipart form parser: hands the parsing to commons-fileupload
// and keeps the text fields and the uploaded files (as temporary files).
package net.syralia.util.forms;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.DiskFileUpload;
import org.apache.commons.fileupload.FileItem;

public class MultipartFormHandler {

	private final Hashtable textElements = new Hashtable();
	private final Hashtable fileElements = new Hashtable();

	/** Parses the multipart request into text fields and uploaded files. */
	public void handleRequest(HttpServletRequest request) throws ServletException, IOException {
		try {
			Iterator it = new DiskFileUpload().parseRequest(request).iterator();
			while (it.hasNext()) {
				FileItem item = (FileItem) it.next();
				if (item.isFormField()) {
					textElements.put(item.getFieldName(), item.getString());
				} else if (item.getName() != null && item.getName().length() > 0) {
					File file = File.createTempFile("upload", ".tmp");
					file.deleteOnExit();
					item.write(file);
					fileElements.put(item.getFieldName(), file);
				}
			}
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new ServletException("Multipart request could not be read: " + e.getMessage());
		}
	}

	/** Field name to value of the form's text fields. */
	public Hashtable getTextElements() {
		return textElements;
	}

	/** Field name to uploaded file. */
	public Hashtable getFileElements() {
		return fileElements;
	}
}
