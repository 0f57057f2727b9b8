/*
 * Applies or clears the device list filter kept in the HTTP session, turning the filter form's
 * text fields into criteria on a ManagedDeviceOfferingSQLObj. perform reuses the
 * DisplayListManager stored under the session key "device", or builds one over a new ConfigDB
 * table when none exists. It edits the filter that manager holds and stores the manager back under
 * the same key. buildTime turns date and time fields into Date values, and buildEndInternal
 * derives an end bound from the finest time unit the user filled in. Any exception sends the
 * request back to the form's input page with a global error; otherwise it forwards to "success".
 */
package net.syralia.rm.webadmin;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.syralia.dp.db.ConfigDB;
import net.syralia.dp.webadmin.User;
import net.syralia.rm.db.ManagedDeviceOfferingDB;
import net.syralia.rm.db.ManagedDeviceOfferingSQLObj;
import net.syralia.util.db.DisplayListManager;
import net.syralia.util.db.Table2;
import net.syralia.util.log.Log;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SaveDeviceFilterAction extends Action 
{
  /**
   * Only the "setup_filter" and "clear_filter" actions change the filter, compared ignoring case;
   * any other action, including the "create" default for a missing action, leaves it unchanged and
   * still forwards to "success". A missing "user" session attribute goes to the global "logon"
   * forward before any filter work.
   */
  public ActionForward perform(ActionMapping mapping, ActionForm form, HttpServletRequest request,
                 HttpServletResponse response) throws IOException, ServletException
  {
      getLocale(request);
      HttpSession session = request.getSession();
  
      DeviceFilterForm deviceFilterForm = (DeviceFilterForm)form;
      String action = deviceFilterForm.getAction();
      getResources();
      ActionErrors errors = new ActionErrors();
      if ( action == null )
      {
          action = "create";
      }

      User user = (User) session.getAttribute("user");
      if (user == null)
        return (servlet.findForward("logon"));
  
      DisplayListManager dlm = null;
      boolean ok = true;
      String message = "";

      try
      {
          // The manager and its filter live across requests under the "device" key, so criteria a
          // branch below does not touch keep their values from earlier requests.
          dlm = (DisplayListManager)session.getAttribute("device");
          if ( dlm == null )
          {
             ConfigDB db = new ConfigDB();
              Table2 t2 = new Table2(db, new ManagedDeviceOfferingDB());
             ManagedDeviceOfferingSQLObj deviceFilter = new ManagedDeviceOfferingSQLObj();
              dlm = new DisplayListManager(t2, deviceFilter);
          }
          
          String deviceIdentifierBegin = deviceFilterForm.getDeviceIdentifierBegin();
          String deviceIdentifierEnd = deviceFilterForm.getDeviceIdentifierEnd();
          String offeringName = deviceFilterForm.getOfferingName();
          String deviceTypeName = deviceFilterForm.getDeviceTypeName();
          String status = deviceFilterForm.getStatus();
          deviceFilterForm.isRestricted();
          deviceFilterForm.isUnrestricted();
          String lastUseDateBegin = deviceFilterForm.getLastUseDateBegin();
          String lastUseDateEnd = deviceFilterForm.getLastUseDateEnd();
          String timeStHr = deviceFilterForm.getTimeStHr();
          String timeStMin = deviceFilterForm.getTimeStMin();
          String timeStSec = deviceFilterForm.getTimeStSec();
          String timeStAm = deviceFilterForm.getTimeStAm();
          String timeEHr = deviceFilterForm.getTimeEHr();
          String timeEMin = deviceFilterForm.getTimeEMin();
          String timeESec = deviceFilterForm.getTimeESec();
          String timeEAm = deviceFilterForm.getTimeEAm();
          String lastcount = deviceFilterForm.getLastcount();
          String lasttype = deviceFilterForm.getLasttype();
          String connected = deviceFilterForm.getConnected();
      
          ManagedDeviceOfferingSQLObj deviceFilter = (ManagedDeviceOfferingSQLObj) dlm.getFilter();
          
          if("setup_filter".equalsIgnoreCase(action))
          {

 	      // Both identifier bounds give a range and clear the single id; a begin value alone gives
 	      // an exact id and clears the range; an end value alone is ignored and both are cleared.
 	      // Each branch clears the other criterion so an earlier value does not linger.
 	      if ((deviceIdentifierBegin.length() > 0) && (deviceIdentifierEnd.length() > 0)) {
                  deviceFilter.setDeviceId(null);
                  deviceFilter.setDeviceIdRange(deviceIdentifierBegin, deviceIdentifierEnd) ;
              }
              else if (deviceIdentifierBegin.length() > 0) {
                  deviceFilter.setDeviceId(deviceIdentifierBegin);
                  deviceFilter.setDeviceIdRange(null, null);
              }
              else {
                  deviceFilter.setDeviceId(null);
                  deviceFilter.setDeviceIdRange(null, null);
              }

 	
              if (offeringName.length() == 0) {
                  deviceFilter.setOffering(null);
              }
              else {
                  deviceFilter.setOffering(offeringName);
              }
              
              if (deviceTypeName.length() == 0) {
                  deviceFilter.setDeviceType(null);
              }
              else {
                  deviceFilter.setDeviceType(deviceTypeName);
              }


              java.util.Date st = null;
              java.util.Date et = null;
              
              SimpleDateFormat formatter = new SimpleDateFormat( "MM/dd/yyyy");
              // When both dates are given, the earlier time becomes the start, so a reversed range
              // is swapped rather than rejected, and the end bound comes from whichever field set
              // gave the later time. For example, begin 5 PM and end 9 AM on the same day, minutes
              // and seconds blank, gives 9 AM to 5 PM with an end bound of 6 PM.
              if((lastUseDateBegin.length()>0) && (lastUseDateEnd.length()>0)) {
                  st = buildTime(lastUseDateBegin, timeStHr, timeStMin, timeStSec, timeStAm);
                  et = buildTime(lastUseDateEnd, timeEHr, timeEMin, timeESec, timeEAm);
                  if(st.before(et) || st.equals(et)) {
                     deviceFilter.setLastUsedInterval(st, et);
                     deviceFilter.setEndLastUsedInternal(buildEndInternal(lastUseDateEnd, timeEHr, timeEMin, timeESec, timeEAm));
                     }
                  else {
                      deviceFilter.setLastUsedInterval(et, st);
                      deviceFilter.setEndLastUsedInternal(buildEndInternal(lastUseDateBegin, timeStHr, timeStMin, timeStSec, timeStAm));
                      }
              }
              else if(lastUseDateBegin.length()>0) {
                  deviceFilter.setLastUsedInterval(buildTime(lastUseDateBegin, timeStHr, timeStMin, timeStSec, timeStAm), null);
                  deviceFilter.setEndLastUsedInternal(buildEndInternal(lastUseDateBegin, timeStHr, timeStMin, timeStSec, timeStAm));
                  }
              else {
                  // Without a begin date the interval is cleared even if an end date was entered;
                  // the end-bound setter is not called on this path.
                  deviceFilter.setLastUsedInterval(null, null);
              }

 	          // A non-numeric count becomes a RuntimeException that the outer catch turns into a
 	          // form error. An empty count sets the count to zero and leaves the stored type and
 	          // connected flag as they were.
 	          if(lastcount.length() >0) {
 	  	          try {
 		              int lc = Integer.parseInt(lastcount);
 		              // "d" and "h" are matched exactly, so any other type value, including an
 		              // empty one or "D", falls back to minutes.
 		              int lt = 0;
 		              // 3 = days, 2 = hours, 1 = minutes
 		              if(lasttype.equals("d"))
 		                  lt = 3;
 		              else if(lasttype.equals("h")) 
 		                  lt = 2;
 		              else 
 		                  lt = 1;                    
 		    
 		              // Only the exact lowercase "y" means connected; any other value sets false.
 		              boolean con = true;
 		              if(connected.equals("y"))
 		                  con = true;
 		              else
 		                  con = false;
 		  	      
 		              deviceFilter.setLastCount(lc);
 		              deviceFilter.setLastType(lt);
 		              deviceFilter.setLastConnected(con);
 	              }
 	  	          catch (NumberFormatException nfe) {
 		              throw new RuntimeException(nfe.toString());
 	              }
 	          }
 	          else {
 	    	      deviceFilter.setLastCount(0);
 	          }

              // Status is compared ignoring case; any other value clears both flags, so at most
              // one of them is ever set.
              if(status.equalsIgnoreCase("restricted"))
              {
                  deviceFilter.setRestricted(true);
                  deviceFilter.setUnrestricted(false);
              } else if(status.equalsIgnoreCase("unrestricted"))
                  {
                      deviceFilter.setRestricted(false);
                      deviceFilter.setUnrestricted(true);
                  } else
                      {
                          deviceFilter.setRestricted(false);
                          deviceFilter.setUnrestricted(false);
                      }
          } else if("clear_filter".equalsIgnoreCase(action))
              {
                  // Empties the criteria, with a zero count, and then calls reset on the manager.
                  deviceFilter.setDeviceId(null);
                  deviceFilter.setDeviceIdRange(null, null);
                  deviceFilter.setOffering(null);
                  deviceFilter.setDeviceType(null);
                  deviceFilter.setLastUsedInterval(null, null);
                  deviceFilter.setRestricted(false);
                  deviceFilter.setUnrestricted(false);
                  deviceFilter.setLastCount(0);
                  dlm.reset();
              }
      }
      catch (Exception e)
      {
          // Any failure, including null form fields hit by length(), sends the user back to the
          // input page with the error.
          ok = false;
          logMessage("SaveDeviceAction: Unhandled error in <" +
                     action + ">\n" + e.toString());
          errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.unknown", e.getMessage()));
          saveErrors(request, errors);
      }

      request.setAttribute("message", message);
      // The manager is written back even after an error, so one created in this request is kept
      // for the next.
      session.setAttribute("device", dlm);

      // The catch block both fills errors and clears ok, so either failing check leads to the
      // input page.
      if ((errors != null) && (!errors.empty())) {
          return new ActionForward(mapping.getInput());
      } else if ( !ok )
      {
          return new ActionForward( mapping.getInput() );
      } else
      {
          return mapping.findForward("success");
      }
                     
  }

  private void logMessage(String msg)
  {
      Log.log(this, msg, 2, 4096);
  }
  private void logError(String msg)
  {
      Log.log(this, msg, 2, 6144);
         
  }

  /**
   * Combines a "M/d/yyyy" date with 12-hour clock fields into a Date in the default time zone.
   * Returns null only when date, hour, minute and second are all null or empty; a missing or
   * unparseable date falls back to today, and missing time fields count as zero. A non-numeric
   * hour, minute or second raises IllegalArgumentException.
   */
  private Date buildTime(String date, String hour, String minute, String second, String ap)
  {
          Date time = null;
          if ( ((hour==null) || hour.equals("")) &&
               ((minute==null) || minute.equals("")) &&
               ((second==null) || second.equals("")) &&
               ((date==null) || date.equals("")) )
              return null;
          try {
              int h = 0;
              int m = 0;
              int s = 0;
              GregorianCalendar cal = null;
              java.util.Date dateOnly = null;
              if ( (date != null) && !date.equals(""))
              {
                  SimpleDateFormat _formatter = new SimpleDateFormat("M/d/yyyy");
                   
                  try {
                      dateOnly = _formatter.parse(date);
                  }
                  catch (ParseException pe) {
                      dateOnly = new Date();
                  }
              } else
              {
                  dateOnly = new Date();
              }
              cal = new GregorianCalendar();
              cal.setTime(dateOnly);

              boolean pm = false;
              // The AM/PM marker is read only when an hour is given, and any marker other than
              // exactly "am" means PM.
              if ( (hour!=null) && !hour.equals("") )
              {
                  h = Integer.parseInt(hour);
                  pm = ap.equals("am") ? false : true;
              }
              if ( (minute != null) && !minute.equals("") )
                  m = Integer.parseInt(minute);
              if ( (second != null) && !second.equals("") )
                  s = Integer.parseInt(second);

              // Converts to 24-hour form: 7 PM gives 19, 12 PM stays 12, 12 AM becomes 0. Without
              // an hour, h stays 0 and the time starts at midnight.
              if ( pm && (h != 12))
                  h = h + 12;
              if (!pm && (h==12))
                  h = 0;
              cal.set(Calendar.HOUR_OF_DAY, h);
              cal.set(Calendar.MINUTE, m);
              cal.set(Calendar.SECOND, s);
              time = cal.getTime();
              
          } catch (NumberFormatException nfe)
          {
              throw new IllegalArgumentException(nfe.toString());
          }
          return ( time );
  }

  /**
   * Returns the buildTime result moved forward by one unit of the finest field filled in: a
   * second, a minute, an hour, or a day when only the date is given. For example, hour 3 PM with
   * blank minutes and seconds gives 4 PM; a date alone gives 24 hours after that date's midnight.
   * Callers always pass a non-empty date, so buildTime does not return null here.
   */
  private Date buildEndInternal(String date, String hour, String minute, String second, String ap)
  {
          Date time = buildTime(date, hour, minute, second, ap);
          int inc = 1; // seconds
          if ((second!=null) && !second.equals(""))
              inc = 1;
          else if ((minute != null) && !minute.equals("") )
              inc = 60;
          else if ((hour != null) && !hour.equals("") )
              inc = 60 * 60 * 1;
          else
              inc = 24 * 60 * 60 * 1;
          // inc is at most 86400, so inc * 1000 still fits in an int.
          time = new Date(time.getTime() + inc * 1000);               
          return ( time );
  }
   
   
 
  }
