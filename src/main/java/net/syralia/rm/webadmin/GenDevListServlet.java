/*
 * Writes the device table held in the session out as a CSV file download: one line of header
 * names, then one line per body row. Each value goes through StringUtil.formatCSV and the values
 * are joined with commas. Any exception along the way is logged and answered with an
 * internal-server-error status instead of the file. POST requests are handled exactly like GET.
 */
package net.syralia.rm.webadmin;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.syralia.util.lang.StringUtil;
import net.syralia.util.log.Log;
import net.syralia.util.web.Table;
import net.syralia.util.web.TableEntry;
import net.syralia.util.web.TableHeaderEntry;
import net.syralia.util.web.TableMember;

public class GenDevListServlet extends HttpServlet {
	public void doGet (HttpServletRequest req, HttpServletResponse resp) throws ServletException,IOException {
		HttpSession session = req.getSession();
		try {
			// Depends on ListDeviceAction having stored "DevicesTable" in view mode; without it
			// the download fails with an error status.
			Table table = (Table)session.getAttribute("DevicesTable");
			TableMember header = table.getHeader();
			TableMember body = table.getBody();
			// The download content type and the attachment disposition make the browser save the
			// output as devices.csv instead of showing it.
			resp.setHeader("Content-type", "application/download");
			resp.setHeader("Content-disposition", "attachment; filename=devices.csv");
			PrintWriter ostr = resp.getWriter();
			String line = new String("");
			// A comma goes before every column but the first, so headers A, B and C give the line
			// "A,B,C" with no trailing comma.
			for (int i = 0; i < header.size(); i += 1) {
				TableHeaderEntry entry = (TableHeaderEntry)header.get(i);
				if (i > 0) {
					line += ",";
				}
				line += StringUtil.formatCSV(entry.getName());
			}
			ostr.println(line);
			for (int i=0; i<body.size(); i++) {
				TableMember row = (TableMember)body.get(i);
				// The line is reset for each row, so a row never carries text over from the header
				// or from an earlier row.
				line = "";
				for (int j = 0; j < row.size(); j += 1) {
					TableEntry cell = (TableEntry)row.get(j);
					if (j > 0) {
						line += ",";
					}
					line += StringUtil.formatCSV(cell.getValueString());
				}
				ostr.println(line);
			}
			ostr.close();
			Log.log(this, "GenDevListServlet: Devices list downloaded successfuly.", 2, 4096);
		} catch (Exception e) {
			Log.log(this, "GenDevListServlet: Devices list download failed \n" + e.toString(), 2, 6144);
			resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Devices list download failed");
		}
	}
	/**
	 * Delegating to doGet lets a form POST and a plain link start the same download.
	 */
	public void doPost (HttpServletRequest req, HttpServletResponse resp) throws ServletException,IOException {
		doGet(req, resp);
	}
}
